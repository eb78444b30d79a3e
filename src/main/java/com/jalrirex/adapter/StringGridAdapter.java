/*
 * Binds an array of strings to grid cells, each showing one label and a right divider line. Cells
 * are treated in groups of three, and the divider is hidden on the last cell of each group. The
 * array is kept as given, and its length is the count.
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

/**
 *  适配器：绑定字符串数组到网格
 */
public class StringGridAdapter extends BaseAdapter {
	private String[] labels = null;
	private Context context = null;
	private LayoutInflater inflater = null;
	
	public StringGridAdapter(Context context, String[] data) {
		this.labels = data;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// An empty array gives an empty grid.
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StringHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gridview_item, null);
			holder = new StringHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.gridview_text);
			holder.imageView = (ImageView) convertView.findViewById(R.id.gridview_img);
			holder.lineRight = convertView.findViewById(R.id.line_right);
			holder.lineBelow = convertView.findViewById(R.id.line_below);
			convertView.setTag(holder);
		}else {
			holder = (StringHolder) convertView.getTag();
		}
		holder.textView.setText(labels[position]);
		// position % 3 == 2 picks every third cell: positions 2, 5 and 8 hide the line, while 0,
		// 1, 3 and 4 show it.
		if(position%3==2){
			holder.lineRight.setVisibility(View.GONE);
		}else{
			// The line is made visible again explicitly because a recycled cell may arrive with it
			// hidden.
			holder.lineRight.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	/**
	 * Holds the views looked up once when a cell is inflated and reused through the view tag.
	 */
	private class StringHolder {
		View lineRight;
		View lineBelow;
		TextView textView = null;
		ImageView imageView = null;
	}

}
