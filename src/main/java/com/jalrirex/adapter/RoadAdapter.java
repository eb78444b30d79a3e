/*
 * Lists road entries with a snapshot thumbnail and a title; getCount treats a missing list as zero
 * rows. Recycled rows keep their ViewHolder in the view tag, so each bind only starts the image
 * load and sets the text.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.model.LiveItemStruct;
import com.ocean.util.ObjTool;
import com.garvezo.app.CustomApplication;
import com.garvezo.app.R;

import java.util.List;

/**
 * 道路信息adapter
 */
public class RoadAdapter extends BaseAdapter {

	private Context context;
	private List<LiveItemStruct> roads;

	public RoadAdapter(Context mContext, List<LiveItemStruct> roadinfoList) {
		this.context = mContext;
		this.roads = roadinfoList;
	}

	@Override
	public int getCount() {
		return ObjTool.isNotNull(roads) ? roads.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; row data is reachable only through the list passed to
		// the constructor.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_road, null);
			holder.snapshot = ((ImageView) convertView
					.findViewById(R.id.iv_snapshot));
			holder.roadName = (TextView) convertView
					.findViewById(R.id.tv_roadname);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LiveItemStruct roadInfoStruct = roads.get(position);

		// thumb_mob is the image address handed to the loader, drawn with the list image options
		// rather than the goods options.
		CustomApplication.getApp().getImageLoader().displayImage(roadInfoStruct.getThumb_mob(), holder.snapshot, CustomApplication.listImageOptions);
		holder.roadName.setText(roadInfoStruct.getTitle());
		return convertView;
	}

	class ViewHolder {
		TextView roadName;
		ImageView snapshot;
	}
}
