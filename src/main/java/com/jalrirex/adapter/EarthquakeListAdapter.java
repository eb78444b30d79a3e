/*
 * Shows ContentStruct entries as dizhen_list_item rows with a title, a description and a time
 * formatted from the item's date. This adapter owns its list instead of being handed one: clear
 * and addItems change it and then call notifyDataSetChanged so the list view refreshes.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrirex.model.ContentStruct;
import com.garvezo.app.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EarthquakeListAdapter extends BaseAdapter {
	/**
	 * getItems returns this same object, so changes made through that reference skip
	 * notifyDataSetChanged and the caller must trigger the refresh.
	 */
	List<ContentStruct> items=new ArrayList<ContentStruct>();
	
	private Context context;
	
	
	public EarthquakeListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EarthquakeViewHolder holder=null;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.dizhen_list_item, null);

			holder = new EarthquakeViewHolder();
			
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.description = (TextView) convertView.findViewById(R.id.tv_description);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);

			convertView.setTag(holder);
		} else {
			holder = (EarthquakeViewHolder) convertView.getTag();
		}
		
		ContentStruct item = items.get(position);
		
		holder.title.setText(item.getTitle());
		holder.description.setText(item.getDescription());
		holder.time.setText(formatTime(item.getDate()));
		
		return convertView;
	}
	
	// Formats a Unix timestamp in seconds; returns the input unchanged if it cannot be parsed
	public String formatTime(String time) {
		Long timetag = 0l;
		String reslultnyrl = "";
		try {
			// 获取 Date对象
			timetag = Long.valueOf(time);
			// The value is read as seconds and multiplied by 1000 because Date takes milliseconds,
			// so "1500000000" becomes 1500000000000 ms and is printed in the device's default time
			// zone.
			Date date = new Date(timetag * 1000);

			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String str = sf.format(date);
			
			reslultnyrl = str;

		} catch (Exception e) {
			// Any parse failure, including a non-numeric or null string, lands here and the
			// original text is returned, so "abc" is displayed as "abc".
			e.printStackTrace();
			reslultnyrl = time;
		}

		return reslultnyrl;
	}
	
	public void clear() { 
		items.clear(); 
		notifyDataSetChanged(); 
    } 
	
	public void addItems(List<ContentStruct> datas) { 
		
		// A null list is ignored and triggers no refresh; otherwise the new entries are appended
		// after the current ones, so repeated calls accumulate.
		if(datas != null)
		{
			items.addAll(datas); 
			notifyDataSetChanged(); 
		}
    }
	
	public List<ContentStruct> getItems() { 
		return items;
	}
	
	class EarthquakeViewHolder{
		TextView title;
		TextView description;
		TextView time;
	}
}
