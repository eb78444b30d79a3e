// Small replacement for the CommonPullToRefresh UI library (not served on Maven Central).
package com.chanven.lib.cptr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;

/**
 * Small replacement for CommonPullToRefresh's frame: a vertical LinearLayout with a header line
 * above the content child given in the layout and a footer line below it. Dragging down past a
 * threshold, when the handler allows it, or autoRefresh() starts a refresh (handler.onRefreshBegin);
 * refreshComplete() ends it. With load-more enabled, dragging up when the content shows its end
 * calls the load-more listener; loadMoreComplete(hasMore) ends it and leaves load-more enabled only
 * if there is more.
 */
public class PtrFrameLayout extends LinearLayout {

	private final TextView header;
	private final TextView footer;
	private final int threshold;
	private final int touchSlop;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private PtrHandler ptrHandler;
	private OnLoadMoreListener loadMoreListener;
	private boolean loadMoreEnable;
	private boolean refreshing;
	private boolean loadingMore;
	private boolean disableWhenHorizontalMove;
	private float downX, downY;
	private boolean dragging;
	private int pull;

	public PtrFrameLayout(Context context) {
		this(context, null);
	}

	public PtrFrameLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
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

	public void setPtrHandler(PtrHandler handler) {
		ptrHandler = handler;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	public boolean isLoadMoreEnable() {
		return loadMoreEnable;
	}

	public void setLoadMoreEnable(boolean enable) {
		loadMoreEnable = enable;
	}

	/** Horizontal drags (e.g. on a gallery inside) then never start a pull. */
	public void disableWhenHorizontalMove(boolean disable) {
		disableWhenHorizontalMove = disable;
	}

	/** Starts a refresh from code, on the main thread's next turn, as if the user had pulled. */
	public void autoRefresh() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!refreshing) {
					startRefresh();
				}
			}
		});
	}

	private void startRefresh() {
		refreshing = true;
		header.setText("正在刷新...");
		header.setVisibility(VISIBLE);
		if (ptrHandler != null) {
			ptrHandler.onRefreshBegin(this);
		}
	}

	public void refreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
	}

	private void startLoadMore() {
		loadingMore = true;
		footer.setText("正在加载...");
		footer.setVisibility(VISIBLE);
		if (loadMoreListener != null) {
			loadMoreListener.loadMore();
		}
	}

	public void loadMoreComplete(boolean hasMore) {
		loadingMore = false;
		loadMoreEnable = hasMore;
		if (hasMore) {
			footer.setVisibility(GONE);
		} else {
			footer.setText("没有更多了");
			footer.setVisibility(VISIBLE);
		}
	}

	private boolean canRefresh() {
		View c = content();
		return ptrHandler != null && ptrHandler.checkCanDoRefresh(this, c, header);
	}

	private boolean canLoadMore() {
		View c = content();
		return loadMoreEnable && loadMoreListener != null && (c == null || !c.canScrollVertically(1));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (refreshing || loadingMore) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			if (disableWhenHorizontalMove && Math.abs(dx) > Math.abs(dy)) {
				break;
			}
			if ((dy > touchSlop && canRefresh()) || (dy < -touchSlop && canLoadMore())) {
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
		if (refreshing || loadingMore) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			pull = (int) ((ev.getY() - downY) / 2);
			if (pull > 0) {
				header.setText(pull >= threshold ? "松开刷新" : "下拉刷新");
				header.setVisibility(VISIBLE);
			} else {
				header.setVisibility(GONE);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			int p = pull;
			pull = 0;
			header.setVisibility(GONE);
			if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
				if (p >= threshold && canRefresh()) {
					startRefresh();
				} else if (p < -touchSlop && canLoadMore()) {
					startLoadMore();
				}
			}
			return true;
		default:
			return true;
		}
	}
}
