/*
 * Shows a list of content items as a swipeable gallery that moves forward one position every 5
 * seconds, with a row of dot indicators and the current item's title. setData either hides the
 * view or calls fillGallery, which sets up the adapter, the dots and the listeners. Timing runs
 * through galleryHandler: goSwitchGallery clears any pending tick and posts a new one, and
 * doSwitch advances the selection and re-arms, so at most one tick is queued. A touch-down pauses
 * the cycle and a touch-up or cancel restarts it. Attaching to the window starts it and detaching
 * stops it.
 */
package com.jalrirex.view;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.adapter.ContentGalleryAdapter;
import com.jalrirex.navigation.Navigator;
import com.jalrirex.model.CategoryStruct;
import com.jalrirex.model.ContentStruct;
import com.ocean.util.BitmapUtil;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;
import com.garvezo.app.R;

import java.util.ArrayList;
import java.util.List;

public class AutoSwitchGallery extends BaseFrameLayout {
	private Drawable dSelected;
	private Drawable dUnselected;
	private LinearLayout lytopNews;
	private TextView topItemTitle;
	private TopGallery topGallery;
	
	private ArrayList<CategoryStruct> menuList;		
	private List<ContentStruct> topGalleryList;
	private ContentGalleryAdapter adapter;

	
	
	/**
	 * Message code for the switch tick. It is used both to post and to remove, so
	 * stopSwitchGallery cancels only these messages.
	 */
	private final int H_WHAT_SWITCH_GALLERY = 0X21;
	/**
	 * Holds the dot index set by the selection listener. doSwitch overwrites it with the gallery's
	 * raw position before incrementing.
	 */
	private int currentSelectedIndex;
	private String source = "";
	public AutoSwitchGallery(Context context) {
		super(context);
		init(context);
	}

