/*
 * Renders ContentStruct items as list_item_conlist rows using only the layout's text block: title,
 * a description shortened by truncateSummary, the add date, the source, up to three type icons and
 * an optional thumbnail. The picture block and its three image views are looked up and sized when
 * a row is inflated, but they stay hidden on every bind. Rows are recycled through a
 * SimpleContentViewHolder stored in the view's tag.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.model.ContentStruct;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;
import com.garvezo.app.CustomApplication;
import com.garvezo.app.R;

import java.util.List;

public class SimpleContentListAdapter extends BaseAdapter {
	private List<ContentStruct> contents;

	private Context context;

	public SimpleContentListAdapter(List<ContentStruct> contents,
			Context context) {
		this.contents = contents;
		this.context = context;
	}

	@Override
	public int getCount() {
		return contents.size();
	}

	@Override
	public Object getItem(int position) {
		return contents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SimpleContentViewHolder holder = null;

		ContentStruct data = contents.get(position);

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_conlist, null);

			holder = new SimpleContentViewHolder();

			holder.title = (TextView) convertView.findViewById(R.id.title_tv);
			holder.summary = (TextView) convertView
					.findViewById(R.id.summary_tv);
			holder.updateTime = (TextView) convertView
					.findViewById(R.id.updatetime_tv);
			holder.typeIcon = (ImageView) convertView.findViewById(R.id.type);
			holder.typeIcon2 = (ImageView) convertView.findViewById(R.id.type2);
			holder.typeIcon3 = (ImageView) convertView.findViewById(R.id.type3);
			holder.thumb = (ImageView) convertView.findViewById(R.id.thumb_iv);
			holder.source = (TextView) convertView.findViewById(R.id.tv_source);
			
			holder.image0 = (ImageView) convertView.findViewById(R.id.imageView0);
			holder.image1 = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.image2 = (ImageView) convertView.findViewById(R.id.imageView2);
			
			// Picture width is a third and height a quarter of the screen width from
			// PhoneUtil.getDMWidth, less the dp30 dimension converted with PhoneUtil.dip2px. A
			// difference of 900 therefore gives 300 by 225.
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams((PhoneUtil.getDMWidth(context)-PhoneUtil.dip2px(context, context.getResources().getDimensionPixelOffset(R.dimen.dp30)))/3, (PhoneUtil.getDMWidth(context)-PhoneUtil.dip2px(context, context.getResources().getDimensionPixelOffset(R.dimen.dp30)))/4);
			holder.image2.setLayoutParams(params);
			// image0 and image1 share this params object, which gains a right margin from the dp5
			// dimension after image2 has been given the same object.
			params.setMargins(0, 0, PhoneUtil.dip2px(context, context.getResources().getDimensionPixelOffset(R.dimen.dp5)), 0);
			holder.image0.setLayoutParams(params);
			holder.image1.setLayoutParams(params);
			
			holder.imageTitle = (TextView) convertView.findViewById(R.id.image_title_tv);
			holder.imageLayout=(LinearLayout) convertView.findViewById(R.id.image_linearLayout);
			holder.textLayout=(RelativeLayout) convertView.findViewById(R.id.text_relativeLyout);
			
			convertView.setTag(holder);
		} else {
			holder = (SimpleContentViewHolder) convertView.getTag();
		}
		
		// The text block is forced visible and the picture block hidden on each bind, whatever the
		// content type.
		holder.textLayout.setVisibility(View.VISIBLE);
		holder.imageLayout.setVisibility(View.GONE);
		
		
			holder.title.setText(data.getTitle());
			
			holder.summary.setText(truncateSummary(data.getDescription()));
			
			// The time column shows getAdddate rather than getUpdateTime.
			holder.updateTime.setText(data.getAdddate());
			
			if (ObjTool.isNotNull(data.getCopyfrom())) {
				holder.source.setText(data.getCopyfrom());
			} else {
				holder.source.setText("");
			}
			
			// A topic item shows only bs_icon_ht in the first slot, and clears and hides the other
			// two.
			if ("1".equals(data.getIsTopic())) {// 这条信息是个专题
				holder.typeIcon.setImageResource(R.drawable.bs_icon_ht);
				holder.typeIcon.setVisibility(View.VISIBLE);
				holder.typeIcon2.setVisibility(View.GONE);
				holder.typeIcon3.setVisibility(View.GONE);
				holder.typeIcon2.setImageBitmap(null);
				holder.typeIcon3.setImageBitmap(null);
			} else {
				
				// isVideo is checked before the content type, so a video item shows only the video
				// icon whatever its type. getContenttype is reached only when isVideo is false,
				// and must then be non-null.
				if (data.isVideo()) {
					holder.typeIcon.setImageResource(R.drawable.video_icon);
					holder.typeIcon.setVisibility(View.VISIBLE);
					holder.typeIcon2.setVisibility(View.GONE);
					holder.typeIcon3.setVisibility(View.GONE);
					holder.typeIcon2.setImageBitmap(null);
					holder.typeIcon3.setImageBitmap(null);
				} else if (data.getContenttype().equals("2")) {
					// For content type "2", each icon slot shows only when its media is present:
					// pictures in the first, audio in the second and video in the third.
					if(ObjTool.isNotNull(data.getPictureurls())){
						holder.typeIcon.setImageResource(R.drawable.tuji_icon);
						holder.typeIcon.setVisibility(View.VISIBLE);
					}else{
						holder.typeIcon.setImageBitmap(null);
						holder.typeIcon.setVisibility(View.GONE);
					}
					
					if(ObjTool.isNotNull(data.getAudiourl())){
						holder.typeIcon2.setImageResource(R.drawable.music_icon);
						holder.typeIcon2.setVisibility(View.VISIBLE);
					}else{
						holder.typeIcon2.setImageBitmap(null);
						holder.typeIcon2.setVisibility(View.GONE);
					}
					
					if(ObjTool.isNotNull(data.getVideourl())){
						holder.typeIcon3.setImageResource(R.drawable.video_icon);
						holder.typeIcon3.setVisibility(View.VISIBLE);
					}else{
						holder.typeIcon3.setImageBitmap(null);
						holder.typeIcon3.setVisibility(View.GONE);
					}
				} else{
					// Other types clear all three bitmaps but leave each slot's visibility as the
					// recycled row had it.
					holder.typeIcon.setImageBitmap(null);
					holder.typeIcon2.setImageBitmap(null);
					holder.typeIcon3.setImageBitmap(null);
				}
			}
			
			if (ObjTool.isNotNull(data.getThumb())) {
				holder.thumb.setVisibility(View.VISIBLE);
				CustomApplication.instance.getImageLoader().displayImage(data.getThumb(), holder.thumb,CustomApplication.listImageOptions,CustomApplication.appState);
			} else {
				holder.thumb.setVisibility(View.GONE);
			}
		
		return convertView;
	}
	
	/**
	 * Applies the same 35-character cut: longer text keeps its first 35 characters plus "...", so
	 * 40 characters become 38. Shorter text is returned as is, and input rejected by
	 * ObjTool.isNotNull yields null.
	 */
	public static String truncateSummary(String summary){
		String summaryText=null;
		
		if(ObjTool.isNotNull(summary)){
			if (summary.length()>35) {
				summaryText=summary.substring(0, 35)+"...";
			} else {
				summaryText=summary;
			}
		}
		
		return summaryText;
	}

	class SimpleContentViewHolder {
		TextView spareText;
		TextView title;
		TextView summary;
		TextView updateTime;
		TextView source;
		TextView imageTitle;
		ImageView thumb;
		ImageView typeIcon;
		ImageView typeIcon2;
		ImageView typeIcon3;
		ImageView image0;
		ImageView image1;
		ImageView image2;
		RelativeLayout textLayout;
		LinearLayout imageLayout;
	}

}
