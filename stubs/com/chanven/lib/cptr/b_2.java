// Small replacement for the CommonPullToRefresh UI library (not served on Maven Central).
package com.chanven.lib.cptr;

/**
 * Stand-in for the obfuscated name the app uses for CommonPullToRefresh's default handler, whose
 * refresh callback is called a(frame).
 */
public abstract class b_2 extends PtrDefaultHandler {

	public abstract void a(PtrFrameLayout frame);

	@Override
	public final void onRefreshBegin(PtrFrameLayout frame) {
		a(frame);
	}
}
