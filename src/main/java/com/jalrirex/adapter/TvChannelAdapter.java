/*
 * Lists TvInfo channels, showing each one's short name and full name. Row views are reused through
 * a holder.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrirex.model.TvInfo;
import com.garvezo.app.R;

import java.util.List;

/**
 *  节目列表分类
 */
public class TvChannelAdapter extends BaseAdapter {
	/**
	 * The list is public and read directly by every adapter method.
	 */
	public List<TvInfo> tvInfos;
		Context context;

		public TvChannelAdapter(List<TvInfo> tvInfos,
								Context context) {
			this.tvInfos = tvInfos;
			this.context = context;
		}
		@Override
		public int getCount() {
			return tvInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return tvInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			TvChannelViewHolder vh;
			if (convertView == null) {
				view = LayoutInflater.from(context).inflate(R.layout.list_item_tv_channel, null);
				vh = new TvChannelViewHolder();
				vh.shortNameTv = (TextView) view.findViewById(R.id.cat_name_tv1);
				vh.nameTv = (TextView)view.findViewById(R.id.cat_name_tv2);
				// Storing the holder in the tag lets reused rows skip the two lookups.
				view.setTag(vh);
			} else {
				vh = (TvChannelViewHolder) view.getTag();
			}

			// Both text views are set on every bind, so no text is left over from a recycled row.
			vh.shortNameTv.setText(tvInfos.get(position).getFc_short());
			vh.nameTv.setText(tvInfos.get(position).getFc_name());

			return view;
		}

		class TvChannelViewHolder {
			TextView shortNameTv;
			TextView nameTv;
		}
}
