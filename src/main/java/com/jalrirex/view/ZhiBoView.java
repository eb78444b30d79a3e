/*
 * Live page that lists channel groups with pull-to-refresh. loadLiveData stores the category,
 * shows the loading view and sends the request; a pull reruns the same request with the stored
 * category. On success each group with channel data becomes a ZbChannelView in the layout; on
 * error a toast shows the first callback argument.
 */
package com.jalrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.model.LiveListStruct;
import com.jalrirex.model.LiveStruct;
import com.jalrirex.model.request.LiveListReq;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.task.ApiRequestTask;
import com.jalrirex.view.refresh.PtrClassicFrameLayout;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.garvezo.app.R;

import java.util.List;

/**
 * 直播页: 按组显示直播频道, 下拉刷新
 */
public class ZhiBoView extends BaseFrameLayout {

	private PtrClassicFrameLayout refreshLayout;
	private LinearLayout liveLayout;
	private String catId;

	public ZhiBoView(Context context) {
		super(context);
		init(context);
	}

	public ZhiBoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ZhiBoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.view_zhibo, this, true);
		loadingView = view.findViewById(R.id.loading_view);
		liveLayout = (LinearLayout) view.findViewById(R.id.zhibo_layout);
		refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.pulltorefresh);
		refreshLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				loadData();
			}
		});
		// Horizontal swipes do not start a pull.
		refreshLayout.disableWhenHorizontalMove(true);
	}

	/** 加载直播频道 */
	public void loadLiveData(String catId) {
		this.catId = catId;
		showLoading(loadingView);
		loadData();
	}

	/**
	 * Reuses the catId stored by loadLiveData, so a pull before that sends a null category.
	 */
	private void loadData() {
		new ApiRequestTask(liveCallback).execute(ApiConfig.liveUrl, new LiveListReq(catId));
	}

	NetCallBack liveCallback = new NetCallBack() {
		@SuppressWarnings("unchecked")
		@Override
		public void onSuccess(Object... obj) {
			// Both paths hide the loading view and end the pull animation, whichever started the
			// request.
			disLoading(loadingView);
			refreshLayout.refreshComplete();
			SingleResult<LiveListStruct> result = (SingleResult<LiveListStruct>) obj[0];
			// With no result or no data the old groups stay on screen, since the clear below is
			// skipped.
			if (ObjTool.isNotNull(result) && ObjTool.isNotNull(result.getData())) {
				List<LiveStruct> lists = result.getData().lists;
				// Cleared only once valid data is in hand, so a refresh replaces groups instead of
				// appending.
				liveLayout.removeAllViews();
				for (int i = 0; lists != null && i < lists.size(); i++) {
					// Groups with null data are skipped, which keeps ZbChannelView.loadLiveData
					// from reading a null list.
					if (ObjTool.isNotNull(lists.get(i)) && ObjTool.isNotNull(lists.get(i).getData())) {
						ZbChannelView zbChannelView = new ZbChannelView(mContext);
						zbChannelView.loadLiveData(lists.get(i), i);
						liveLayout.addView(zbChannelView);
					}
				}
			}
		}

		@Override
		public void onError(Object... obj) {
			disLoading(loadingView);
			refreshLayout.refreshComplete();
			AppTool.tsMsg(mContext, obj[0] + "");
		}
	};
}
