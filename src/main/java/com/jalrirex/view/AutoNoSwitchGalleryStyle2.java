/*
 * This is a second style of the same auto-advancing banner, using GalleryItemAdapter and the
 * widget_auto_gallery_style2 layout. setData stores the list and hands it to fillGallery, which
 * sets the adapter, touch, selection and click listeners and schedules the first switch. The
 * Handler message calls doSwitch, which selects the next gallery position and schedules the next
 * message 5 seconds later. A touch-down pauses this loop, while lifting, cancelling or
 * re-attaching to the window resumes it. Detaching stops it, and the ever-growing positions are
 * mapped back to list indices with pos % size.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.adapter.GalleryItemAdapter;
import com.jalrirex.activity.home.BaseSlideActivity;
import com.jalrirex.navigation.Navigator;
import com.jalrirex.model.CategoryStruct;
import com.jalrirex.model.ContentStruct;
import com.ocean.util.BitmapUtil;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;
import com.garvezo.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 无切换动画的自动循环Gallery
 * 
 * 
 */
public class AutoNoSwitchGalleryStyle2 extends BaseFrameLayout {
	private TopGallery topGallery;
	private RelativeLayout ly_desc_rl;
	private GalleryItemAdapter adapter;
	/**
	 * 热点列表
	 */
	private List<ContentStruct> topGalleryList;
	private TextView topItemTitle;
	private TextView tvGalleryPageSize;
	private TextView tvCurrPage;
	private Drawable dSelected;
	private Drawable dUnselected;
	private int currentSelectedIndex;
	private ArrayList<CategoryStruct> menuList;
	/**
	 * The gallery spans the screen width with a height of width * h / w, so a 720-pixel screen
	 * with the defaults gets 720*310/640 = 348 pixels.
	 */
	private int h = 310;
	private int w = 640;
	private String source = "";

	public AutoNoSwitchGalleryStyle2(Context context) {
		super(context);
		init(context);
	}

