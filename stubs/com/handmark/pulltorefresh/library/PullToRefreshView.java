// Small replacement for the Android-PullToRefresh UI library (not served on Maven Central).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Small replacement for the header/footer pull-to-refresh container bundled with
 * Android-PullToRefresh: a vertical LinearLayout around the content child given in the layout (a
 * list or a scroll view). Dragging down at the content's top past a threshold calls the header
 * listener; dragging up at its bottom calls the footer listener while loading more is enabled.
 * headerRefreshing() starts a header refresh from code; the *Complete calls end a refresh.
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private final TextView header;
	private final TextView footer;
	private final int threshold;
	private final int touchSlop;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;
	private boolean loadMoreEnabled = true;
	private boolean refreshing;
	private boolean dragging;
	private float downY;
	private int pull;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		threshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = PullToRefreshBase.line(context);
		footer = PullToRefreshBase.line(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View c = content();
		if (c != null) {
			// the content takes the height the header and footer lines leave
			c.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		}
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private View content() {
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (v != header && v != footer) {
				return v;
			}
		}
		return null;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	/** Whether pulling up at the bottom loads more. */
	public void setEnablePullLoadMoreDataStatus(boolean enable) {
		loadMoreEnabled = enable;
	}

	public void headerRefreshing() {
		refreshing = true;
		header.setText("正在刷新...");
		header.setVisibility(VISIBLE);
		if (headerListener != null) {
			headerListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		refreshing = true;
		footer.setText("正在加载...");
		footer.setVisibility(VISIBLE);
		if (footerListener != null) {
			footerListener.onFooterRefresh(this);
		}
	}

	public void onHeaderRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
	}

	public void onFooterRefreshComplete() {
		refreshing = false;
		footer.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		View c = content();
		if (refreshing || c == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			if (dy > touchSlop && PullToRefreshBase.atTop(c)) {
				dragging = true;
			} else if (dy < -touchSlop && loadMoreEnabled && PullToRefreshBase.atBottom(c)) {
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
		if (refreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			pull = (int) ((ev.getY() - downY) / 2);
			if (!loadMoreEnabled && pull < 0) {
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
				if (p > 0) {
					headerRefreshing();
				} else {
					footerRefreshing();
				}
			}
			return true;
		default:
			return true;
		}
	}
}
