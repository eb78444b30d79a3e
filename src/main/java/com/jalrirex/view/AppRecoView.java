/*
 * Full-screen image pager. A ViewPager fills the frame, and setData copies the list and installs a
 * fresh adapter that builds one FIT_XY ImageView per page. Tapping the final page fires the
 * registered CallBack.
 */
package com.jalrirex.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalrirex.model.ContentStruct;
import com.garvezo.app.CustomApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐/引导图片翻页, 点击最后一张回调 clickLastImg
 */
public class AppRecoView extends FrameLayout {

	public interface CallBack {
		void clickLastImg();
	}

	private ViewPager pager;
	private CallBack callBack;
	/**
	 * The view keeps its own list: setData clears and refills it, so later changes to the caller's
	 * list do not reach the pager.
	 */
	private List<ContentStruct> images = new ArrayList<ContentStruct>();

	public AppRecoView(Context context) {
		super(context);
		init(context);
	}

	public AppRecoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AppRecoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		pager = new ViewPager(context);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

	public void setData(List<ContentStruct> list) {
		images.clear();
		if (list != null) {
			images.addAll(list);
		}
		// A new adapter on every call makes the pager rebuild all pages from the refilled list.
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the ImageView itself as the page key, so comparing
				// identity is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				ImageView iv = new ImageView(getContext());
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				CustomApplication.instance.getImageLoader().displayImage(images.get(position).getThumb(), iv,
						CustomApplication.listImageOptions, CustomApplication.appState);
				iv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only the page at index size-1 reacts: with three images only position 2
						// calls clickLastImg, and nothing happens while no CallBack is set.
						if (position == images.size() - 1 && callBack != null) {
							callBack.clickLastImg();
						}
					}
				});
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}
}
