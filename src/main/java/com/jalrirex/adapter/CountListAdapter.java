/*
 * Shows a fixed number of numbered rows that carry no data objects.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvezo.app.R;

public class CountListAdapter extends BaseAdapter {

	Context context;
	/**
	 * getCount reports this value; it is fixed at construction.
	 */
	int count;
	public CountListAdapter(Context context,int count){
		this.context=context;
		this.count=count;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Rows have no backing data, so getItem always returns null.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CountViewHolder vh;
		if (convertView == null) {
			vh = new CountViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.listitem, null);
			vh.numberTv=(TextView) convertView.findViewById(R.id.textView1);
			convertView.setTag(vh);
		} else {
			vh = (CountViewHolder) convertView.getTag();
		}
		// Labels are 1-based; position 0 shows "数量 1 " with a trailing space.
		vh.numberTv.setText("数量 "+(position+1)+" ");
		return convertView;
	}

	class CountViewHolder {
		/**
		 * Only numberTv is looked up and bound; iconIv is left unset.
		 */
		ImageView iconIv;
		TextView numberTv; 
	}

}
