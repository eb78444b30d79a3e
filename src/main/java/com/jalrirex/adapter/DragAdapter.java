/*
 * Backs a draggable grid of the user's channels and works on the caller's list directly, not on a
 * copy. During a drag, exchange moves an item and records its new position as held, and endDrag
 * clears that mark. setRemove marks a position and remove deletes it. A held position, a marked
 * position, or the last item while isVisible is false renders with blank text, so its cell keeps
 * its place while the label is hidden.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrirex.model.ChannelEntity;
import com.garvezo.app.R;

import java.util.List;

/**
 * 用户频道(可拖动排序)
 */
public class DragAdapter extends BaseAdapter {

	private Context context;
	private List<ChannelEntity> channelList;
	/** 新加入的最后一项文字是否可见 */
	private boolean isVisible = true;
	/** 要删除的位置 */
	public int removePosition = -1;
	/** 拖动中隐藏的位置 */
	private int holdPosition = -1;

	public DragAdapter(Context context, List<ChannelEntity> channelList) {
		this.context = context;
		this.channelList = channelList;
	}

	@Override
	public int getCount() {
		return channelList == null ? 0 : channelList.size();
	}

	public ChannelEntity getChannel(int position) {
		return channelList.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getChannel(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call. Text is only ever disabled here, never
		// re-enabled, so a fresh view cannot inherit the grey state from another channel.
		View view = LayoutInflater.from(context).inflate(R.layout.channel_item, null);
		TextView textView = (TextView) view.findViewById(R.id.text_item);
		ChannelEntity channel = getChannel(position);
		textView.setText(channel.getName());
		// 固定频道文字变灰
		if ("1".equals(channel.getFixed())) {
			textView.setEnabled(false);
		}
		// Example: with five channels and isVisible false, position 4 shows no text until
		// setVisible(true) is called and the grid is redrawn.
		if ((!isVisible && position == channelList.size() - 1) || position == removePosition
				|| position == holdPosition) {
			textView.setText("");
		}
		return view;
	}

	public void addItem(ChannelEntity channel) {
		channelList.add(channel);
		notifyDataSetChanged();
	}

	/** 交换位置(拖动排序) */
	public void exchange(int from, int to) {
		// The target position is held even when from equals to, so the dragged cell stays blank
		// until endDrag.
		holdPosition = to;
		if (from == to) {
			notifyDataSetChanged();
			return;
		}
		// Removing before inserting shifts the later items. From [A,B,C,D], exchange(0,2) first
		// gives [B,C,D] and then [B,C,A,D].
		ChannelEntity item = channelList.remove(from);
		channelList.add(to, item);
		notifyDataSetChanged();
	}

	/** 拖动结束 */
	public void endDrag() {
		holdPosition = -1;
		notifyDataSetChanged();
	}

	public void setRemove(int position) {
		removePosition = position;
		notifyDataSetChanged();
	}

	public void remove() {
		// An out-of-range or unset mark deletes nothing, but the mark is still cleared and the
		// grid redrawn.
		if (removePosition > -1 && removePosition < channelList.size()) {
			channelList.remove(removePosition);
		}
		removePosition = -1;
		notifyDataSetChanged();
	}

	public List<ChannelEntity> getChannelList() {
		return channelList;
	}

	/**
	 * The grid is not refreshed here, so the caller must trigger a redraw for the change to show.
	 */
	public void setVisible(boolean visible) {
		isVisible = visible;
	}
}
