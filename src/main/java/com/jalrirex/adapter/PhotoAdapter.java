/*
 * Shows commodities as rows with the first picture, the title and fa_gold followed by the 橙子 unit.
 * Recycled rows keep their ViewHolder in the view tag. The image branch either starts a load or
 * cancels a pending one, so a reused row does not keep the previous item's picture.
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

public class PhotoAdapter extends BaseAdapter {
	private List<Commodity> commodities;
	private Context context;

	public PhotoAdapter (List<Commodity> _commodities, Context _context){
		this.commodities=_commodities;
		this.context=_context;
	}

	public int getCount() {
		return commodities.size();
	}

	public Object getItem(int item) {
		return commodities.get(item);
	}

	/**
	 * Every row reports id 0, so ids do not tell rows apart.
	 */
	public long getItemId(int id) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.x_photo_layout_tiem,null);
			vh=new ViewHolder();
			vh.image=(ImageView)convertView.findViewById(R.id.right_recommend_image);
			vh.title=(TextView)convertView.findViewById(R.id.letf_textView_title);
			vh.gold=(TextView)convertView.findViewById(R.id.right_textView_gold);
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder)convertView.getTag();
		}

		Commodity data=commodities.get(position);
		// Only the first picture is loaded. A null or empty array skips loading and clears the picture.
		if(data.getFapics()!=null&&data.getFapics().length>0){
			CustomApplication.instance.getImageLoader().displayImage(data.getFapics()[0], vh.image,CustomApplication.goodsImageOptions,CustomApplication.appState);
		}else{
			// Cancelling first keeps a load still running for the row's previous item from landing
			// after the image is cleared.
			CustomApplication.instance.getImageLoader().cancelDisplayTask(vh.image);
			vh.image.setImageDrawable(null);
		}
		vh.title.setText(data.fa_title);
		// String concatenation turns fa_gold into text, e.g. a value of 50 shows as 50橙子.
		vh.gold.setText(data.fa_gold+"橙子");
		return convertView;
	}

	class ViewHolder{
		ImageView image;  // 列头图片
		TextView title;  // 标题
		TextView gold;  //橙子
	}

}
