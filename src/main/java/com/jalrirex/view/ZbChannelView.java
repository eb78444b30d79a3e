/*
 * Shows one group of live channels: a title chosen from the first channel's type, then channel
 * rows built by ChannelListAdapter into a plain LinearLayout. Rows start capped at
 * ChannelListAdapter.maxVisibleItems, and the more button rebuilds them with no cap. A row tap
 * opens the TV or radio live screen by that channel's own type, and its replay control opens the
 * programme guide.
 */
package com.jalrirex.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.activity.AudioLivingBroadcastActivity;
import com.jalrirex.activity.LivePlayBillListActivity;
import com.jalrirex.activity.VideoZBActivity;
import com.jalrirex.adapter.ChannelListAdapter;
import com.jalrirex.model.LiveItemStruct;
import com.jalrirex.model.LiveStruct;
import com.ocean.util.TranTool;
import com.garvezo.app.R;

import java.util.List;

/**
 * 一组直播频道: 标题 + 频道列表(最多显示5个, 可展开), 点击进入直播, 点回看进入节目单
 */
public class ZbChannelView extends BaseFrameLayout {

	private TextView titleView;
	private LinearLayout channelLayout;
	private TextView moreView;
	/**
	 * Set by loadLiveData, which must run before the more button is tapped.
	 */
	private List<LiveItemStruct> channels;
	private ChannelListAdapter adapter;

	public ZbChannelView(Context context) {
		super(context);
		init(context);
	}

	public ZbChannelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ZbChannelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.view_zb_channel, this, true);
		titleView = (TextView) view.findViewById(R.id.zb_title);
		channelLayout = (LinearLayout) view.findViewById(R.id.zb_channels);
		moreView = (TextView) view.findViewById(R.id.zb_more);
		moreView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passing the full size removes the cap, so every channel is shown and the button
				// hides itself.
				showChannels(channels.size());
			}
		});
	}

	/**
	 * @param live 一组频道
	 * @param index 在直播列表中的位置
	 */
	public void loadLiveData(LiveStruct live, int index) {
		channels = live.getData();
		// Only the first channel decides the label; an empty list counts as radio.
		boolean isTv = channels.size() > 0 && "tv".equals(channels.get(0).getTvorfm());
		pageName = "直播";
		// pageName and wCat are set here so every group view carries the same page name and its
		// own category.
		wCat = isTv ? "电视直播" : "广播直播";
		titleView.setText(wCat);
		// live.getData() must not be null, since channels.size() is read above.
		adapter = new ChannelListAdapter(channels, mContext, isTv);
		// Starts with the capped row count.
		showChannels(ChannelListAdapter.maxVisibleItems);
	}

	private void showChannels(int max) {
		channelLayout.removeAllViews();
		// Example with a cap of 5: 8 channels give count 5 and the more button shown; the full
		// expand gives count 8 and hides it.
		int count = Math.min(max, channels.size());
		for (int i = 0; i < count; i++) {
			final LiveItemStruct item = channels.get(i);
			// getView is called with a null convertView, so each row is freshly made; rows are
			// rebuilt from scratch on every call since the layout is cleared first.
			View row = adapter.getView(i, null, channelLayout);
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openLive(item);
				}
			});
			// The replay control is optional in the row layout, so it is wired only when present.
			View replay = row.findViewById(R.id.huikan);
			if (replay != null) {
				replay.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						openPlayBill(item);
					}
				});
			}
			channelLayout.addView(row);
		}
		moreView.setVisibility(count < channels.size() ? VISIBLE : GONE);
	}

	private void openLive(LiveItemStruct item) {
		Bundle bundle = new Bundle();
		bundle.putString("title", item.getTitle());
		bundle.putString("playBillID", item.getPlaybillid());
		bundle.putString("catID", item.getCatid());
		bundle.putString("conID", item.getId());
		bundle.putString("android_url", item.getAndroid_url());
		bundle.putString("android_url_hf", item.getAndroid_url_hf()); // VideoZB passes it on to the programme guide
		bundle.putSerializable("liStruct", item);
		// The target screen follows each item's own type, not the group label.
		if ("tv".equals(item.getTvorfm())) {
			TranTool.toAct(mContext, VideoZBActivity.class, bundle);
		} else {
			TranTool.toAct(mContext, AudioLivingBroadcastActivity.class, bundle);
		}
	}

	private void openPlayBill(LiveItemStruct item) {
		// Sends the ids and both hf URLs with an empty source.
		Bundle bundle = new Bundle();
		bundle.putString("title", item.getTitle());
		bundle.putString("playBillID", item.getPlaybillid());
		bundle.putString("catID", item.getCatid());
		bundle.putString("conID", item.getId());
		bundle.putString("source", "");
		bundle.putString("android_url_hf", item.getAndroid_url_hf());
		bundle.putString("ios_url_hf", item.getIos_url_hf());
		TranTool.toAct(mContext, LivePlayBillListActivity.class, bundle);
	}
}
