/*
 * Uses the same looping scheme as a plain image gallery, but each item is inflated from the
 * gallery_item_style2 layout and its thumbnail goes into the thumb view. The real item count is
 * captured once in the constructor, and positions at or past it wrap by modulo.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalrirex.model.ContentStruct;
import com.ocean.util.ObjTool;
import com.garvezo.app.CustomApplication;
import com.garvezo.app.R;

import java.util.List;

public class GalleryItemAdapter extends BaseAdapter {
	
	/**要轮播的图片们*/
	private List<ContentStruct> contents;
	
	private Context context;
	
	/** 真正的数量 */
	private int contentCount;
	
	/**
	 * contentCount stays 0 for a list that fails ObjTool.isNotNull, and getCount then reports an
	 * empty gallery.
	 */
	public GalleryItemAdapter(List<ContentStruct> contents, Context context) {
		this.contents = contents;
		this.context = context;
		if (ObjTool.isNotNull(contents))
			this.contentCount = contents.size();
	}

	@Override
	public int getCount() {
		// No images gives a count of 0 and exactly one image gives a count of 1. Otherwise the count
		// is Integer.MAX_VALUE, so the gallery appears to loop.
		return contentCount <= 1 ? contentCount : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Wraps the position: with 4 items, position 9 gives 9 % 4 = 1.
		return position >= contentCount ? position % contentCount : position;
	}

	@Override
	public long getItemId(int position) {
		return position >= contentCount ? position % contentCount : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The position is folded before the list is indexed, because the view asks for positions
		// up to Integer.MAX_VALUE.
		position = position >= contentCount ? position % contentCount : position;
		// A fresh layout is inflated with no parent on every call; convertView is ignored.
		View view = LayoutInflater.from(context).inflate(R.layout.gallery_item_style2, null);
		ImageView thumb = (ImageView) view.findViewById(R.id.thumb);
		CustomApplication.instance.getImageLoader().displayImage(contents.get(position).getThumb(), 
				thumb, CustomApplication.galleryImageOptions, CustomApplication.appState);
		return view;
	}

}
