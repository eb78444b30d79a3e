/*
 * A channel grid that shows all its rows and lets the user long-press an item to drag it to a new
 * place. A long press on an item at or beyond ChannelActivity.fixedCount starts a drag: a
 * translucent copy of the item floats in its own window and follows the finger. Each move that
 * passes over another movable position tells the DragAdapter to swap the items. Releasing or
 * cancelling removes the floating copy and calls the adapter's endDrag. dragPosition holds the
 * drag state: while it equals INVALID_POSITION, touches go to the normal GridView handling.
 */
package com.jalrirex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.jalrirex.activity.ChannelActivity;
import com.jalrirex.adapter.DragAdapter;

/**
 * 可长按拖动排序的频道表格(展开全部高度); 固定频道不能拖动也不能被挤开
 */
public class DragGrid extends GridView {

	private WindowManager windowManager;
	private WindowManager.LayoutParams windowParams;
	private ImageView dragImageView;
	/**
	 * The adapter position of the dragged item, or INVALID_POSITION when no drag is running.
	 */
	private int dragPosition = INVALID_POSITION;
	/**
	 * Distance from the floating image's top-left corner to the finger; -1 in offsetX means the
	 * first move has not yet measured it.
	 */
	private int offsetX, offsetY;

	public DragGrid(Context context) {
		super(context);
		init(context);
	}

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DragGrid(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Returning false for fixed positions leaves the long press unhandled, so fixed
				// channels never start a drag.
				if (position < ChannelActivity.fixedCount) {
					return false;
				}
				startDrag(view, position);
				return true;
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry. With AT_MOST, the
		// grid measures to the full height of its rows and does not scroll within a scrolling
		// parent.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	private void startDrag(View view, int position) {
		dragPosition = position;
		// Keeps the parent from taking the gesture as a scroll once dragging begins.
		getParent().requestDisallowInterceptTouchEvent(true);
		view.setDrawingCacheEnabled(true);
		Bitmap cache = view.getDrawingCache();
		// The drawing cache bitmap is freed on the next line, so a copy is kept for the floating
		// image.
		Bitmap bm = cache == null ? null : Bitmap.createBitmap(cache);
		view.destroyDrawingCache();
		int[] loc = new int[2];
		view.getLocationOnScreen(loc);
		windowParams = new WindowManager.LayoutParams();
		windowParams.gravity = Gravity.TOP | Gravity.LEFT;
		windowParams.x = loc[0];
		windowParams.y = loc[1];
		windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Not touchable, so the finger's events keep going to this grid and not to the floating
		// image.
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		windowParams.format = PixelFormat.TRANSLUCENT;
		windowParams.alpha = 0.8f;
		dragImageView = new ImageView(getContext());
		dragImageView.setImageBitmap(bm);
		offsetX = -1;
		try {
			windowManager.addView(dragImageView, windowParams);
		} catch (Exception e) {
			// If the window cannot be added, the drag continues without a floating image; the move
			// and stop steps check for null.
			dragImageView = null;
		}
		// 拖动中原位置留空
		((DragAdapter) getAdapter()).exchange(position, position);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		int x = (int) ev.getX(), y = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (offsetX == -1) {
				// Measured on the first move, because the finger's screen position is only known
				// from a touch event. For example, a raw x of 500 with a window x of 420 gives an
				// offset of 80, and later moves set x to raw minus 80 so the image keeps its place
				// under the finger.
				offsetX = (int) ev.getRawX() - windowParams.x;
				offsetY = (int) ev.getRawY() - windowParams.y;
			}
			if (dragImageView != null) {
				windowParams.x = (int) ev.getRawX() - offsetX;
				windowParams.y = (int) ev.getRawY() - offsetY;
				windowManager.updateViewLayout(dragImageView, windowParams);
			}
			// Uses the view-relative coordinates, while the floating window above uses screen
			// coordinates.
			int pos = pointToPosition(x, y);
			// Skips gaps, the item's own cell and fixed cells; dragPosition then follows the item
			// to its new cell.
			if (pos != INVALID_POSITION && pos != dragPosition && pos >= ChannelActivity.fixedCount) {
				((DragAdapter) getAdapter()).exchange(dragPosition, pos);
				dragPosition = pos;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			stopDrag();
			break;
		}
		// During a drag every event is consumed, so the GridView's own scrolling and clicks do not
		// run.
		return true;
	}

	private void stopDrag() {
		if (dragImageView != null) {
			windowManager.removeView(dragImageView);
			dragImageView = null;
		}
		// Clearing the position first sends later touches back to the default handling.
		dragPosition = INVALID_POSITION;
		((DragAdapter) getAdapter()).endDrag();
	}
}
