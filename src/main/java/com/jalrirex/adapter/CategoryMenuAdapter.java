/*
 * Feeds a menu of CategoryStruct names, one text cell per category, using the same item layout and
 * fifth-of-width sizing as the action menu. The row count is read once in the constructor, so
 * later changes to the list's size are not reflected.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrirex.model.CategoryStruct;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;
import com.garvezo.app.R;

import java.util.List;

public class CategoryMenuAdapter extends BaseAdapter {
	private List<CategoryStruct> categories;
	private Context context;
	private int categoryCount;

	public CategoryMenuAdapter(List<CategoryStruct> categories, Context context) {
		this.categories = categories;
		this.context = context;

		// categoryCount stays 0 unless ObjTool.isNotNull accepts the list, so getCount then
		// reports no rows.
		if (ObjTool.isNotNull(categories)) {
			categoryCount = categories.size();
		}
	}

	@Override
	public int getCount() {
		return categoryCount;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the CategoryStruct.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryMenuViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_lanmu_text, null);
			viewHolder = new CategoryMenuViewHolder();
			viewHolder.typeView = (TextView) convertView.findViewById(R.id.type_tv);
			// Set only at inflation and kept on reuse; e.g. a 720-pixel display width gives 720 /
			// 5 = 144-pixel cells.
			viewHolder.typeView.setWidth(PhoneUtil.getDMWidth(context) / 5);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CategoryMenuViewHolder) convertView.getTag();
		}

		viewHolder.typeView.setText(categories.get(position).getCatname());

		return convertView;
	}

	class CategoryMenuViewHolder {
		TextView typeView;
	}
}
