/*
 * Lists YueStruct programs with a name, category and broadcast time, alternating two grey
 * backgrounds by row parity. Rows are reused through a holder tag, and the background is set again
 * on each bind so a reused row takes the color of its new position.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrirex.model.YueStruct;
import com.garvezo.app.R;

import java.util.List;

public class YueListAdapter extends BaseAdapter {
	
	private Context context;
	private List<YueStruct> programs;

	public YueListAdapter(List<YueStruct> programs, Context context) {
		this.programs = programs;
		this.context = context;
	}

	@Override
	public int getCount() {
		return programs.size();
	}

	@Override
	public Object getItem(int position) {
		return programs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		YueViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_yue, null);
			viewHolder = new YueViewHolder();
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.pdname_tv);
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.time_tv);
			viewHolder.categoryView = (TextView) convertView.findViewById(R.id.cat_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (YueViewHolder) convertView.getTag();
		}
		
		//设置item背景颜色（交替颜色）
		if ((position % 2) == 0) {
			// Even positions get the lighter grey (230) and odd positions the darker one (217):
			// position 0 is light, 1 is dark, 2 is light.
			convertView.setBackgroundColor(Color.rgb(230, 230, 230));
		} else {
			convertView.setBackgroundColor(Color.rgb(217, 217, 217));
		}
		
		YueStruct pbs = programs.get(position);
		
		viewHolder.titleView.setText(pbs.pdName);
		viewHolder.categoryView.setText(pbs.catName);
		// The time is shown as stored, after a fixed label, with no formatting.
		viewHolder.timeView.setText("播出时间:" + pbs.time);
		
		return convertView;
	}

	class YueViewHolder {
		TextView titleView;
		TextView categoryView;
		TextView timeView;
	}
}
