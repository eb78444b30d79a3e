// Small replacement for the CommonPullToRefresh UI library (not served on Maven Central).
package com.chanven.lib.cptr.loadmore;

/**
 * Stand-in for the obfuscated name the app uses for CommonPullToRefresh's load-more listener, whose
 * callback is called a().
 */
public abstract class g implements OnLoadMoreListener {

	public abstract void a();

	@Override
	public final void loadMore() {
		a();
	}
}
