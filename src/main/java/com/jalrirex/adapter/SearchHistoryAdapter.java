/*
 * Shows search history strings, each with a delete button. Each bind tags the button with its row
 * position. A click removes that entry by index, redraws the list and then tells an optional
 * OnItemDeleteListener the removed index.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ocean.util.ObjTool;
import com.garvezo.app.R;

import java.util.List;

/**
 * 搜索历史
 */
public class SearchHistoryAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	public List<String> items;
	private OnItemDeleteListener deleteListener;

	public SearchHistoryAdapter(List<String> searchHistory, Context _context) {
		this.items = searchHistory;
		this.inflater = LayoutInflater.from(_context);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int item) {
		return items.get(item);
	}

	public long getItemId(int id) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_search_hot_his,
					null);
			vh = new ViewHolder();
			vh.text = (TextView) convertView.findViewById(R.id.tv);
			vh.deleteButton = (ImageView) convertView.findViewById(R.id.delete);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.text.setText(items.get(position));

		// The tag is refreshed on every bind, so a recycled row's button removes its current
		// entry, not the one it showed before.
		vh.deleteButton.setTag(position);
		vh.deleteButton.setOnClickListener(deleteClickListener);
		return convertView;
	}

	class ViewHolder {
		TextView text;
		ImageView deleteButton;
	}

	private View.OnClickListener deleteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Unboxed to int, so remove(int) deletes by index. For example, tapping row 2 of [a,
			// b, c] removes c and reports 2 after the list is already shorter.
			int position = (Integer) v.getTag();
			items.remove(position);
			notifyDataSetChanged();
			if (ObjTool.isNotNull(deleteListener)) {
				deleteListener.onDelete(position);
			}
		}
	};

	/**
	 * 删除事件监听
	 */
	public interface OnItemDeleteListener {
		public void onDelete(int index);
	}

	/**
	 * Passing null turns the callback off; deletes still happen.
	 */
	public void setDeleteListener(OnItemDeleteListener listener) {
		deleteListener = listener;
	}

}
