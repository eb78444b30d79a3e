/*
 * Drop-down list of region names in which the row at the selected index is drawn in a highlight
 * color. The selected index is read from a static field of the traffic activity each time a row is
 * drawn. After changing the list or that index, the caller calls notifyDataChanged to redraw. Item
 * clicks go to the listener set through setOnClickListener, and the popup never closes itself.
 */
package com.jalrirex.view.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrirex.activity.RealtimeTrafficActivity;
import com.garvezo.app.R;

import java.util.ArrayList;

/**
 * 路况地域选择下拉列表, 高亮当前地域
 */
public class PopupWindowStreet extends PopupWindow {

	public interface onClickListener {
		void onItemClick(AdapterView<?> parent, View view, int position, long id);
	}

	private ArrayAdapter<String> adapter;
	private onClickListener listener;

	@SuppressWarnings("deprecation")
	public PopupWindowStreet(final Context context, ArrayList<String> names) {
		super(context);
		ListView listView = new ListView(context);
		listView.setBackgroundColor(0xFFFFFFFF);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,
				names != null ? names : new ArrayList<String>()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = (TextView) super.getView(position, convertView, parent);
				tv.setTextColor(context.getResources().getColor(
						position == RealtimeTrafficActivity.currentCategory ? R.color.cwzx_read : R.color.cwzx_black));
				return tv;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks made before a listener is set are ignored.
				if (listener != null) {
					listener.onItemClick(parent, view, position, id);
				}
			}
		});
		this.setContentView(listView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	public void setOnClickListener(onClickListener listener) {
		this.listener = listener;
	}

	public void notifyDataChanged() {
		adapter.notifyDataSetChanged();
	}
}
