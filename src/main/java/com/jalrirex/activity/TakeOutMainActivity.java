/*
 * Shows stores as a paged, pull-to-refresh list, 10 per page, on top of TakeoutListActivity.
 * initData chooses the page from isHeaderRefresh, and listCallBack either replaces or extends the
 * adapter's rows. While this screen lives, ZanChangeReceiver listens for the like broadcast from
 * ShopDeatailActivity and redraws the like count of the matching row if it is on screen.
 */
package com.jalrirex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.jalrirex.adapter.TakeoutAdapter;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.model.ShopListBean;
import com.jalrirex.model.request.ShopListReq;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.task.ApiRequestTask;
import com.ocean.net.NetCallBack;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;

import java.util.List;

/**
 * 订餐
 */
public class TakeOutMainActivity extends TakeoutListActivity {
	private TakeoutAdapter adapter;
	private ZanChangeReceiver zanReceiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initHeader();
		initViews();
		// Marks the first load as a refresh, so initData starts from page 1 and the callback
		// replaces rows.
		isHeaderRefresh = true;
		initData();
		
		// Registered here and unregistered in onDestroy, so like updates arrive only while this
		// screen exists.
		registerZanReceiver();
	}
	private void registerZanReceiver(){
		zanReceiver = new ZanChangeReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("zan.change.action");
		registerReceiver(zanReceiver, filter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(zanReceiver!=null)
			unregisterReceiver(zanReceiver);
	}
	
	@Override
	public void initViews() {
		super.initViews();
		adapter = new TakeoutAdapter();
		listView.setAdapter(adapter);
	}

	@Override
	public void initData() {
		if(isHeaderRefresh){
			// A pull from the top restarts at page 1; a pull from the bottom moves on, e.g. from
			// page 2 to page 3.
			page = 1;
		}else{
			page++;
		}
		new ApiRequestTask(listCallBack).execute(ApiConfig.storeShopListUrl,new ShopListReq(page,10));
	}
	
	NetCallBack listCallBack = new NetCallBack() {
		@Override
		public void onSuccess(Object... obj) {
			SingleResult<ShopListBean> result = (SingleResult<ShopListBean>) obj[0];
			if (result.getCode() == 0) {
				List<ShopListBean.ListEntity> list = result.getData().getLists();
				// On a refresh an empty result shows the empty layout; a non-empty one replaces
				// the rows and shows the list.
				if(isHeaderRefresh){
					refreshView.onHeaderRefreshComplete();
					if(ObjTool.isNotNull(list)){
						adapter.clearShops();
						adapter.appendShops(list);
						showList();
					}else{
						showEmptyLayout(loadingView);
					}
				}else{
					refreshView.onFooterRefreshComplete();
					// Loading more only appends; an empty page just ends the footer spinner.
					if(ObjTool.isNotNull(list)){
						adapter.appendShops(list);
					}
				}
			}
		}
		@Override
		public void onError(Object... error) {
			if(isHeaderRefresh){
				refreshView.onHeaderRefreshComplete();
				if(adapter.getCount()==0){
					showEmptyLayout(loadingView);
				}
			}else{
				refreshView.onFooterRefreshComplete();
				// Undoes the increment in initData, so a failed load of page 3 leaves page at 2
				// and the next pull asks for page 3 again.
				page--;
			}
		}
	};
	@Override
	protected void initHeader() {
		super.initHeader();
		header.headTitleTv.setText("订餐");
	}

	class ZanChangeReceiver extends BroadcastReceiver{
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// The -1 defaults mark a missing extra; the check below rejects them.
			int zanNum = intent.getIntExtra(ShopDeatailActivity.EXTRA_ZAN_CHANGE, -1);
			// The row index from the broadcast is shifted by the list's header views: row 3 with
			// one header is list position 4.
			int currenrPos = intent.getIntExtra(ShopDeatailActivity.EXTRA_CURRENT_POSITION, -1)+listView.getHeaderViewsCount();
			LogUtils.e("赞"+zanNum+"位置"+currenrPos);
			if(currenrPos >= listView.getHeaderViewsCount() && zanNum>-1){
				int visiblePos = listView.getFirstVisiblePosition();
				int offset = currenrPos - visiblePos;
				// With position 4 and first visible position 2, the offset is 2, so child 2 is
				// updated; rows outside the visible range are not touched here.
				if (offset >= 0 && offset < listView.getChildCount()) {
					View view = listView.getChildAt(offset);
					TakeoutAdapter.ViewHolder holder = TakeoutAdapter.ViewHolder.getHolder(view);
					adapter.bindZan(zanNum, holder);
				}
			}
		}
	}

}
