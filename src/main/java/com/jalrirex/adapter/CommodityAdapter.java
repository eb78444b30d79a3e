/*
 * Binds a list of Commodity records to commodity_item rows: an image loaded through the
 * application's shared image loader, the title, the fa_gold amount, a stock indicator and a
 * delivery-way label with a matching icon. Rows are recycled through a CommodityViewHolder kept in
 * each view's tag, so getView sets every varying field on each call rather than relying on what
 * the row showed before.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.model.Commodity;
import com.garvezo.app.CustomApplication;
import com.garvezo.app.R;

import java.util.List;

public class CommodityAdapter extends BaseAdapter {
	private List<Commodity> commodities;
	
	private Context context;
	
	public CommodityAdapter(List<Commodity> commodities,Context context) {
		this.commodities = commodities;
		this.context=context;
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
		CommodityViewHolder holder = null;
		if (convertView == null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.commodity_item, null);
			holder=new CommodityViewHolder();
			
			holder.image=(ImageView) convertView.findViewById(R.id.commodity_image);
			holder.countImage=(ImageView) convertView.findViewById(R.id.commodity_count_image);
			holder.title=(TextView) convertView.findViewById(R.id.commodity_title);
			holder.gold=(TextView) convertView.findViewById(R.id.commodity_orange);
			holder.count=(TextView) convertView.findViewById(R.id.commodity_count);
			holder.way=(TextView) convertView.findViewById(R.id.commodity_way);
			holder.priceLayout=(LinearLayout) convertView.findViewById(R.id.linearLayout_price);
			holder.wayImage=(ImageView) convertView.findViewById(R.id.commodity_way_image);
			
			// The price layout is hidden only when a row is first inflated; getView never shows it
			// again, so recycled rows keep it hidden as well.
			holder.priceLayout.setVisibility(View.GONE);
			
			convertView.setTag(holder);
		}else {
			holder=(CommodityViewHolder) convertView.getTag();
		}
		
		Commodity commodity=commodities.get(position);
		CustomApplication.instance.getImageLoader().displayImage(commodity.fa_pic_small, holder.image, CustomApplication.goodsImageOptions,CustomApplication.appState);
		holder.title.setText(commodity.fa_title);//商品名称
		// The int is turned into a String first, because TextView.setText(int) would treat it as a
		// string resource id.
		holder.gold.setText(commodity.fa_gold+"");//商品金币
		
		//奖品充足
		if (commodity.fa_store>=100) {
			// Reached when fa_store is 100 or more, which shows the fixed plenty label with the
			// duo icon; below 100 the exact count is shown with a unit suffix and the shao icon,
			// so a fa_store of 37 renders as 37 followed by that suffix.
			holder.count.setText("奖品充足");
			holder.countImage.setImageResource(R.drawable.duo);
		}else {
			holder.count.setText(commodity.fa_store+"件");
			holder.countImage.setImageResource(R.drawable.shao);
		}
		
		// The literal is on the left of equals, so a null fa_way falls to the else branch and gets
		// the dingdian icon.
		if ("快递发货".equals(commodity.fa_way)) {
			holder.wayImage.setImageResource(R.drawable.kuaidi);
		}else {
			holder.wayImage.setImageResource(R.drawable.dingdian);
		}
		holder.way.setText(commodity.fa_way);
		
		return convertView;
	}

	
	class CommodityViewHolder{
		ImageView image;
		ImageView countImage;
		
		TextView title;
		TextView gold;
	
		TextView count;
		
		TextView way;
		ImageView wayImage;
		
		LinearLayout priceLayout;
	}
}
