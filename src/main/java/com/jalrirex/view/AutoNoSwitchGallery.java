/*
 * Shows a list of ContentStruct banners in a TopGallery that jumps to the next position every 5
 * seconds without a switch animation. It also shows a caption and a "current/total" page counter.
 * setData stores the list and calls fillGallery, which installs the adapter and listeners and
 * starts the timer. Each delayed Handler message runs doSwitch, which selects the next position
 * and re-arms the timer, so the loop keeps itself going. Touches, window attach and window detach
 * stop or restart the loop, and because positions grow without wrapping, the listeners reduce them
 * with pos % size.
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

import com.jalrirex.adapter.ContentGalleryAdapter;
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
 */
public class AutoNoSwitchGallery extends BaseFrameLayout {
	private final int H_WHAT_SWITCH_GALLERY = 33;
	TopGallery topGallery;
	private RelativeLayout ly_desc_rl;
	ContentGalleryAdapter adapter;
	/**
	 * 热点列表
	 */
	private List<ContentStruct> topGalleryList;
	private TextView topItemTitle;
	private TextView tvGalleryPageSize; //总页数
	private TextView tvCurrPage; //当前页
	private Drawable dSelected;
	private Drawable dUnselected;
	int currentSelectedIndex;
	ArrayList<CategoryStruct> menuList;
	/**
	 * The gallery's height is screen width * h / w, so the default 310:640 ratio on a
	 * 1080-pixel-wide screen gives 1080*310/640 = 523 after integer division.
	 */
	private int h = 310;
	private int w = 640;
	private String source = "";

	public AutoNoSwitchGallery(Context context) {
		super(context);
		init(context);
	}

	public AutoNoSwitchGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AutoNoSwitchGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * Multiplying before dividing keeps the ratio from truncating (310/640 alone is 0), and w must
	 * be nonzero or the division throws.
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
	 * This only hides the caption bar; passing true leaves its current visibility unchanged.
	 */
	public void setTitleVisible(boolean isVisible) {
		if (!isVisible) {
			ly_desc_rl.setVisibility(View.GONE);
		}
	}

	

	/**
	 * Every constructor calls this, so the child views are cached before setData or
	 * setWidthAndHight can use them.
	 */
	private void init(Context context) {
		mContext = context;
		View view = LayoutInflater.from(context).inflate(
				R.layout.widget_auto_gallery, this);
		topGallery = (TopGallery) view
				.findViewById(R.id.top_gallery);
		topGallery.setLayoutParams(new RelativeLayout.LayoutParams(PhoneUtil
				.getDMWidth(mContext), PhoneUtil
				.getDMWidth(mContext)
				* h / w));
		
		ly_desc_rl = (RelativeLayout) view
				.findViewById(R.id.ly_desc_rl);
		topItemTitle = (TextView) view
				.findViewById(R.id.desc_titl_tv);
		tvGalleryPageSize = (TextView) view
				.findViewById(R.id.gallery_page_size);
		
		tvCurrPage = (TextView) view.findViewById(R.id.gallery_currpage);
		if (dSelected == null) {
			dSelected = BitmapUtil.getDrawable(context,R.drawable.news_topdoc_h);
		}
		if (dUnselected == null) {
			dUnselected = BitmapUtil.getDrawable(context,R.drawable.news_topdoc);
		}
		
		// The gallery is registered as an ignored view of the sliding menu so that swipes on the
		// banner stay with the gallery.
		if(context != null && context instanceof BaseSlideActivity)
		{
			((BaseSlideActivity)context).getSlidingMenu().addIgnoredView(topGallery);
		}
		
	}

	/**
	 * A list that fails ObjTool.isNotNull hides the view, and nulling topGalleryList also makes
	 * doSwitch and onAttachedToWindow skip the timer.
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
	 * This is true when exactly one item is shown, so the touch listener consumes drags of that
	 * lone banner.
	 */
	private boolean isBanSliding = false;
	private void fillGallery() {
		adapter = new ContentGalleryAdapter(topGalleryList,mContext);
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
				// Only ACTION_MOVE can be consumed, so DOWN, UP and CANCEL always reach the
				// gallery and taps still become item clicks.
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
		// The total is shown as "/N" next to tvCurrPage's 1-based number, for example "3" followed
		// by "/5".
		tvGalleryPageSize.setText("/"+ topGalleryList.size());
		topGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				// The raw position is reduced to a list index, so position 7 with 5 items gives
				// index 2, shown as page 3.
				int i = pos%topGalleryList.size();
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
				// The same modulo maps the clicked position to its item, and that index is also
				// passed as a string.
				Navigator.openSlideContent(mContext, source, topGalleryList.get(pos%topGalleryList.size()),
						pageName, wCat, true, pos%topGalleryList.size()+"");
			}
		});
	}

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
		// The step starts from the gallery's real selected position rather than the cached index,
		// so a manual swipe is respected before the timer is re-armed.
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
		// Any pending message is removed first so only one timer is ever queued, which keeps
		// repeated touches or attaches from shortening the 5-second interval.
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
		// The timer stops before detaching so no switch message reaches a view that is off screen.
		stopSwitchGallery();
		super.onDetachedFromWindow();
	}
}
