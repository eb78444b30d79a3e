/*
 * ColumnItemView variant whose titles come from ChannelEntity names. Its own listener interface
 * and fields hide the base ones, and onTabClick reports the ChannelEntity at the tapped index.
 */
package com.jalrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jalrirex.model.ChannelEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道选项卡(数据为ChannelEntity)
 */
public class ColumnItemViewChannelCat extends ColumnItemView {

	public interface OnItemSelectedListener {
		void onItemSelected(View v, ChannelEntity item, int pos);
	}

	private List<ChannelEntity> channels;
	private OnItemSelectedListener listener;

	public ColumnItemViewChannelCat(Context context) {
		super(context);
	}

	public ColumnItemViewChannelCat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColumnItemViewChannelCat(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * This overload sets only this class's channels and listener, leaving the base items and
	 * listener unset; that works because onTabClick below does not use them.
	 */
	public void initColumn(List<ChannelEntity> items, int heightDp, OnItemSelectedListener l) {
		this.channels = items;
		this.listener = l;
		List<String> titles = new ArrayList<String>();
		for (ChannelEntity c : items) {
			titles.add(c.getName());
		}
		setTitles(titles, heightDp);
	}

	@Override
	protected void onTabClick(View v, int pos) {
		if (listener != null) {
			listener.onItemSelected(v, channels.get(pos), pos);
		}
	}
}
