// Small replacement for the CommonPullToRefresh UI library (not served on Maven Central).
package com.chanven.lib.cptr;

import android.view.View;

/**
 * Stand-in for CommonPullToRefresh's refresh handler.
 */
public interface PtrHandler {
	boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

	void onRefreshBegin(PtrFrameLayout frame);
}
