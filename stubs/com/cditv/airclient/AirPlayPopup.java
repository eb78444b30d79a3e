// Stand-in for the AirPlay client library (not to be had).
package com.cditv.airclient;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.jmdns.ServiceInfo;

/**
 * Stand-in for the AirPlay client's receiver picker: a popup listing the receivers by name; a tap
 * hands the receiver to the listener. With no receivers it says so.
 */
public class AirPlayPopup extends PopupWindow {

	public AirPlayPopup(Activity activity, final AirPlayListener listener, Collection<ServiceInfo> services) {
		super(activity);
		final List<ServiceInfo> list = new ArrayList<ServiceInfo>(services);
		List<String> names = new ArrayList<String>();
		for (ServiceInfo s : list) {
			names.add(s.getName());
		}
		View content;
		if (list.isEmpty()) {
			TextView empty = new TextView(activity);
			empty.setText("没有找到可用的设备");
			empty.setTextColor(Color.WHITE);
			empty.setPadding(40, 40, 40, 40);
			content = empty;
		} else {
			ListView lv = new ListView(activity);
			lv.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names));
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					dismiss();
					listener.onServiceSelected(list.get(position));
				}
			});
			content = lv;
		}
		setContentView(content);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(0xCC000000));
		setOutsideTouchable(true);
		setFocusable(true);
	}

	public void show(View anchor) {
		showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}
}
