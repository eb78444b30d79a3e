/*
 * Shows a dish detail page on the shared detail layout. It hides the shop info block and renames
 * the intro section and the header; its click handler does nothing, so the view's taps go
 * unhandled.
 */
package com.jalrirex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvezo.app.R;

/**
 * 外卖菜品详情
 */

public class DishesDetailActivity extends BaseDeatilActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initHeader();
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		super.initViews();
		LinearLayout shopInfo = (LinearLayout) findViewById(R.id.ll_shopinfo);
		TextView tvTitleInfo = (TextView) findViewById(R.id.tv_title_info);
		shopInfo.setVisibility(View.GONE);
		tvTitleInfo.setText("菜品介绍");
	}

	@Override
	protected void initHeader() {
		super.initHeader();
		header.headTitleTv.setText("菜品详情");
	}

	@Override
	public void onClick(View v) {

	}

}
