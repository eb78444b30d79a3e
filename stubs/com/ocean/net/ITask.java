// Stand-in for the maker's in-house com.ocean library (not available): a background task, as seen
// by its listeners.
package com.ocean.net;

public interface ITask extends Runnable {
}