	public AutoNoSwitchGalleryStyle2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AutoNoSwitchGalleryStyle2(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * The new ratio takes effect immediately by replacing the layout params, and a zero width
	 * argument makes the division throw.
	 */
	public void setWidthAndHight(int width, int hight){
		w = width;
		h = hight;
		
		topGallery.setLayoutParams(new RelativeLayout.LayoutParams(PhoneUtil
				.getDMWidth(mContext), PhoneUtil
				.getDMWidth(mContext)
				* h / w));
	}
	
	/**
	 * This can only hide the caption bar; true does not restore it.
	 */
	public void setTitleVisible(boolean isVisible) {
		if (!isVisible) {
			ly_desc_rl.setVisibility(View.GONE);
		}
	}

	

	private void init(Context context) {
		mContext = context;
		View view = LayoutInflater.from(context).inflate(
				R.layout.widget_auto_gallery_style2, this);
		topGallery = (TopGallery) view
				.findViewById(R.id.top_gallery);
		topGallery.setLayoutParams(new RelativeLayout.LayoutParams(PhoneUtil
				.getDMWidth(mContext), PhoneUtil
				.getDMWidth(mContext)
				* h / w));
		// These two counter views are looked up on this layout rather than the inflated root, and
		// since the inflated root is this view, the result is the same.
		tvGalleryPageSize = (TextView)findViewById(R.id.gallery_page_size);
		tvCurrPage = (TextView)findViewById(R.id.gallery_currpage);
		ly_desc_rl = (RelativeLayout) view
				.findViewById(R.id.ly_desc_rl);
		topItemTitle = (TextView) view
				.findViewById(R.id.desc_titl_tv);

		if (dSelected == null) {
			dSelected = BitmapUtil.getDrawable(context,R.drawable.news_topdoc_blue_h);
		}
		if (dUnselected == null) {
			dUnselected = BitmapUtil.getDrawable(context,R.drawable.news_topdoc);
		}
		
		// Adding the gallery to the sliding menu's ignored views keeps banner swipes from being
		// taken by the menu.
		if(context != null && context instanceof BaseSlideActivity)
		{
			((BaseSlideActivity)context).getSlidingMenu().addIgnoredView(topGallery);
		}
		
	}

	/**
	 * If the list fails ObjTool.isNotNull, the view is hidden, the adapter is cleared, and the
	 * null list stops later timer ticks from switching.
	 */
	public void setData(List<ContentStruct> topGalleryList, String pageName,
			String wCat, String sour) {
		this.pageName = pageName;
		this.wCat = wCat;
		this.source = sour;
		if (ObjTool.isNotNull(topGalleryList)) {
			setVisibility(View.VISIBLE);
			this.topGalleryList = topGalleryList;
			fillGallery();
		} else {
			this.topGalleryList = null;
			setVisibility(View.GONE);
			topGallery.setAdapter(null);
		}
	}
	/**
	 * This is set for a one-item list and makes ACTION_MOVE return true, so the single banner
	 * cannot be dragged.
	 */
	private boolean isBanSliding = false;
	private void fillGallery() {
		adapter = new GalleryItemAdapter(topGalleryList,mContext);
		topGallery.setAdapter(adapter);
		if(topGalleryList.size() == 1){
			isBanSliding = true;
		}else{
			isBanSliding = false;
		}
		goSwitchGallery();
		topGallery.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				boolean isStop = false;
				// Touch-down cancels the pending switch and UP or CANCEL schedules a fresh one, so
				// the banner never jumps while a finger is on it.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					stopSwitchGallery();
					System.out.println("MotionEvent.ACTION_DOWN");
					break;
				case MotionEvent.ACTION_MOVE:
					isStop = isBanSliding;
					break;
				case MotionEvent.ACTION_CANCEL:
					goSwitchGallery();
					System.out.println("++++++MotionEvent.ACTION_CANCEL");
					break;
				case MotionEvent.ACTION_UP:
					System.out.println("++++++MotionEvent.ACTION_UP");
					goSwitchGallery();
					break;
				default:
					break;
				}
				return isStop;
			}
		});
		// This prints the item count as "/N"; the selection listener fills in the 1-based current
		// page.
		tvGalleryPageSize.setText("/"+ topGalleryList.size());
		topGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				// The position may exceed the list size, so it is taken modulo the size; with 4
				// items, position 9 becomes index 1 and is shown as page 2.
				int i = (pos%topGalleryList.size());
				currentSelectedIndex = i;
				LogUtils.e("pos:topGalleryList.size()-"+i+":"+topGalleryList.size());
				tvCurrPage.setText(currentSelectedIndex+1+"");
				topItemTitle.setText(topGalleryList.get(i).getTitle());
				Runtime.getRuntime().gc();
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		// 点击图片新开页面
		topGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// The clicked position is reduced the same way before opening the content page,
				// with the index sent as a string.
				Navigator.openSlideContent(mContext, source, topGalleryList.get(pos%topGalleryList.size()),
						pageName, wCat, true, pos%topGalleryList.size()+"");
			}
		});
	}

	private final int H_WHAT_SWITCH_GALLERY = 33;
	/**
	 * The Handler is created when the view is constructed, so its messages run on that thread's
	 * looper.
	 */
	private Handler galleryHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case H_WHAT_SWITCH_GALLERY:
				doSwitch();
				break;
			}
		};
	};

	/**
	 * 执行切换动画
	 */
	private void doSwitch() {
		// The next position is taken from the gallery itself, so a user's swipe becomes the
		// starting point, and rescheduling afterwards keeps the loop running.
		if (ObjTool.isNotNull(topGalleryList)) {
			currentSelectedIndex = topGallery.getSelectedItemPosition();
			currentSelectedIndex++;
			topGallery.setSelection(currentSelectedIndex);
			goSwitchGallery();
		}
	}

	public void stopSwitchGallery() {
		galleryHandler.removeMessages(H_WHAT_SWITCH_GALLERY);
	}

	/**
	 * 启动5秒切换
	 */
	public void goSwitchGallery() {
		// Clearing the queued message before sending guarantees a single pending switch, no matter
		// how often this is called.
		stopSwitchGallery();
		galleryHandler.sendMessageDelayed(galleryHandler
				.obtainMessage(H_WHAT_SWITCH_GALLERY), 5000);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (ObjTool.isNotNull(topGalleryList)) {
			goSwitchGallery();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removing the message on detach stops the loop from switching a view that is no longer
		// shown; attaching again restarts it.
		stopSwitchGallery();
		super.onDetachedFromWindow();
	}
}
