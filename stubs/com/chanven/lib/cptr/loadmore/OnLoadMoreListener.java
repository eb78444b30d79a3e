// Small replacement for the CommonPullToRefresh UI library (not served on Maven Central).
package com.chanven.lib.cptr.loadmore;

/**
 * Stand-in for CommonPullToRefresh's load-more listener.
 */
public interface OnLoadMoreListener {
	void loadMore();
}
