/*
 * Binds a list of category entries to rows that show each category's name, plus a time text when
 * one of the entry's extra items has the type "live_time_str". The time text is that item's icon
 * string with every ";;" removed. getView reuses recycled rows through a holder stored as the view
 * tag, so the time text is rewritten on every bind.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrirex.model.CateEntity;
import com.jalrirex.model.ItvOther;
import com.ocean.util.ObjTool;
import com.garvezo.app.R;

import java.util.List;

/**
 *  客户端: 二级目录
 */
public class CategoryAdapter3 extends BaseAdapter {
	private List<CateEntity> categories = null;
	private Context context = null;
	private LayoutInflater inflater = null;
	
	public CategoryAdapter3(Context context, List<CateEntity> data) {
		this.categories = data;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	public int getCount() {
		// A list that fails ObjTool.isNotNull gives a count of zero, so the list shows no rows.
		return (ObjTool.isNotNull(this.categories) ? categories.size() : 0);
	}

	public Object getItem(int position) {
		// Returns the position itself, not the CateEntity; a caller that needs the entry must
		// index the list it passed in.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_dianbo, null);
			holder = new CategoryHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.title);
			holder.timeText=(TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		}else {
			holder = (CategoryHolder) convertView.getTag();
		}
		
		holder.titleText.setText(categories.get(position).getCatname());
		
		if(ObjTool.isNotNull(categories.get(position))
				&&ObjTool.isNotNull(categories.get(position).getItv_other())){
		// Scans the extra items in order and stops at the first match, so later matches are
		// ignored. Example: items typed "a" then "live_time_str" put the second item's text in the
		// time view.
		for(int i=0;i<categories.get(position).getItv_other().size();i++){
			if("live_time_str".equals(((ItvOther) categories.get(position).getItv_other().get(i)).getType())){
				holder.timeText.setText(categories.get(position).getCatname());
				holder.timeText.setText(((ItvOther) categories.get(position).getItv_other().get(i)).getIcon().replace(";;", ""));
				holder.timeText.setVisibility(View.VISIBLE);
				// Returning here skips the clearing below, so a matched row keeps its time text.
				return convertView;
			}
		}
		}
	
		// Without such an item, the time view is cleared.
		holder.timeText.setText("");
		return convertView;
	}

	/**
	 * Caches the two text views of a newly inflated row so that recycled rows skip findViewById.
	 */
	private class CategoryHolder{
		TextView titleText = null;
		//点播的时间
		TextView timeText = null;
	}
}
