// Small replacement for the SlidingMenu UI library (not served on Maven Central).
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Small replacement for SlidingMenu: a FrameLayout holding the menu ("behind") view under the
 * activity's content ("above") view. A horizontal drag from the left on the content (anywhere with
 * TOUCHMODE_FULLSCREEN, not starting on an ignored view) opens the menu by sliding the content
 * right, leaving behindOffset of it visible; a drag back or a tap on the content closes it.
 */
public class SlidingMenu extends FrameLayout {

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private View behind;
	private View above;
	private final List<View> ignoredViews = new ArrayList<View>();
	private int shadowWidth;
	private int behindOffset;
	private float fadeDegree;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private boolean open;
	private float downX, downY;
	private boolean ignoring;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setBehind(View view) {
		if (behind != null) {
			removeView(behind);
		}
		behind = view;
		addView(view, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setAbove(View view) {
		if (above != null) {
			removeView(above);
		}
		above = view;
		addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		layoutAbove();
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	/** The replacement draws no shadow beside the content. */
	public void setShadowDrawable(int resId) {
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		layoutAbove();
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	/** Drags starting on this view go to the view, not to the menu. */
	public void addIgnoredView(View v) {
		ignoredViews.add(v);
	}

	private void layoutAbove() {
		if (above == null) {
			return;
		}
		int shift = open ? Math.max(0, getWidth() - behindOffset) : 0;
		above.setTranslationX(shift);
		if (behind != null) {
			behind.setAlpha(open ? 1f : 1f - fadeDegree);
		}
	}

	private void setOpen(boolean open) {
		this.open = open;
		layoutAbove();
	}

	private boolean onIgnored(float x, float y) {
		for (View v : ignoredViews) {
			int[] loc = new int[2];
			int[] me = new int[2];
			v.getLocationOnScreen(loc);
			getLocationOnScreen(me);
			float sx = x + me[0], sy = y + me[1];
			if (v.isShown() && sx >= loc[0] && sx < loc[0] + v.getWidth() && sy >= loc[1] && sy < loc[1] + v.getHeight()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			ignoring = onIgnored(downX, downY)
					|| (!open && touchModeAbove == TOUCHMODE_MARGIN && downX > shadowWidth + behindOffset);
			return false;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			return !ignoring && Math.abs(dx) > 2 * Math.abs(ev.getY() - downY) && Math.abs(dx) > 20
					&& (open ? dx < 0 : dx > 0);
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - downX;
			if (!open && dx > 20) {
				setOpen(true);
			} else if (open) {
				setOpen(false);
			}
		}
		return true;
	}
}
