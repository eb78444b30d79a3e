/*
 * An abstract BaseAdapter whose getItem returns null and getItemId returns 0, leaving count and
 * views to subclasses.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

public abstract class BaseContextAdapter extends BaseAdapter {
	private Context context;

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

}
