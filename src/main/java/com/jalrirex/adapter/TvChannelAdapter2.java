/*
 * Shows TV channels with the full name and the short station name, reusing recycled rows through a
 * ViewHolder kept in the view tag.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrirex.model.TvInfo;
import com.garvezo.app.R;

import java.util.List;

/**
 * 电视频道列表Adapter 
 */
public class TvChannelAdapter2 extends BaseAdapter {
	/**
	 * Public so callers can change the channel list; notifyDataSetChanged must follow for the rows
	 * to be rebuilt.
	 */
	public List<TvInfo> channels;
	Context context;
	
	public TvChannelAdapter2(List<TvInfo> tvChannelList,Context _context){
		this.channels=tvChannelList;
		this.context=_context;
	}
	
	public int getCount() {
		return channels.size();
	}

	public Object getItem(int item) {
		return channels.get(item);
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
			convertView=LayoutInflater.from(context).inflate(R.layout.list_item_channelview_tv, null);
			vh=new ViewHolder();
			vh.name=(TextView)convertView.findViewById(R.id.name_tv);
			vh.shortName=(TextView)convertView.findViewById(R.id.short_name_tv);
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder)convertView.getTag();
		}
		// Both texts are written on every bind because a recycled row still holds the previous
		// channel's texts.
		vh.name.setText(channels.get(position).getFc_name());
		vh.shortName.setText(channels.get(position).getFc_short());
		return convertView;
	}
	
	class ViewHolder{
		TextView name;  //  频道
		TextView shortName;  // 台标简称
	}

}
