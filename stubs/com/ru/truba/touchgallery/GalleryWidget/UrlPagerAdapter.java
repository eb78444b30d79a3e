// Small replacement for the TouchGallery UI library (not served on Maven Central).
package com.ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Small replacement for TouchGallery's URL pager adapter: one full-screen ImageView a page, loaded
 * from its URL through Universal Image Loader. The OnItemChangeListener hears each page that
 * becomes current.
 */
public class UrlPagerAdapter extends PagerAdapter {

	/** Page-change listener: onItemChange(position) for the page that became current. */
	public interface OnItemChangeListener {
		void onItemChange(int currentPosition);
	}

	private final Context context;
	private final List<String> urls;
	private OnItemChangeListener listener;
	private int current = -1;

	public UrlPagerAdapter(Context context, List<String> urls) {
		this.context = context;
		this.urls = urls;
	}

	/** Sets the page-change listener. */
	public void setOnItemChangeListener(OnItemChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return urls == null ? 0 : urls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView iv = new ImageView(context);
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		iv.setBackgroundColor(Color.BLACK);
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().displayImage(urls.get(position), iv);
		}
		container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		if (position != current) {
			current = position;
			if (listener != null) {
				listener.onItemChange(position);
			}
		}
	}
}
