/*
 * Shows a list of content thumbnails, each in an image view sized to half the display width at a
 * 335:190 ratio. The size is set only when a row is first inflated. Recycled rows keep that size
 * and only receive a new image.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrirex.model.ContentStruct;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;
import com.garvezo.app.CustomApplication;
import com.garvezo.app.R;

import java.util.List;

/**
 * 生活
 * 
 */
public class LifeAdapter extends BaseAdapter {

	private List<ContentStruct> contents = null;
	private Context context = null;
	private LayoutInflater inflater = null;
	
	public LifeAdapter(Context context, List<ContentStruct> data) {
		this.contents = data;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// A list that fails ObjTool.isNotNull counts as empty.
		return (ObjTool.isNotNull(this.contents) ? contents.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the ContentStruct.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LifeHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_shenghuo, parent, false);
			holder = new LifeHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.shenghuo);
			// Evaluated left to right as (w/2)*190/335 in integer maths, where w is the width from
			// PhoneUtil.getDMWidth. Example: w = 1080 gives a width of 540 and a height of
			// 540*190/335 = 102600/335 = 306.
			holder.iconView.setLayoutParams(new LinearLayout.LayoutParams(PhoneUtil.getDMWidth(context)/2, PhoneUtil.getDMWidth(context)/2
						*190/335));
			convertView.setTag(holder);
		}else {
			holder = (LifeHolder) convertView.getTag();
		}
		
		ContentStruct content = contents.get(position);
		// The thumbnail loads through the shared application loader with the list display options.
		CustomApplication.instance.getImageLoader().displayImage(content.getThumb(), 
				holder.iconView, CustomApplication.listImageOptions, CustomApplication.appState);
		
		return convertView;
	}
	
	private class LifeHolder {
		ImageView iconView = null;
	}

}
