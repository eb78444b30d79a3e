/*
 * Lists search hot words, one string per row. It reuses the search-history row layout and hides
 * that layout's delete control, because hot words cannot be deleted.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvezo.app.R;

import java.util.ArrayList;

/**
 * 搜索热词
 */
public class HotWordAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> words;

	public HotWordAdapter(Context context, ArrayList<String> words) {
		this.context = context;
		this.words = words;
	}

	@Override
	public int getCount() {
		// A null word list shows no rows. Later lookups index into the list directly.
		return words == null ? 0 : words.size();
	}

	@Override
	public Object getItem(int position) {
		return words.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are reused, so the text and the delete visibility are set on every call, not only
		// when the row is inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_search_hot_his, null);
		}
		((TextView) convertView.findViewById(R.id.tv)).setText(words.get(position));
		// 热词没有删除按钮
		View del = convertView.findViewById(R.id.delete);
		// The null check lets the adapter work with a row layout that has no delete view.
		if (del != null) {
			del.setVisibility(View.GONE);
		}
		return convertView;
	}
}
