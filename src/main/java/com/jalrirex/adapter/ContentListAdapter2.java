/*
 * Renders ContentStruct items in list_item_conlist rows that hold two alternative blocks: items
 * whose content type is "3" show a title over up to three pictures, and all others show a text
 * block with title, formatted summary, update time, source, type icons and an optional thumbnail.
 * getView picks the block for each item. Because rows are recycled through a ContentViewHolder
 * tag, it resets visibility and images in every branch it takes. Pictures are fetched through the
 * application's shared image loader with listImageOptions.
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
import com.jalrirex.model.PicStruct;
import com.jalrirex.util.SummaryUtil;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;
import com.garvezo.app.CustomApplication;
import com.garvezo.app.R;

import java.util.List;

public class ContentListAdapter2 extends BaseAdapter {
	private List<ContentStruct> contents;

	private Context context;

	public ContentListAdapter2(List<ContentStruct> contents, Context context) {
		this.contents = contents;
		this.context = context;
	}

	@Override
	public int getCount() {
		return contents.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the Integer 0 instead of an item when ObjTool.isNotNull rejects the list, so
		// callers should check the type before casting to ContentStruct.
		return ObjTool.isNotNull(contents) ? contents.get(position) : 0;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContentViewHolder holder = null;

		ContentStruct data = contents.get(position);

		if (convertView == null) {
			// Passing the parent with attachToRoot false lets the row's root layout parameters be
			// resolved against the list without adding the view to it.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_conlist, parent, false);
			holder = new ContentViewHolder();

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
			
			// Picture size comes from the screen width given by PhoneUtil.getDMWidth, less the
			// dp30 dimension after PhoneUtil.px2dip conversion. Width is a third and height a
			// quarter of that difference, so a difference of 1200 gives 400 by 300 and three
			// pictures fit across.
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams((PhoneUtil.getDMWidth(context)-PhoneUtil.px2dip(context, context.getResources().getDimensionPixelOffset(R.dimen.dp30)))/3, (PhoneUtil.getDMWidth(context)-PhoneUtil.px2dip(context, context.getResources().getDimensionPixelOffset(R.dimen.dp30)))/4);
			// image2 gets its own copy of the size, made before the margin is added, so the last
			// picture has no right margin.
			holder.image2.setLayoutParams(new LinearLayout.LayoutParams(params.width, params.height));
			// The shared params object gains a right margin from the dp5 dimension and is then
			// applied to image0 and image1, spacing the first two pictures apart.
			params.setMargins(0, 0, PhoneUtil.px2dip(context, context.getResources().getDimensionPixelOffset(R.dimen.dp5)), 0);
			holder.image0.setLayoutParams(params);
			holder.image1.setLayoutParams(params);
			
			holder.imageTitle = (TextView) convertView.findViewById(R.id.image_title_tv);
			holder.imageLayout=(LinearLayout) convertView.findViewById(R.id.image_linearLayout);
			holder.textLayout=(RelativeLayout) convertView.findViewById(R.id.text_relativeLyout);
			
			convertView.setTag(holder);
		} else {
			holder = (ContentViewHolder) convertView.getTag();
		}
		
		//多图条目
		if(data.getContenttype().equals("3")){
			// getContenttype must not return null, since equals is called on its result here and
			// in the branches below. Both blocks get an explicit visibility on each bind because a
			// recycled row may last have shown the other block.
			holder.textLayout.setVisibility(View.GONE);
			holder.imageLayout.setVisibility(View.VISIBLE);
			
			holder.imageTitle.setText(data.getTitle());
			
			if(ObjTool.isNotNull(data.getPictureurls())){
				// Slots without a picture still get a load call with an empty URL, so all three
				// image views are re-bound and none keeps the picture of the item the row showed
				// before.
				if(data.getPictureurls().size()>=3){
					CustomApplication.instance.getImageLoader().displayImage(((PicStruct) data.getPictureurls().get(0)).url, holder.image0,CustomApplication.listImageOptions,CustomApplication.appState);
					CustomApplication.instance.getImageLoader().displayImage(((PicStruct) data.getPictureurls().get(1)).url, holder.image1,CustomApplication.listImageOptions,CustomApplication.appState);
					CustomApplication.instance.getImageLoader().displayImage(((PicStruct) data.getPictureurls().get(2)).url, holder.image2,CustomApplication.listImageOptions,CustomApplication.appState);
				}else if(data.getPictureurls().size()==2){
					CustomApplication.instance.getImageLoader().displayImage(((PicStruct) data.getPictureurls().get(0)).url, holder.image0,CustomApplication.listImageOptions,CustomApplication.appState);
					CustomApplication.instance.getImageLoader().displayImage(((PicStruct) data.getPictureurls().get(1)).url, holder.image1,CustomApplication.listImageOptions,CustomApplication.appState);
					
					CustomApplication.instance.getImageLoader().displayImage("", holder.image2,CustomApplication.listImageOptions,CustomApplication.appState);
				}else if(data.getPictureurls().size()==1){
					CustomApplication.instance.getImageLoader().displayImage(((PicStruct) data.getPictureurls().get(0)).url, holder.image0,CustomApplication.listImageOptions,CustomApplication.appState);
					
					CustomApplication.instance.getImageLoader().displayImage("", holder.image1,CustomApplication.listImageOptions,CustomApplication.appState);
					CustomApplication.instance.getImageLoader().displayImage("", holder.image2,CustomApplication.listImageOptions,CustomApplication.appState);
				}
			}else{
				CustomApplication.instance.getImageLoader().displayImage("", holder.image0,CustomApplication.listImageOptions,CustomApplication.appState);
				CustomApplication.instance.getImageLoader().displayImage("", holder.image1,CustomApplication.listImageOptions,CustomApplication.appState);
				CustomApplication.instance.getImageLoader().displayImage("", holder.image2,CustomApplication.listImageOptions,CustomApplication.appState);
			}
		}else{
			holder.textLayout.setVisibility(View.VISIBLE);
			holder.imageLayout.setVisibility(View.GONE);
			
			holder.title.setText(data.getTitle());
			holder.summary.setText(SummaryUtil
					.formatSummary(data.getDescription()));
			holder.updateTime.setText(data.getUpdateTime());
			
			if (ObjTool.isNotNull(data.getCopyfrom())) {
				holder.source.setText(data.getCopyfrom());
			} else {
				holder.source.setText("");
			}
			
			// A topic item shows only bs_icon_ht in the first icon slot and hides the other two.
			if ("1".equals(data.getIsTopic())) {// 这条信息是个专题
				
				holder.typeIcon2.setVisibility(View.GONE);
				holder.typeIcon3.setVisibility(View.GONE);

				holder.typeIcon.setVisibility(View.VISIBLE);
				holder.typeIcon.setImageResource(R.drawable.bs_icon_ht);
			} else {				
				
				// For content type "1", the first slot shows bs_icon_zt when switch_type is
				// cat_big or cat_small, shows the video icon when ObjTool.isNotNull rejects
				// switch_type, and shows nothing for any other value; the second and third slots
				// are always cleared.
				if (data.getContenttype().equals("1")) {
					if ("cat_big".equals(data.getSwitch_type())
							|| "cat_small".equals(data.getSwitch_type())) {
						holder.typeIcon.setImageResource(R.drawable.bs_icon_zt);
						holder.typeIcon.setVisibility(View.VISIBLE);
					} else if (!ObjTool.isNotNull(data.getSwitch_type())) {
						holder.typeIcon
								.setImageResource(R.drawable.video_icon);
						holder.typeIcon.setVisibility(View.VISIBLE);
					} else {
						holder.typeIcon.setImageBitmap(null);
						holder.typeIcon.setVisibility(View.GONE);

					}
					holder.typeIcon2.setVisibility(View.GONE);
					holder.typeIcon3.setVisibility(View.GONE);
					holder.typeIcon2.setImageBitmap(null);
					holder.typeIcon3.setImageBitmap(null);
				} else if (data.getContenttype().equals("2")) {
					// Content type "2" can show up to three icons at once, one for each media kind
					// present: pictures in the first slot, audio in the second and video in the
					// third.
					if (ObjTool.isNotNull(data.getPictureurls())) {
						holder.typeIcon.setImageResource(R.drawable.tuji_icon);
						holder.typeIcon.setVisibility(View.VISIBLE);
					} else {
						holder.typeIcon.setImageBitmap(null);
						holder.typeIcon.setVisibility(View.GONE);

					}

					if (ObjTool.isNotNull(data.getAudiourl())) {
						holder.typeIcon2.setImageResource(R.drawable.music_icon);
						holder.typeIcon2.setVisibility(View.VISIBLE);
						
					} else {
						holder.typeIcon2.setImageBitmap(null);
						holder.typeIcon2.setVisibility(View.GONE);
					}

					if (ObjTool.isNotNull(data.getVideourl())) {
						holder.typeIcon3.setImageResource(R.drawable.video_icon);
						holder.typeIcon3.setVisibility(View.VISIBLE);
					} else {
						holder.typeIcon3.setImageBitmap(null);
						holder.typeIcon3.setVisibility(View.GONE);
					}
				} else if (data.getContenttype().equals("4")) {
					// Content type "4" shows the music icon in the second slot; the first and
					// third slots lose their bitmaps but keep whatever visibility the recycled row
					// had.
					holder.typeIcon2.setImageResource(R.drawable.music_icon);
					holder.typeIcon2.setVisibility(View.VISIBLE);
					holder.typeIcon.setImageBitmap(null);
					holder.typeIcon3.setImageBitmap(null);
				} else{
					// Any other content type clears all three icon bitmaps and hides only the
					// second slot.
					holder.typeIcon.setImageBitmap(null);
					holder.typeIcon2.setVisibility(View.GONE);
					holder.typeIcon2.setImageBitmap(null);
					holder.typeIcon3.setImageBitmap(null);
				}
			}

			// With no thumbnail the view is set to GONE, which takes it out of the layout instead
			// of leaving an empty frame.
			if (ObjTool.isNotNull(data.getThumb())) {
				holder.thumb.setVisibility(View.VISIBLE);

				CustomApplication.instance.getImageLoader().displayImage(data.getThumb(), holder.thumb,CustomApplication.listImageOptions,CustomApplication.appState);
			} else {
				holder.thumb.setVisibility(View.GONE);
			}
		
		}
		return convertView;
	}

	class ContentViewHolder {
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
