// Stand-in for the maker's in-house com.ocean library (not available): listener of a background
// task. It is called on the thread that runs the task.
package com.ocean.net;

public interface ITaskListener<T extends ITask> {

	void onStarted(T task, Object arg);

	void onCanceled(T task, Object arg);

	/** args[0] is the exception that stopped the task. */
	void onFail(T task, Object[] args);

	/** args holds the task's results (for downloads: the local files). */
	void onSuccess(T task, Object[] args);
}
