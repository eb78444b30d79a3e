/*
 * Base screen for paged store lists. initViews wires up the refresh view and list view, the
 * loading view and a header row. The two pull listeners set isHeaderRefresh and then call the
 * subclass's initData. Subclasses read page and isHeaderRefresh to pick what to load, and call
 * showList once rows are ready.
 */
package com.jalrirex.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.jalrirex.activity.base.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshView;
import com.garvezo.app.R;

public abstract class TakeoutListActivity extends BaseActivity {
	protected PullToRefreshView refreshView;
	protected ListView listView;
	/**
	 * Tells the subclass whether the current load replaces the list or appends to it; set before
	 * every initData call.
	 */
	protected boolean isHeaderRefresh = true;
	/**
	 * The page last requested, managed by the subclass's initData and its callback.
	 */
	protected int page = 1;
	protected View loadingView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_take_out);
	}
	@Override
	protected void initHeader() {
		whiteHeader = true;
		super.initHeader();
	}
	@Override
	public void initViews() {
		refreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		listView = (ListView) findViewById(R.id.listview);
		refreshView.setEnablePullLoadMoreDataStatus(true);
		loadingView =  findViewById(R.id.loading_view);
		// Stays visible until showList or the subclass's empty layout replaces it.
		loadingView.setVisibility(View.VISIBLE);

		refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				isHeaderRefresh = true;
				initData();
			}
		});
		refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				isHeaderRefresh = false;
				initData();
			}
		});
		// Added inside initViews, so subclasses that call super first add the header before
		// setting their adapter; every data row sits one position below its adapter index.
		listView.addHeaderView(LayoutInflater.from(mContext).inflate(R.layout.view_header_divier, null));
	}
	
	public void showList(){
		loadingView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}
	

	@Override
	public void onClick(View v) {

	}
	@Override
	public abstract void initData();
}
