package com.jalrirex.activity;

import android.os.Bundle;
import android.view.View;

import com.jalrirex.activity.base.BaseActivity;
import com.garvezo.app.R;

/**
 * 订位页面 成功后的页面
 */

public class MyBookingPreActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mybooking_pre);
		// Only the header is set up; initViews and initData are empty and not called here.
		initHeader();
	}

	@Override
	public void initViews() {

	}

	@Override
	public void initData() {

	}
	
	@Override
	protected void initHeader() {
		// whiteHeader is set before super.initHeader() builds the header, the same order as in
		// MyBookingActivity.
		whiteHeader = true;
		super.initHeader();
		header.headTitleTv.setText("我的订位");
	}

	@Override
	public void onClick(View v) {

	}
}
