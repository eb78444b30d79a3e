/*
 * Binds LiveItemStruct channels to rows of one layout that holds two styles: sty1 with a title and
 * current-program lines, and sty2 with only a channel title. The style shown depends on whether
 * the channel has bill content and, when it has none, on isTv. With bill content, getCurPlayIndex
 * picks the program whose title is shown, and -99 means there is none.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.model.LiveItemStruct;
import com.jalrirex.model.PlayBillItemStruct;
import com.ocean.util.ObjTool;
import com.garvezo.app.R;

import java.util.List;

public class ChannelListAdapter extends BaseAdapter {
	
	private Context context;
	private boolean isTv = false; //是否为电视直播列表（列表项样式不一样）
	private List<LiveItemStruct> channels;
	public static int maxVisibleItems = 5;
	private String label;
	
	public ChannelListAdapter(List<LiveItemStruct> channels, Context context) {
		this.channels = channels;
		this.context = context;
	}
	
	/**
	 * Only this constructor sets isTv; with isTv true, channels without bill content keep the sty1
	 * style and show the no-bill message.
	 */
	public ChannelListAdapter(List<LiveItemStruct> channels, Context context, boolean isTv) {
		this.channels = channels;
		this.context = context;
		this.isTv = isTv;
	}

	@Override
	public int getCount() {
		return channels.size();
	}

	@Override
	public Object getItem(int position) {
		return channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChannelViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_channellist, null);
			viewHolder = new ChannelViewHolder();
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.title_tv);
			viewHolder.replayLayout = (LinearLayout) convertView.findViewById(R.id.huikan);
			viewHolder.currentProgramTitleView = (TextView) convertView.findViewById(R.id.cur_play_tit_tv);
			viewHolder.currentProgramView = (TextView) convertView.findViewById(R.id.cur_play_tv);
			viewHolder.channelTitleView = (TextView) convertView.findViewById(R.id.title);
			viewHolder.styleLayout1 = (LinearLayout) convertView.findViewById(R.id.sty1);
			viewHolder.styleLayout2 = (LinearLayout) convertView.findViewById(R.id.sty2);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChannelViewHolder) convertView.getTag();
			//show the replay layout
			viewHolder.replayLayout.setVisibility(View.VISIBLE);
		}
		
		// Reset before branching so a recycled row never keeps the no-bill text written by an
		// earlier bind.
		viewHolder.currentProgramView.setText("正在直播:");
		
		LiveItemStruct data = channels.get(position);
		
		// Negated check: this branch runs when ObjTool.isNotNull rejects the bill content.
		if (!ObjTool.isNotNull(data.getBillcontent())) {//没有节目单
			// Tv rows stay on sty1 and show the no-bill message in place of a program title, while
			// other rows switch to the compact sty2 with only the channel title.
			if (isTv) {
				viewHolder.styleLayout1.setVisibility(View.VISIBLE);
				viewHolder.styleLayout2.setVisibility(View.GONE);
				viewHolder.titleView.setText(data.getTitle());
				//设置当前播放
				viewHolder.currentProgramView.setText("暂无节目单");
				viewHolder.currentProgramView.setVisibility(View.VISIBLE);
				viewHolder.currentProgramTitleView.setVisibility(View.GONE);
			} else {
				viewHolder.styleLayout2.setVisibility(View.VISIBLE);
				viewHolder.styleLayout1.setVisibility(View.GONE);
				viewHolder.channelTitleView.setText(data.getTitle());
			}
		} else { //有节目单 
			viewHolder.styleLayout1.setVisibility(View.VISIBLE);
			viewHolder.styleLayout2.setVisibility(View.GONE);
			viewHolder.titleView.setText(data.getTitle());
			// Any index other than -99 is used directly on the bill list, so it must be in range;
			// e.g. index 2 needs at least three entries.
			int curIndex = data.getCurPlayIndex();
			if (curIndex == -99) {//-99 表示没有当前播放的节目
				viewHolder.currentProgramTitleView.setVisibility(View.GONE);
				viewHolder.currentProgramView.setVisibility(View.VISIBLE);
				viewHolder.currentProgramView.setText("暂无节目单");
			}else {
				// Both lines show here: the fixed live-now label set above, and the title of the
				// current program.
				viewHolder.currentProgramView.setVisibility(View.VISIBLE);
				viewHolder.currentProgramTitleView.setVisibility(View.VISIBLE);
				//设置当前播放
				PlayBillItemStruct pbs = data.getBillcontent().get(curIndex);
				viewHolder.currentProgramTitleView.setText(pbs.getTitle());
			}
		}
		
		return convertView;
	}

	class ChannelViewHolder {
		LinearLayout replayLayout;
		TextView titleView;
		TextView currentProgramTitleView;
		TextView currentProgramView;
		
		LinearLayout styleLayout2;
		LinearLayout styleLayout1;
		TextView channelTitleView;
	}
}
