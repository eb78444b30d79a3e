/*
 * Shows each ContentStruct's title in a one-line row, reusing recycled rows through a ViewHolder
 * kept in the view tag. getCount and getItem read the list passed in, so changes to it appear
 * after notifyDataSetChanged.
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

import java.util.List;

public class RelationAdapter extends BaseAdapter {
	private List<ContentStruct> items;
	private Context context;
	
	public RelationAdapter(List<ContentStruct> conItems,Context _context){
		this.items=conItems;
		this.context=_context;
	}
	
	public int getCount() {
		return items.size();
	}

	public Object getItem(int item) {
		return items.get(item);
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
			convertView=LayoutInflater.from(context).inflate(R.layout.list_item_relation,null);
			vh=new ViewHolder();
			vh.title=(TextView)convertView.findViewById(R.id.title);
			// Later calls read the holder back from the tag instead of looking up the title view
			// again.
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder)convertView.getTag();
		}
		
		ContentStruct data=items.get(position);
		vh.title.setText(data.getTitle());
		return convertView;
	}
	
	class ViewHolder{
		TextView title;
	}

}
