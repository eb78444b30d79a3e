/*
 * Lists Block.MenusEntity entries by name. A holder-based row is inflated only when no recycled
 * view is available.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrirex.model.Block;
import com.garvezo.app.R;

import java.util.List;

public class MenuAdapter extends BaseAdapter {

	/**
	 * The list is public and read directly, so changes to it appear only after
	 * notifyDataSetChanged.
	 */
	public  List<Block.MenusEntity> menus;
		Context context;

		public MenuAdapter(List<Block.MenusEntity> menus, Context context) {
			this.menus = menus;
			this.context = context;
		}
		@Override
		public int getCount() {
			return menus.size();
		}

		@Override
		public Object getItem(int position) {
			return menus.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so item ids cannot be used to track rows.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			MenuViewHolder vh;
			if (convertView == null) {
				view = LayoutInflater.from(context).inflate(R.layout.list_item_children_menu, null);
				vh = new MenuViewHolder();
				vh.nameTv = (TextView) view.findViewById(R.id.name);
				// The holder is kept in the tag so reused rows skip the lookup.
				view.setTag(vh);
			} else {
				vh = (MenuViewHolder) view.getTag();
			}

			// Only the menu entry's name is shown.
			vh.nameTv.setText(menus.get(position).getName());

			return view;
		}

		class MenuViewHolder {
			TextView nameTv;
		}
}
