/*
 * Lists CategoryStruct names in rows with alternating backgrounds. Row views are reused through a
 * holder.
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
 * 节目列表查分类
 */
public class ChannelCategoryAdapter extends BaseAdapter {
	public List<CategoryStruct> categories;
		/**
		 * Read directly by getCount, getItem and getView.
		 */
		Context context;

		public ChannelCategoryAdapter(List<CategoryStruct> categories,
									  Context context) {
			this.categories = categories;
			this.context = context;
		}
		@Override
		public int getCount() {
			return categories.size();
		}

		@Override
		public Object getItem(int position) {
			return categories.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ChannelCategoryViewHolder vh;
			if (convertView == null) {
				view = LayoutInflater.from(context).inflate(R.layout.list_item_jplm_channel, null);
				vh = new ChannelCategoryViewHolder();
				vh.nameTv = (TextView) view.findViewById(R.id.cat_name_tv);
				view.setTag(vh);
			} else {
				vh = (ChannelCategoryViewHolder) view.getTag();
			}

			// The background is set on every bind, because a recycled view may come from a row of
			// the other parity. Even positions such as 0 and 2 use lv_selector_js, and odd
			// positions use lv_selector_os.
			if(position % 2 ==0) {
				view.setBackgroundResource(R.drawable.lv_selector_js);
			}
			else {
				view.setBackgroundResource(R.drawable.lv_selector_os);
			}

			// Binds the category name into the row's text view.
			vh.nameTv.setText(categories.get(position).getCatname());

			return view;
		}

		class ChannelCategoryViewHolder {
			TextView nameTv;
		}

}
