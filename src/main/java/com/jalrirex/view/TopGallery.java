/*
 * A Gallery that moves by at most one picture per fling and keeps outer views from taking its
 * horizontal drags. A fling is turned into a single left or right key press. On every touch, the
 * drag direction measured from the press decides whether the parent is asked not to intercept.
 */
package com.jalrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 顶部大图Gallery: 一次滑动只切换一张
 */
@SuppressWarnings("deprecation")
public class TopGallery extends Gallery {

	public TopGallery(Context context) {
		super(context);
	}

	public TopGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TopGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// 向左滑显示下一张, 向右滑显示上一张
		if (e1 != null && e2 != null && e2.getX() < e1.getX()) {
			// A right key press moves the gallery one item forward; returning true stops the
			// default fling from moving several items.
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		} else {
			// If either event is missing, this branch runs and the gallery moves back one item.
			onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 横向拖动时不让外层(ViewPager, 下拉刷新)抢走事件
		disallowParentIfHorizontal(ev);
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		disallowParentIfHorizontal(ev);
		return super.onTouchEvent(ev);
	}

	/**
	 * Where the current press started, kept so later moves can compare their direction.
	 */
	private float mDownX, mDownY;

	private void disallowParentIfHorizontal(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A move counts as horizontal when its x distance from the press is larger than its y
			// distance. For example, moving 30 px across and 10 px down is horizontal. Vertical
			// drags are left for the parent.
			if (getParent() != null && Math.abs(ev.getX() - mDownX) > Math.abs(ev.getY() - mDownY)) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		}
	}
}
