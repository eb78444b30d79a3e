/*
 * Binds ContentStruct items to rows with a full-width thumbnail, a title and a play badge that
 * shows only for items with a video url. One LayoutParams object, sized to the screen width and a
 * 640:310 ratio, is built in the constructor and given to every inflated thumbnail.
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

public class ContentListAdapter extends BaseAdapter {
	/**
	 * A single instance is shared by every row's thumbnail, so changing it affects all rows at
	 * once.
	 */
	RelativeLayout.LayoutParams imageLayoutParams = null;
	private List<ContentStruct> contents;
	private Context context;

	public ContentListAdapter(List<ContentStruct> contents, Context context) {
		this.contents = contents;
		this.context = context;
		//为缩略图指定宽高（640*310） 计算出此比例和 屏幕分辩率宽度切合的 imageview 宽高。
		imageLayoutParams = new RelativeLayout.LayoutParams(PhoneUtil.getDMWidth(context), PhoneUtil.getDMWidth(context) * 310 / 640);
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
		ContentViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_clhonlist, null);
			viewHolder = new ContentViewHolder();
			viewHolder.thumbView = (ImageView) convertView.findViewById(R.id.thumb_iv);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.title_tv);
			viewHolder.playIconView = (ImageView) convertView.findViewById(R.id.thumb_iv_play); //视频播放标志
			// Applied once per inflated view, and recycled rows keep it; e.g. a 1080-pixel width
			// gives 1080 * 310 / 640 = 523 pixels tall, because integer division drops the
			// remainder.
			viewHolder.thumbView.setLayoutParams(imageLayoutParams); //为缩略图指定宽高
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ContentViewHolder) convertView.getTag();
		}

		// Loaded through the application-wide image loader with the shared gallery options.
		CustomApplication.instance.getImageLoader()
				.displayImage(contents.get(position).getThumb(), viewHolder.thumbView,
						CustomApplication.galleryImageOptions,
						CustomApplication.appState);

		viewHolder.titleView.setText(contents.get(position).getTitle());
		
		// Each bind sets the badge either way, so a recycled row from a video item does not keep
		// its badge.
		if (ObjTool.isNotNull(contents.get(position).getVideourl())) {
			viewHolder.playIconView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.playIconView.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	class ContentViewHolder {
		ImageView thumbView;
		TextView titleView;
		ImageView playIconView;
		public TextView spareText;
		TextView spareText2;
	}
}
