/*
 * Lists exchange records: each row shows the item's first picture, title, gold amount, phone
 * number, count and exchange time, plus a flag image when freIfget is set. Rows are recycled
 * through a ViewHolder kept in the view tag. Every field is therefore rewritten on each bind,
 * including the flag's visibility and the picture.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.api.WeakHandler;
import com.jalrirex.model.ExChangeRecord;
import com.ocean.util.StringTool;
import com.garvezo.app.CustomApplication;
import com.garvezo.app.R;

import java.util.List;

public class ExchangeRecordAdapter extends BaseAdapter {
	private List<ExChangeRecord> records;
	private Context context;

	public ExchangeRecordAdapter(List<ExChangeRecord> exChangeRecords,Context _context){
		this.records=exChangeRecords;
		this.context=_context;
	}

	public int getCount() {
		return records.size();
	}

	public Object getItem(int item) {
		return records.get(item);
	}

	public long getItemId(int id) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.x_wdlp_layout_tiem,null);
			vh=new ViewHolder();
			vh.image=(ImageView)convertView.findViewById(R.id.image);
			vh.flagImage=(ImageView)convertView.findViewById(R.id.image_falg);
			vh.title=(TextView)convertView.findViewById(R.id.letf_textView_title);
			vh.gold=(TextView)convertView.findViewById(R.id.right_textView_gold);
			vh.phone=(TextView)convertView.findViewById(R.id.textView_phone_number);
			vh.number=(TextView)convertView.findViewById(R.id.textView_number);
			vh.time=(TextView)convertView.findViewById(R.id.textView_time);
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder)convertView.getTag();
		}

		ExChangeRecord data=records.get(position);
		// Both branches set visibility because a recycled row may still show the flag from an
		// earlier record.
		if(data.freIfget){
			vh.flagImage.setVisibility(View.VISIBLE);
		}else {
			vh.flagImage.setVisibility(View.GONE);
		}

		// Only the first picture is loaded. A null or empty faPics clears the image instead.
		if(data.faPics!=null&&data.faPics.length>0){
			CustomApplication.instance.getImageLoader().displayImage(data.faPics[0], vh.image,CustomApplication.goodsImageOptions,CustomApplication.appState);
		}else{
			CustomApplication.instance.getImageLoader().cancelDisplayTask(vh.image);
			vh.image.setImageDrawable(null);
		}
		vh.title.setText(data.faTitle);
		// Concatenating with an empty string turns freGold into text; if it is numeric,
		// setText(int) would instead read it as a resource id.
		vh.gold.setText(""+data.freGold);
		vh.phone.setText("手机号："+data.fuMobile);
		vh.number.setText("兑换个数："+data.freNumber+"个");
		// freTime is taken as seconds and passed on as milliseconds. The 1000L literal keeps the
		// product long even for an int field: 3,000,000 s gives 3,000,000,000 ms, which would
		// overflow an int.
		vh.time.setText("兑换时间："+StringTool.myTimeStr(data.freTime*1000L));
		return convertView;
	}

	class ViewHolder{
		ImageView image;  // 列头图片
		ImageView flagImage;
		TextView title;  // 标题
		TextView gold;  //橙子
		TextView phone;//手机号
		TextView number;//兑换个数
		TextView time;//兑换时间
	}

	/**
	 * A message handled here redraws the list with notifyDataSetChanged.
	 */
	private WeakHandler handler = new WeakHandler(this) {
		@Override
		protected void onMessage(Message msg) {
			notifyDataSetChanged();
		}
	};

}