	public AutoSwitchGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);

	}

	public AutoSwitchGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		View view = LayoutInflater.from(context).inflate(
				R.layout.widget_auto_gallery, this);
		topGallery = (TopGallery) view.findViewById(R.id.top_gallery);
		// The height keeps a 310:640 ratio to the screen width. For example, a width of 1080 gives
		// 1080 * 310 / 640 = 523 with integer division.
		topGallery.setLayoutParams(new RelativeLayout.LayoutParams(
				PhoneUtil.getDMWidth(mContext), PhoneUtil.getDMWidth(mContext)
						* 310 / 640));
		lytopNews = (LinearLayout) view.findViewById(R.id.ly_desc_ll);
		topItemTitle = (TextView) view.findViewById(R.id.desc_titl_tv);

		// Both drawables start null, so each view loads them once here and reuses them for every
		// dot.
		if (dSelected == null) {
			dSelected = BitmapUtil.getDrawable(context, R.drawable.p_n_h);
		}
		if (dUnselected == null) {
			dUnselected = BitmapUtil.getDrawable(context, R.drawable.p_n);
		}
	}
	
	/**
	 * A null or empty list hides the whole view, detaches the adapter and clears topGalleryList,
	 * so doSwitch and onAttachedToWindow then do nothing. pageName and wCat are stored first
	 * either way, and the item click reads them later.
	 */
	public void setData(List<ContentStruct> topGalleryList,String pageName,String wCat,String sour) {
		this.pageName = pageName;
		this.wCat = wCat;
		this.source = sour;
		if (ObjTool.isNotNull(topGalleryList)) {
			setVisibility(VISIBLE);
			this.topGalleryList=topGalleryList;
			fillGallery();
		} else {
			this.topGalleryList = null;
			setVisibility(GONE);
			topGallery.setAdapter(null);
		}
	}
	
	private void fillGallery() {
		// Each call builds a new adapter, which replaces the previous one.
		adapter = new ContentGalleryAdapter(topGalleryList, mContext);
		topGallery.setAdapter(adapter);
		// 延时5秒对焦点进行切换
		goSwitchGallery();
		// Returning false leaves the event to the gallery for scrolling and clicks. The listener
		// only pauses and resumes the timer.
		topGallery.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:// 手指按下
					stopSwitchGallery();
					System.out.println("MotionEvent.ACTION_DOWN");
					break;
				case MotionEvent.ACTION_UP:// 离开控件
					System.out.println("++++++MotionEvent.ACTION_UP");
					goSwitchGallery();
					break;
				case MotionEvent.ACTION_CANCEL:
					goSwitchGallery();
					System.out.println("++++++MotionEvent.ACTION_CANCEL");
					break;
				}
				return false;
			}
		});

		// 添加切换动态小圆点到底部
		lytopNews.removeAllViews();
		// removeAllViews has just run, so this check always passes and one dot per item is
		// rebuilt, with the first dot marked selected.
		if (lytopNews.getChildCount() == 0) {
			for (int i = 0; i < topGalleryList.size(); i++) {
				ImageView im = new ImageView(mContext);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						5 * 3, 5 * 3);
				params.leftMargin = 5;
				params.topMargin = 10;
				if (i == 0) {
					im.setImageDrawable(dSelected);
				} else {
					im.setImageDrawable(dUnselected);
				}
				lytopNews.addView(im, params);
			}
		}

		topGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(
					AdapterView<?> parent, View view, int pos, long id) {			
				// doSwitch keeps incrementing the position, so it is reduced modulo the list size.
				// For example, position 7 with 5 items selects dot 2 and item 2's title.
				int i = pos % topGalleryList.size();
				currentSelectedIndex = i;
				// Walks every dot and gives the selected drawable only to index i.
				int count = lytopNews.getChildCount();
				for (int index = 0; index < count; index++) {
					ImageView im = (ImageView) lytopNews.getChildAt(index);
					if (index == i) {
						im.setImageDrawable(dSelected);
					} else {
						im.setImageDrawable(dUnselected);
					}
				}
				
				topItemTitle.setText(topGalleryList.get(i).getTitle());
				Runtime.getRuntime().gc();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		topGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// Uses the same modulo mapping and passes the index as a string. For example,
				// position 7 with 5 items opens item 2 and passes "2".
				Navigator.openSlideContent(mContext, source, topGalleryList.get(pos
								% topGalleryList.size()), pageName, wCat, true,
								(pos % topGalleryList.size()) + "");
			}
		});
	}
	
	public void goSwitchGallery() {
		// Removing first keeps repeated calls from touch, attach and doSwitch from stacking
		// several timers.
		stopSwitchGallery();
		galleryHandler.sendMessageDelayed(
				galleryHandler.obtainMessage(H_WHAT_SWITCH_GALLERY), 5000);
	}


	public void stopSwitchGallery() {
		galleryHandler.removeMessages(H_WHAT_SWITCH_GALLERY);
	}


	private void doSwitch() {
		if (ObjTool.isNotNull(topGalleryList)) {
			// Reads the gallery's live position, not the cached field, so a manual swipe is
			// respected and the next tick moves on from there.
			currentSelectedIndex = topGallery.getSelectedItemPosition();
			currentSelectedIndex++;
			topGallery.setSelection(currentSelectedIndex);
			// Re-arming here keeps the cycle going until stopSwitchGallery runs or the list is
			// cleared.
			goSwitchGallery();
		}
	}
	
	/**
	 * A Handler built without a Looper binds to the looper of the thread that constructs the view,
	 * so doSwitch runs on that thread.
	 */
	private Handler galleryHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case H_WHAT_SWITCH_GALLERY:
				doSwitch();
				break;

			default:
				break;
			}
		}

	};

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Resumes the cycle only when data is present.
		if (ObjTool.isNotNull(topGalleryList)) {
			goSwitchGallery();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Clearing the pending tick before detach stops the handler from changing the gallery
		// after it leaves the window.
		stopSwitchGallery();
		super.onDetachedFromWindow();
	}
}
