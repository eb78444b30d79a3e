/*
 * Shows content items as rows with a title, a thumbnail and a play flag. The flag is visible only
 * when the item's video URL passes ObjTool.isNotNull. The thumbnail size is computed from the
 * display width on every bind, so all rows share one size. A list that fails ObjTool.isNotNull
 * counts as empty.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.model.ContentStruct;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;
import com.garvezo.app.CustomApplication;
import com.garvezo.app.R;

import java.util.List;

/**
 * 客户端:视频列表
 * 
 */
public class VideoListAdapter extends BaseAdapter {

	private List<ContentStruct> contents = null;
	private Context context = null;
	private LayoutInflater inflater = null;
	
	public VideoListAdapter(Context context, List<ContentStruct> data) {
		this.contents = data;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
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
		VideoHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_conlist_video, null);
			holder = new VideoHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.title);
			holder.thumbView = (ImageView) convertView.findViewById(R.id.thumb_iv);
			holder.videoFlagView = (ImageView) convertView.findViewById(R.id.video_flag_iv);
			convertView.setTag(holder);
		
		}else {
			holder = (VideoHolder) convertView.getTag();
		}
		// Width is (w - dp30)/2 and height is (w - dp30)*3/8, where w is PhoneUtil.getDMWidth,
		// giving a 4:3 box. Example: w = 1080 and dp30 = 90 pixels give 990/2 = 495 by 2970/8 =
		// 371. New params are built on every bind, including for recycled rows.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((PhoneUtil.getDMWidth(context)-context.getResources().getDimensionPixelOffset(R.dimen.dp30))/2, 
				(int)((PhoneUtil.getDMWidth(context)-context.getResources().getDimensionPixelOffset(R.dimen.dp30))*3/8));
		holder.thumbView.setLayoutParams(lp);
		holder.titleText.setText(contents.get(position).getTitle());
		CustomApplication.instance.getImageLoader().displayImage(contents.get(position).getThumb(), 
				holder.thumbView, CustomApplication.listImageOptions, CustomApplication.appState);
		// Visibility is set in both branches because a recycled row keeps the previous item's flag
		// state.
		if(ObjTool.isNotNull(contents.get(position).getVideourl())){
			holder.videoFlagView.setVisibility(View.VISIBLE);
		}else{
			holder.videoFlagView.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Holds the three views found once per inflated row and reused through the view tag.
	 */
	private class VideoHolder {
		TextView titleText = null;
		ImageView thumbView = null;
		ImageView videoFlagView = null;
	}

}
