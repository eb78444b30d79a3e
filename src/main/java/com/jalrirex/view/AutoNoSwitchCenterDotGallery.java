/*
 * Banner gallery that advances one item every 5 seconds and shows a row of dots under the images.
 * setData either installs the data or hides the view. fillGallery builds the adapter, one dot per
 * item and the listeners. galleryHandler drives the timer by scheduling the next step after each
 * switch. Touching pauses the timer until the finger lifts, attach and detach restart and stop it,
 * and item clicks open the content through Navigator with the list index.
 */
package com.jalrirex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrirex.adapter.ContentGalleryAdapter;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.navigation.Navigator;
import com.ocean.util.BitmapUtil;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;
import com.garvezo.app.R;

import java.util.List;

/**
 * 无切换动画的自动循环Gallery, 圆点居中显示在图片下方
 */
public class AutoNoSwitchCenterDotGallery extends BaseFrameLayout {

	/**
	 * Message code of the switch message; stopSwitchGallery removes pending messages by this code.
	 */
	private static final int H_WHAT_SWITCH_GALLERY = 33;
	private TopGallery topGallery;
	private LinearLayout dotLayout;
	private List<ContentStruct> topGalleryList;
	private String source;
	private Drawable dSelected, dUnselected;

	public AutoNoSwitchCenterDotGallery(Context context) {
		super(context);
		init(context);
	}

	public AutoNoSwitchCenterDotGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AutoNoSwitchCenterDotGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.widget_center_dot_gallery, this);
		topGallery = (TopGallery) view.findViewById(R.id.top_gallery);
		dotLayout = (LinearLayout) view.findViewById(R.id.ly_desc_ll);
		dSelected = BitmapUtil.getDrawable(context, R.drawable.news_topdoc_h);
		dUnselected = BitmapUtil.getDrawable(context, R.drawable.news_topdoc);
	}

	/**
	 * A null or empty list hides the view and clears the adapter. Since topGalleryList becomes
	 * null, a switch message that is still queued does nothing when it arrives.
	 */
	public void setData(List<ContentStruct> list, String pageName, String wCat, String sour) {
		this.pageName = pageName;
		this.wCat = wCat;
		this.source = sour;
		if (ObjTool.isNotNull(list)) {
			setVisibility(VISIBLE);
			topGalleryList = list;
			fillGallery();
		} else {
			topGalleryList = null;
			setVisibility(GONE);
			topGallery.setAdapter(null);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	private void fillGallery() {
		topGallery.setAdapter(new ContentGalleryAdapter(topGalleryList, mContext));
		// With one item, ACTION_MOVE returns true below, which consumes the drag so the single
		// image cannot be swiped.
		final boolean isBanSliding = topGalleryList.size() == 1;
		dotLayout.removeAllViews();
		int margin = PhoneUtil.dip2px(mContext, 3);
		for (int i = 0; i < topGalleryList.size(); i++) {
			ImageView dot = new ImageView(mContext);
			// The first dot starts selected, matching the gallery's initial position.
			dot.setImageDrawable(i == 0 ? dSelected : dUnselected);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.leftMargin = margin;
			lp.rightMargin = margin;
			dotLayout.addView(dot, lp);
		}
		goSwitchGallery();
		topGallery.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// Auto-switch pauses while the finger is down; UP or CANCEL starts a fresh
				// 5-second wait.
				case MotionEvent.ACTION_DOWN:
					stopSwitchGallery();
					break;
				case MotionEvent.ACTION_MOVE:
					return isBanSliding;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					goSwitchGallery();
					break;
				}
				return false;
			}
		});
		topGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				// Adapter positions are mapped back to list indexes by modulo: with 3 items,
				// position 7 lights dot 1.
				int index = pos % topGalleryList.size();
				for (int i = 0; i < dotLayout.getChildCount(); i++) {
					((ImageView) dotLayout.getChildAt(i)).setImageDrawable(i == index ? dSelected : dUnselected);
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		topGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				int index = pos % topGalleryList.size();
				// The same modulo index picks the item, and it is also passed to Navigator as a
				// string, e.g. "1".
				Navigator.openSlideContent(mContext, source, topGalleryList.get(index), pageName, wCat, true, index + "");
			}
		});
	}

	private Handler galleryHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == H_WHAT_SWITCH_GALLERY && ObjTool.isNotNull(topGalleryList)) {
				// Moves ahead by one item and schedules the next step, so the loop continues until
				// it is stopped or the list is cleared.
				topGallery.setSelection(topGallery.getSelectedItemPosition() + 1);
				goSwitchGallery();
			}
		}
	};

	public void stopSwitchGallery() {
		galleryHandler.removeMessages(H_WHAT_SWITCH_GALLERY);
	}

	/** 启动5秒切换 */
	public void goSwitchGallery() {
		// Removing first keeps at most one switch message queued, so repeated calls do not speed
		// up the rotation.
		stopSwitchGallery();
		galleryHandler.sendMessageDelayed(galleryHandler.obtainMessage(H_WHAT_SWITCH_GALLERY), 5000);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Rotation resumes on reattach, but only if data was set.
		if (ObjTool.isNotNull(topGalleryList)) {
			goSwitchGallery();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the timer before detaching so the handler no longer moves a gallery that is off
		// screen.
		stopSwitchGallery();
		super.onDetachedFromWindow();
	}
}
