/*
 * A list adapter that shows one area name per row in a plain TextView created in code, with no
 * layout resource.
 */
package com.jalrirex.area;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class SimpleAreaAdapter extends BaseAdapter {
	private List<AreaBean> dataList;
	private Context context;

	public SimpleAreaAdapter(Context context, List<AreaBean> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list shows nothing.
		return null == dataList ? 0 : dataList.size();
	}

	public AreaBean getArea(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int i) {
		return getArea(i);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = null;
		// Only a fresh row gets the minimum height and gravity; a recycled view is taken to be a
		// TextView made here.
		if (convertView == null) {
			tv = new TextView(context);
			tv.setMinHeight(50);
			tv.setGravity(Gravity.CENTER_VERTICAL);
		} else {
			tv = (TextView) convertView;
		}
		AreaBean bean = dataList.get(position);
		tv.setText(bean.getArea_name());
		return tv;
	}
}
