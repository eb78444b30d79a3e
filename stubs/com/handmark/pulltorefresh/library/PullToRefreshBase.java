// Small replacement for the Android-PullToRefresh UI library (not served on Maven Central).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

/**
 * Small replacement for Android-PullToRefresh's base widget: a vertical LinearLayout holding a
 * header line, the refreshable view T and a footer line. Dragging down while T is at its top (or up
 * while at its bottom, in Mode.BOTH) past a threshold and letting go (the drag of PullLayout) starts
 * a refresh and calls the listener; onRefreshComplete ends it. Children given in a layout go into T
 * (for a ScrollView).
 */
public abstract class PullToRefreshBase<T extends View> extends PullLayout {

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
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshListener2<T> onRefreshListener2;
	private CharSequence lastUpdated;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshableView = createRefreshableView(context, attrs);
		// T is built from the same attributes; the id stays on this widget only
		refreshableView.setId(NO_ID);
		super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		super.addView(footer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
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

	public final Mode getMode() {
		return mode;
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

	@Override
	View pulledView() {
		return refreshableView;
	}

	@Override
	boolean pullEnabled() {
		return mode != Mode.DISABLED;
	}

	@Override
	boolean canPullUp() {
		return mode == Mode.BOTH;
	}

	/** Starts a refresh as a finished pull does; down is true for the start, false for the end. */
	@Override
	void onPulled(boolean down) {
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
}
