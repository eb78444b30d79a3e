/*
 * A Scroller for ViewPager that gives every scroll the fixed 800 ms duration with a decelerating
 * curve; bingViewPager puts it in place of the pager's own scroller through reflection.
 */
package com.jalrirex.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * ViewPager的滚动器，放慢自动翻页的滑动速度
 */
public class SmoothScroller extends Scroller {

	/**
	 * Milliseconds used for every scroll, whatever duration the caller asks for.
	 */
	private static final int DURATION = 800;

	public SmoothScroller(Context context) {
		super(context, new DecelerateInterpolator());
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, DURATION);
	}

	/** 替换ViewPager内部的滚动器 */
	public void bingViewPager(ViewPager viewPager) {
		try {
			// Writes the pager's private field named mScroller. If the field cannot be found or
			// set, the trace is printed and the pager keeps its own scroller.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(viewPager, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
