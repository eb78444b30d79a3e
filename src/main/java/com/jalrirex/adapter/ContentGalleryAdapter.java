/*
 * Feeds a Gallery with full-size images for a list of content items and fakes an endless strip
 * when there are two or more. The real size is captured once in the constructor. Each method that
 * takes a position folds larger values back into range with a modulo, so items added to the list
 * later do not change the count.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.jalrirex.model.ContentStruct;
import com.ocean.util.ObjTool;
import com.garvezo.app.CustomApplication;

import java.util.List;

/**
 * 客户端:轮播图片最简单的Adapter(数据类ContentStruct)
 *
 */
public class ContentGalleryAdapter extends BaseAdapter {
	
	private List<ContentStruct> contents;
	
	private Context context;
	
	/** 真正的数量 */
	private int contentCount;
	
	/**
	 * contentCount stays 0 when the list fails ObjTool.isNotNull.
	 */
	public ContentGalleryAdapter(List<ContentStruct> contents, Context context) {
		this.contents = contents;
		this.context = context;
		if (ObjTool.isNotNull(contents))
			this.contentCount = contents.size();
	}

	@Override
	public int getCount() {
		// An empty list or a single image reports its real count, so it does not scroll. Two or
		// more images report Integer.MAX_VALUE so the images loop.
		return contentCount <= 1 ? contentCount : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		//当位置超过真正数量时，对其取余（即第一项的下一项,又得到第一项..重复）, 下面类似
		return position >= contentCount ? position % contentCount : position;
	}

	@Override
	public long getItemId(int position) {
		// Uses the same folding as getItem: with 3 images, position 7 gives 7 % 3 = 1.
		return position >= contentCount ? position % contentCount : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Example: with 3 images, position 5 maps to 5 % 3 = 2, the third image. A new ImageView
		// is built on every call and convertView is not reused.
		position = position >= contentCount ? position % contentCount : position;
		ImageView imageView = new ImageView(context);
		imageView.setScaleType (ImageView.ScaleType.FIT_XY);
	    imageView.setLayoutParams(new Gallery.LayoutParams(
	    		ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		// Hands the thumbnail address to the application-wide image loader with the gallery
		// display options and the shared app state.
		CustomApplication.instance.getImageLoader().displayImage(contents.get(position).getThumb(), 
				imageView, CustomApplication.galleryImageOptions, CustomApplication.appState);
		return imageView;
	}

}
