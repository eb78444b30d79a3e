/*
 * Keeps a horizontal scroller's touches from being taken by outer views: on each press or move it
 * asks its parent not to intercept before the standard horizontal scrolling logic handles the
 * event.
 */
package com.jalrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 横向滚动视图, 拖动时不让父视图拦截事件
 */
public class CustomHoriScrollView extends HorizontalScrollView {

	public CustomHoriScrollView(Context context) {
		super(context);
	}

	public CustomHoriScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomHoriScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		// The raw action is compared without masking, so only a plain press or move matches; the
		// request travels up through every ancestor view group.
		if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return super.onInterceptTouchEvent(ev);
	}
}
