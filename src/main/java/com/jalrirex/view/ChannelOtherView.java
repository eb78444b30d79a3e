/*
 * One group of unsubscribed channels: a title TextView and a GridView from view_channel_other,
 * filled by initData with an OtherAdapter. OtherAdapter forwards each move-in and move-out call to
 * the ChannelAdapter method it wraps. otherGridView and otherAdapter are public so the code that
 * moves channels between groups can reach them.
 */
package com.jalrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.jalrirex.adapter.ChannelAdapter;
import com.jalrirex.model.ChannelEntity;
import com.garvezo.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组未订阅频道: 组名 + 频道表格(展开全部高度)
 */
public class ChannelOtherView extends BaseFrameLayout {

	/** 未订阅频道适配器, 提供频道移入/移出时用到的方法 */
	public static class OtherAdapter extends ChannelAdapter {

		public OtherAdapter(Context context, List<ChannelEntity> channelList) {
			super(context, channelList);
		}

		/** 标记要移出的频道(文字留空) */
		public void setRemove(int position) {
			setSelectedPosition(position);
		}

		/** 刚插入频道的文字是否可见 */
		public void setVisible(boolean visible) {
			setTextVisible(visible);
		}

		/** 按排序插入, 返回插入位置 */
		public int addItem(ChannelEntity channel) {
			// Returns whatever position insertChannelSorted reports, for callers that need to
			// locate the new cell.
			return insertChannelSorted(channel);
		}

		public void remove() {
			removeSelected();
		}
	}

	private TextView titleView;
	public GridView otherGridView;
	public OtherAdapter otherAdapter;

	public ChannelOtherView(Context context) {
		super(context);
		init(context);
	}

	public ChannelOtherView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ChannelOtherView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.view_channel_other, this, true);
		titleView = (TextView) view.findViewById(R.id.other_title);
		otherGridView = (GridView) view.findViewById(R.id.otherGridView);
	}

	public void initData(List<ChannelEntity> channels, String groupName) {
		titleView.setText(groupName);
		// A null list becomes an empty ArrayList, so the adapter always gets a list; each call
		// replaces both the grid's adapter and otherAdapter.
		otherAdapter = new OtherAdapter(mContext, channels != null ? channels : new ArrayList<ChannelEntity>());
		otherGridView.setAdapter(otherAdapter);
	}
}
