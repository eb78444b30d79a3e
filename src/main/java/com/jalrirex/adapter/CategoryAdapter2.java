/*
 * Shows each category's name in a single text view, reusing recycled rows through a ViewHolder
 * kept in the view tag.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrirex.model.CategoryStruct;
import com.garvezo.app.R;

import java.util.List;

/**
 * 分类Adapter
 */
public class CategoryAdapter2 extends BaseAdapter {
	/**
	 * Public so callers can change the list; notifyDataSetChanged must follow for the rows to be
	 * rebuilt.
	 */
	public List<CategoryStruct> categories;
	Context context;
	
	public CategoryAdapter2(List<CategoryStruct> categoryList,Context _context){
		this.categories=categoryList;
		this.context=_context;
	}
	
	public int getCount() {
		return categories.size();
	}

	public Object getItem(int item) {
		return categories.get(item);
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
			convertView=LayoutInflater.from(context).inflate(R.layout.list_item_xhome_channel, null);
			vh=new ViewHolder();
			vh.name=(TextView)convertView.findViewById(R.id.cat_name_tv);
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder)convertView.getTag();
		}
		vh.name.setText(categories.get(position).getCatname());
		return convertView;
	}
	
	class ViewHolder{
		TextView name;  //  频道
	}

}
