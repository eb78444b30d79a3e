/*
 * Binds ChengDuQuanBean posts to rows that show a title, author, post date, view count and comment
 * count, and reuses views through a holder stored as the tag. A static helper also shortens text
 * to 35 characters followed by an ellipsis.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrirex.model.ChengDuQuanBean;
import com.ocean.util.DateTool;
import com.ocean.util.ObjTool;
import com.garvezo.app.R;

import java.util.List;

public class ChengDuQuanAdapter extends BaseAdapter {
	private Context context;
	private List<ChengDuQuanBean> items;

	public ChengDuQuanAdapter(List<ChengDuQuanBean> items, Context context) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChengDuQuanBean data = items.get(position);
		ChengDuQuanViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_chengduquan, null);
			viewHolder = new ChengDuQuanViewHolder();
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
			viewHolder.usernameView = (TextView) convertView.findViewById(R.id.username);
			viewHolder.addtimeView = (TextView) convertView.findViewById(R.id.addtime);
			viewHolder.viewsView=(TextView) convertView.findViewById(R.id.views);
			viewHolder.commentsView=(TextView) convertView.findViewById(R.id.comments);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChengDuQuanViewHolder) convertView.getTag();
		}

		viewHolder.titleView.setText(data.getTitle());
		viewHolder.usernameView.setText(data.getUsername());
		// getAddtime is in seconds, and multiplying by 1000L gives the milliseconds DateTool
		// formats in long arithmetic; e.g. 1500000000 becomes 1500000000000, which would overflow
		// an int.
		viewHolder.addtimeView.setText("发表于："+DateTool.parseDateString(data.getAddtime()*1000L, "yyyy-MM-dd"));
		viewHolder.viewsView.setText(data.getViews());
		viewHolder.commentsView.setText(data.getComments());

		return convertView;
	}

	class ChengDuQuanViewHolder {
		TextView titleView;
		TextView usernameView;
		TextView addtimeView;
		TextView viewsView;
		TextView commentsView;

	}

	/**
	 * Returns null when ObjTool.isNotNull rejects str. Text of 35 characters or fewer comes back
	 * unchanged, and longer text keeps its first 35 characters plus three dots, so a 40-character
	 * string becomes 38 characters.
	 */
	public static String truncateSummary(String str) {
		String summary = null;
		if (ObjTool.isNotNull(str)) {
			if (str.length() > 35) {
				summary = str.substring(0, 35) + "...";
			} else {
				summary = str;
			}
		}
		return summary;
	}

}
