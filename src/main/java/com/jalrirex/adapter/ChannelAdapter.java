/*
 * Backs an editable channel list whose rows show each ChannelEntity's name. The list can be
 * changed through addChannel, insertChannelSorted, removeSelected and setChannels.
 * selectedPosition and lastInsertPos record which rows getView leaves blank: the selected row, and
 * the newly inserted row while textVisible is false. Mutators other than setChannels and
 * setTextVisible call notifyDataSetChanged themselves.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrirex.model.ChannelEntity;
import com.ocean.util.LogUtils;
import com.garvezo.app.R;

import java.util.List;

public class ChannelAdapter extends BaseAdapter{
	
	/**
	 * A value of -1 means nothing is selected; removeSelected resets the field to this value.
	 */
	public int selectedPosition =-1;// 选中的位置
	/**
	 * Set by insertChannelSorted; getView blanks this row's text while textVisible is false.
	 */
	public int lastInsertPos = 0;//最近插入的位置
	private Context context;
	/**
	 * Holds only the text view of the most recently built row.
	 */
	private TextView textView;
	boolean textVisible=true;//文字是否可见
	public List<ChannelEntity> channels;

	/**
	 * 初始化频道列表
	 * 
	 * @param context
	 * @param channelList
	 */
	public ChannelAdapter(Context context, List<ChannelEntity> channelList) {
		this.context = context;
		this.channels = channelList;
	}

	public int getCount() {
		return (channels == null) ? 0 : channels.size();
	}

	public ChannelEntity getChannel(int position) {
		// Returns null for an empty or null list; any other position goes straight to List.get.
		return ((channels == null||channels.size()==0) ? null : channels.get(position));
	}

	@Override
	public Object getItem(int i) {
		return getChannel(i);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view=null;
		// A new row is inflated on every call and convertView is ignored, so no view is reused.
		view = LayoutInflater.from(context).inflate(R.layout.channel_item,
				null);
		textView = (TextView) view.findViewById(R.id.text_item);
		ChannelEntity channel = getChannel(position);
		//********设置频道名称
		textView.setText(channel.getName());
		// Writes each channel's name and source to the log every time a row is bound.
		LogUtils.e("name: "+channel.getName()+",source: "+channel.getSource());

		// Hides the name of the newly inserted row while text is set to invisible.
		if(!textVisible&&position==lastInsertPos){
			textView.setText("");
		}

		// The selected row is drawn with empty text.
		if (selectedPosition == position) {
			textView.setText("");// 设置为空
		}
		return view;
	}
	
	/**
	 * 获取频道列表
	 * @return
	 */
	public List<ChannelEntity> getChannels() {
		return channels;
	}

	/**
	 * 添加频道列表
	 */
	public void addChannel(ChannelEntity item) {
		channels.add(item);
		notifyDataSetChanged();
	}

	/**
	 * 按照sort排序插入频道列表, 返回插入到的位置,如果是第一个返回0
	 * 
	 * @param category
	 */
	public int insertChannelSorted(ChannelEntity category) {
		// Returns 0 when the list is null.
		int insertPos=0;
		if(channels!=null){
			insertPos=channels.size();
				try {
					for (int i = 0; i < channels.size(); i++) {
						ChannelEntity tmp = channels.get(i);
						// The new channel goes before the first entry with a smaller sort value,
						// which keeps the list in descending order. For example, inserting sort 4
						// into [5,3,1] stops at index 1 and gives [5,4,3,1]. An equal value does
						// not stop the scan, so inserting 3 lands after the existing 3.
						if (Integer.parseInt(category.sort) > Integer.parseInt(tmp.sort)) {
							insertPos=i;
							break;
						}
					}
				} catch (NumberFormatException e) {
					// If a sort value fails to parse, nothing is inserted and lastInsertPos is not
					// updated. The return value is then the list size.
					return insertPos;
				}
				lastInsertPos=insertPos;
				channels.add(insertPos, category);
				notifyDataSetChanged();
		}
		// A null list also ends up with lastInsertPos set to 0.
		lastInsertPos=insertPos;
		return lastInsertPos;
	}

	/**
	 * 设置选中的position,并且刷新adapter
	 * @param position
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	/**
	 * 删除选中的频道
	 */
	public void removeSelected() {
		if(selectedPosition>-1){
			// Removes the channel at selectedPosition and clears the selection, so a second call
			// does nothing.
			channels.remove(selectedPosition);
			selectedPosition=-1;
			notifyDataSetChanged();
		}
	}

	/**
	 * 设置更改频道
	 *
	 * @param list
	 */
	public void setChannels(List<ChannelEntity> list) {
		// Unlike addChannel, this does not call notifyDataSetChanged.
		this.channels = list;
	}
	
	public boolean getTextVisible() {
		return textVisible;
	}

	public void setTextVisible(boolean textVisible) {
		// The view is not refreshed here; the new value takes effect at the next bind.
		this.textVisible = textVisible;
	}
	
}
