/*
 * A ViewPager whose swipe paging can be turned off: while canScroll is false, it neither
 * intercepts nor handles touches.
 */
package com.jalrirex.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止滑动的ViewPager (编辑状态下不能切换)
 */
public class NoScrollViewPager extends ViewPager {

	/**
	 * Starts true; setCanScroll changes it at any time and the next touch event sees the new
	 * value.
	 */
	private boolean canScroll = true;

	public NoScrollViewPager(Context context) {
		super(context);
	}

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When scrolling is off, the check stops before the superclass runs, so the pager ignores
		// the whole touch.
		return canScroll && super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return canScroll && super.onInterceptTouchEvent(ev);
	}
}
