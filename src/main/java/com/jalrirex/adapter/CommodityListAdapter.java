/*
 * Binds Commodity goods to rows with an image, title, gold amount, stock and delivery way, and
 * reuses views through a holder tag. A stock of 100 or more shows a fixed plenty label with the
 * duo icon, and a lower stock shows the exact count with the shao icon. The delivery-way icon is
 * chosen by an exact string match.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.model.Commodity;
import com.garvezo.app.CustomApplication;
import com.garvezo.app.R;

import java.util.List;

public class CommodityListAdapter extends BaseAdapter {
	
	private Context context;
	private List<Commodity> commodities;

	public CommodityListAdapter(List<Commodity> commodities, Context context) {
		this.commodities = commodities;
		this.context = context;
	}

	@Override
	public int getCount() {
		return commodities.size();
	}

	@Override
	public Object getItem(int position) {
		return commodities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommodityViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.commodity_item, null);
			viewHolder = new CommodityViewHolder();
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.commodity_image);
			viewHolder.countImageView = (ImageView) convertView.findViewById(R.id.commodity_count_image);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.commodity_title);
			viewHolder.orangeView = (TextView) convertView.findViewById(R.id.commodity_orange);
			viewHolder.countView = (TextView) convertView.findViewById(R.id.commodity_count);
			viewHolder.wayView = (TextView) convertView.findViewById(R.id.commodity_way);
			viewHolder.wayImageView = (ImageView) convertView.findViewById(R.id.commodity_way_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CommodityViewHolder) convertView.getTag();
		}
		
		Commodity data = commodities.get(position);
		
		CustomApplication.instance.getImageLoader().displayImage(data.fa_pic_small, viewHolder.imageView, CustomApplication.goodsImageOptions, CustomApplication.appState);
		viewHolder.titleView.setText(data.fa_title);
		// Appending an empty string turns fa_gold into a String, so setText shows it as text
		// whatever its type.
		viewHolder.orangeView.setText(data.fa_gold+"");
		// The threshold is inclusive: a stock of 100 shows the plenty label, while 99 shows "99件"
		// with the shao icon.
		if (data.fa_store>=100) {
			viewHolder.countView.setText("奖品充足");
			viewHolder.countImageView.setImageResource(R.drawable.duo);
		} else {
			viewHolder.countView.setText(data.fa_store+"件");
			viewHolder.countImageView.setImageResource(R.drawable.shao);
		}
		
		// The constant is on the left of equals, so a null fa_way falls through to the dingdian
		// icon without throwing; only an exact match picks kuaidi.
		if ("快递发货".equals(data.fa_way)) {
			viewHolder.wayImageView.setImageResource(R.drawable.kuaidi);
		} else {
			viewHolder.wayImageView.setImageResource(R.drawable.dingdian);
		}
		viewHolder.wayView.setText(data.fa_way);
		
		return convertView;
	}

	class CommodityViewHolder {
		ImageView imageView;
		ImageView countImageView;
		ImageView wayImageView;
		TextView titleView;
		TextView orangeView;
		TextView countView;
		TextView wayView;
	}
}
