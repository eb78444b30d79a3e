// Small replacement for the Android-PullToRefresh UI library (not served on Maven Central).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Small replacement for Android-PullToRefresh's base widget: a vertical LinearLayout holding a
 * header line, the refreshable view T and a footer line. Dragging down while T is at its top (or up
 * while at its bottom, in Mode.BOTH) past a threshold and letting go starts a refresh and calls the
 * listener; onRefreshComplete ends it. Children given in a layout go into T (for a ScrollView).
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		PULL_FROM_START, BOTH, DISABLED
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final TextView header;
	private final TextView footer;
	private final int threshold;
	private final int touchSlop;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshListener2<T> onRefreshListener2;
	private CharSequence lastUpdated;
	private boolean refreshing;
	private float downY;
	private int pull; // >0 pulling down, <0 pulling up
	private boolean dragging;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		threshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = line(context);
		footer = line(context);
		refreshableView = createRefreshableView(context, attrs);
		// T is built from the same attributes; the id stays on this widget only
		refreshableView.setId(NO_ID);
		super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		super.addView(footer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	static TextView line(Context context) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, 20, 0, 20);
		tv.setVisibility(GONE);
		return tv;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (refreshableView instanceof ViewGroup && !(refreshableView instanceof AbsListView)) {
			((ViewGroup) refreshableView).addView(child, index, params);
		} else {
			throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
		}
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode == null ? Mode.PULL_FROM_START : mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
		onRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
		onRefreshListener = null;
	}

	public final ILoadingLayout getLoadingLayoutProxy() {
		return new ILoadingLayout() {
			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				lastUpdated = label;
				if (header.getVisibility() == VISIBLE) {
					header.setText(withLabel("正在刷新..."));
				}
			}
		};
	}

	public final void onRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
		footer.setVisibility(GONE);
	}

	private CharSequence withLabel(String state) {
		return lastUpdated == null ? state : state + "\n最后更新: " + lastUpdated;
	}

	/** Starts a refresh as a finished pull would; down is true for the start, false for the end. */
	private void refresh(boolean down) {
		refreshing = true;
		TextView line = down ? header : footer;
		line.setText(down ? withLabel("正在刷新...") : "正在加载...");
		line.setVisibility(VISIBLE);
		if (onRefreshListener2 != null) {
			if (down) {
				onRefreshListener2.onPullDownToRefresh(this);
			} else {
				onRefreshListener2.onPullUpToRefresh(this);
			}
		} else if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mode == Mode.DISABLED || refreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			if (dy > touchSlop && atTop(refreshableView)) {
				dragging = true;
			} else if (dy < -touchSlop && mode == Mode.BOTH && atBottom(refreshableView)) {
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
		if (mode == Mode.DISABLED || refreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			pull = (int) ((ev.getY() - downY) / 2);
			if (mode != Mode.BOTH && pull < 0) {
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
				refresh(p > 0);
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
