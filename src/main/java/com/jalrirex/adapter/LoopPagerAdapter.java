/*
 * A PagerAdapter over content items whose page count is the real list size. createImageView builds
 * a full-size, stretched image view for a position wrapped into the list, then starts loading that
 * item's thumbnail. isViewFromObject pairs a page with its key by identity.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.jalrirex.model.ContentStruct;
import com.garvezo.app.CustomApplication;

import java.util.List;

/**
 * 客户端:轮播图片最简单的Adapter(数据类ContentStruct)
 *
 */
public class LoopPagerAdapter extends PagerAdapter {
	
	private List<ContentStruct> contents;
	
	private Context context;
	
	
	public LoopPagerAdapter(List<ContentStruct> contents, Context context) {
		this.contents = contents;
		this.context = context;
	}


	/**
	 * Returns the position itself.
	 */
	public Object getItemObject(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View createImageView(int position, View convertView, ViewGroup parent){
		// Wraps positions beyond the list: with 5 items, position 12 gives 12 % 5 = 2.
		position = position % contents.size();
		ImageView imageView = new ImageView(context);
		// FIT_XY stretches the thumbnail to fill the view and ignores its aspect ratio.
		imageView.setScaleType (ImageView.ScaleType.FIT_XY);
	    imageView.setLayoutParams(new Gallery.LayoutParams(
	    		ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		CustomApplication.instance.getImageLoader().displayImage(contents.get(position).getThumb(), 
				imageView, CustomApplication.listImageOptions, CustomApplication.appState);
		return imageView;
	}
	@Override
	public int getCount() {
		// Reports the real size; positions are not inflated to Integer.MAX_VALUE as they are in
		// the gallery adapters.
		return contents.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
        // A page matches only when the same object serves as both view and key, so the object
        // returned for a page must be its view.
        return view == object;
	}

	@Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
    }

	/* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#instantiateItem(android.view.ViewGroup, int)
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return null;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.View, int, java.lang.Object)
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		
	}
	

}
