/*
 * Feeds a menu of ActionMenuStruct titles, one text cell per menu, with each cell one fifth of the
 * display width. The row count is read once in the constructor, so getCount does not see later
 * changes to the list's size.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrirex.model.ActionMenuStruct;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;
import com.garvezo.app.R;

import java.util.List;

public class ActionMenuAdapter extends BaseAdapter {
	private List<ActionMenuStruct> menus;
	private Context context;
	private int menuCount;

	public ActionMenuAdapter(List<ActionMenuStruct> menus, Context context) {
		this.menus = menus;
		this.context = context;

		// menuCount stays 0 unless ObjTool.isNotNull accepts the list, and getCount then reports
		// an empty menu.
		if (ObjTool.isNotNull(menus)) {
			menuCount = menus.size();
		}
	}

	@Override
	public int getCount() {
		return menuCount;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the ActionMenuStruct, so callers look the menu up in
		// their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ActionMenuViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_lanmu_text, null);
			viewHolder = new ActionMenuViewHolder();
			viewHolder.typeView = (TextView) convertView.findViewById(R.id.type_tv);
			// The width is set only when a cell is first inflated, and recycled cells keep it;
			// e.g. a 1080-pixel display width gives 1080 / 5 = 216-pixel cells.
			viewHolder.typeView.setWidth(PhoneUtil.getDMWidth(context) / 5);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ActionMenuViewHolder) convertView.getTag();
		}

		viewHolder.typeView.setText(menus.get(position).getTitle());

		return convertView;
	}

	class ActionMenuViewHolder {
		TextView typeView;
	}
}
