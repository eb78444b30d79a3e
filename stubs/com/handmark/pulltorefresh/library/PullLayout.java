// Small replacement for the Android-PullToRefresh UI library (not served on Maven Central).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The drag that this library's two stand-in widgets share: a vertical LinearLayout with a header and
 * a footer line. Dragging down while the pulled view is at its top (or up while it is at its bottom,
 * where pulling up is allowed) shows the line; letting go past a threshold calls onPulled.
 */
abstract class PullLayout extends LinearLayout {

	final TextView header;
	final TextView footer;
	private final int threshold;
	private final int touchSlop;
	boolean refreshing;
	private float downY;
	private int pull; // >0 pulling down, <0 pulling up
	private boolean dragging;

	PullLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		threshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = line(context);
		footer = line(context);
	}

	private static TextView line(Context context) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, 20, 0, 20);
		tv.setVisibility(GONE);
		return tv;
	}

	/** The view whose top and bottom decide a pull; null when there is none. */
	abstract View pulledView();

	/** Whether pulling is on at all. */
	boolean pullEnabled() {
		return true;
	}

	/** Whether pulling up at the bottom is allowed. */
	abstract boolean canPullUp();

	/** A pull let go past the threshold: down from the top, or up from the bottom. */
	abstract void onPulled(boolean down);

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		View v = pulledView();
		if (!pullEnabled() || refreshing || v == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			if (dy > touchSlop && atTop(v)) {
				dragging = true;
			} else if (dy < -touchSlop && canPullUp() && atBottom(v)) {
				dragging = true;
			}
			break;
		default:
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!pullEnabled() || refreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			pull = (int) ((ev.getY() - downY) / 2);
			if (!canPullUp() && pull < 0) {
				pull = 0;
			}
			TextView line = pull >= 0 ? header : footer;
			line.setVisibility(pull == 0 ? GONE : VISIBLE);
			line.setText(Math.abs(pull) >= threshold ? "松开刷新" : (pull >= 0 ? "下拉刷新" : "上拉加载更多"));
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			int p = pull;
			pull = 0;
			header.setVisibility(GONE);
			footer.setVisibility(GONE);
			if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(p) >= threshold) {
				onPulled(p > 0);
			}
			return true;
		default:
			return true;
		}
	}

	/** True when the view shows its first content row (or cannot scroll up). */
	static boolean atTop(View v) {
		if (v instanceof AbsListView) {
			AbsListView lv = (AbsListView) v;
			return lv.getChildCount() == 0
					|| (lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= lv.getPaddingTop());
		}
		if (v instanceof ScrollView) {
			return v.getScrollY() <= 0;
		}
		return !v.canScrollVertically(-1);
	}

	/** True when the view shows its last content row (or cannot scroll down). */
	static boolean atBottom(View v) {
		if (v instanceof AbsListView) {
			AbsListView lv = (AbsListView) v;
			int n = lv.getChildCount();
			return n == 0 || (lv.getLastVisiblePosition() == lv.getCount() - 1
					&& lv.getChildAt(n - 1).getBottom() <= lv.getHeight() - lv.getPaddingBottom());
		}
		if (v instanceof ScrollView) {
			ScrollView sv = (ScrollView) v;
			return sv.getChildCount() == 0 || sv.getScrollY() + sv.getHeight() >= sv.getChildAt(0).getBottom();
		}
		return !v.canScrollVertically(1);
	}
}
