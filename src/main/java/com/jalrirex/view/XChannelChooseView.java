/*
 * Shows TV and radio channels as a grid under two tabs and passes the TvInfo of a tapped cell to
 * the registered listener. Each tab handler sets showTv and calls showChannels, which refills the
 * shared shown list from the static TvFmHolder.tvFm and restyles both tabs. On attach, an empty
 * holder is filled from the cache file or, failing that, by an asynchronous TvFmTask whose result
 * triggers a second showChannels. Until channel data exists, the TV tab falls back to
 * Constants.tvInfoList and the FM tab stays empty.
 */
package com.jalrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.adapter.TvChannelAdapter2;
import com.jalrirex.api.Constants;
import com.jalrirex.api.TvFmHolder;
import com.jalrirex.model.TvFmStruct;
import com.jalrirex.model.TvInfo;
import com.jalrirex.task.TvFmTask;
import com.ocean.net.NetCallBack;
import com.ocean.util.FileTool;
import com.ocean.util.ObjTool;
import com.garvezo.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道选择面板: 电视/广播两栏, 点击频道回调监听
 */
public class XChannelChooseView extends LinearLayout {

	/**
	 * Called from onChannel with the item under the tapped grid cell.
	 */
	public interface OnChannelPaneClickListener {
		void onChannelClick(TvInfo tvInfo);
	}

	/**
	 * Public and looked up once in init; nothing else in this class writes to them.
	 */
	public TextView tv_notice1;
	public TextView tv_notice2;
	private TextView tabTv, tabFm;
	private GridView channelGrid;
	/**
	 * Refilled in place by showChannels, never reassigned: it is the list the adapter was built
	 * with and the one the click handler indexes by position.
	 */
	private List<TvInfo> shown = new ArrayList<TvInfo>();
	private TvChannelAdapter2 adapter;
	/**
	 * True selects the TV list, false the FM list; starts on TV and changes only through the two
	 * tab clicks.
	 */
	private boolean showTv = true;
	private OnChannelPaneClickListener paneClickListener;

	public XChannelChooseView(Context context) {
		super(context);
		init(context);
	}

	public XChannelChooseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * The layout is inflated into this view before any lookup, and the adapter is bound before the
	 * tab handlers can call showChannels and notify it.
	 */
	private void init(Context context) {
		setOrientation(VERTICAL);
		View view = LayoutInflater.from(context).inflate(R.layout.view_channel_choose, this, true);
		tv_notice1 = (TextView) view.findViewById(R.id.tv_notice1);
		tv_notice2 = (TextView) view.findViewById(R.id.tv_notice2);
		tabTv = (TextView) view.findViewById(R.id.tab_tv);
		tabFm = (TextView) view.findViewById(R.id.tab_fm);
		channelGrid = (GridView) view.findViewById(R.id.channel_grid);
		adapter = new TvChannelAdapter2(shown, context);
		channelGrid.setAdapter(adapter);
		channelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid position equals the index in shown, because the adapter was created
				// over that same list.
				onChannel(shown.get(position));
			}
		});
		tabTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showTv = true;
				showChannels();
			}
		});
		tabFm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showTv = false;
				showChannels();
			}
		});
	}

	public void setPaneClickListener(OnChannelPaneClickListener listener) {
		this.paneClickListener = listener;
	}

	/**
	 * Protected so a subclass can send taps elsewhere; with no listener set, a tap does nothing.
	 */
	protected void onChannel(TvInfo tvInfo) {
		if (paneClickListener != null) {
			paneClickListener.onChannelClick(tvInfo);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// 显示时取频道列表: 内存 -> 缓存文件 -> 网络
		if (TvFmHolder.tvFm == null || !TvFmHolder.tvFm.isNotNull()) {
			// Reached only when the holder is null or reports itself empty.
			String text = FileTool.readFile(Constants.tvFmFile);
			// The file text is parsed only when non-empty; otherwise cached stays null and the
			// network branch runs.
			TvFmStruct cached = ObjTool.isNotNull(text) ? new TvFmTask().parseTvFm(text) : null;
			if (cached != null && cached.isNotNull()) {
				TvFmHolder.tvFm = cached;
			} else {
				// Asynchronous: the view is first drawn by the showChannels call at the end of
				// this method, using the fallback or the older data.
				new TvFmTask(new NetCallBack() {
					@Override
					public void onSuccess(Object... obj) {
						// The result is stored only when there is a first argument, it is a
						// TvFmStruct and it reports itself non-empty.
						if (ObjTool.isNotNull(obj) && obj[0] instanceof TvFmStruct && ((TvFmStruct) obj[0]).isNotNull()) {
							TvFmHolder.tvFm = (TvFmStruct) obj[0];
							// Redraws because the earlier synchronous showChannels ran before this
							// data arrived.
							showChannels();
						}
					}

					// On failure nothing changes, so the fallback list stays on screen.
					@Override
					public void onError(Object... obj) {
					}
				}).execute("");
			}
		}
		showChannels();
	}

	private void showChannels() {
		shown.clear();
		TvFmStruct tvFm = TvFmHolder.tvFm;
		// With no data the TV tab gets Constants.tvInfoList and the FM tab gets null; with data,
		// showTv true gives tvFm.tv and false gives tvFm.fm. A null list leaves shown empty.
		List<TvInfo> list = tvFm == null ? (showTv ? Constants.tvInfoList : null) : (showTv ? tvFm.tv : tvFm.fm);
		if (list != null) {
			shown.addAll(list);
		}
		tabTv.setSelected(showTv);
		tabFm.setSelected(!showTv);
		// The selected tab takes the cwzx_read colour and the other cwzx_black, matching the
		// setSelected states above.
		tabTv.setTextColor(getResources().getColor(showTv ? R.color.cwzx_read : R.color.cwzx_black));
		tabFm.setTextColor(getResources().getColor(showTv ? R.color.cwzx_black : R.color.cwzx_read));
		// Needed after every refill because shown is changed in place, so the grid gets no other
		// signal.
		adapter.notifyDataSetChanged();
	}
}
