// Small replacement for the CommonPullToRefresh UI library (not served on Maven Central).
package com.chanven.lib.cptr;

import android.view.View;

/**
 * Stand-in for CommonPullToRefresh's default handler: a refresh may start when the content shows
 * its top.
 */
public abstract class PtrDefaultHandler implements PtrHandler {

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		return content == null || !content.canScrollVertically(-1);
	}
}
