/*
 * Shared base for detail pages built on one list layout with a top header view and a loading
 * indicator. onCreate only sets the layout; subclasses are left to call initHeader, initViews and
 * initData, and initViews must come before initData because it assigns listView.
 */
package com.jalrirex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.view.ShopHeaderView;
import com.garvezo.app.R;

/**
 * 菜单详情的基类
 */
public abstract class BaseDeatilActivity extends BaseActivity {

	protected ShopHeaderView headerView = null;// 顶部视图
	protected ListView listView = null;// 列表
	protected View loadingView= null;// 加载视图
	
	// //////////////////////////////////////生命周期方法//////////////////////////////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_dining);
	}
	
	@Override
	public void initViews() {
		loadingView = findViewById(R.id.loading_view);
		// The loading view starts visible; hiding it is left to subclasses.
		loadingView.setVisibility(View.VISIBLE);
		headerView = (ShopHeaderView) findViewById(R.id.topview);
		listView = (ListView)findViewById(R.id.listview);
	}

	@Override
	public void initData() {
		listView.setFocusable(false);
	}

	@Override
	protected void initHeader() {
		// Set before the base header setup runs, which is when that setup can read it.
		whiteHeader = true;
		super.initHeader();
	}
	
}
