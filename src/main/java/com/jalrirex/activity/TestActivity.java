/*
 * Test screen that loads an XConPListView for a fixed category under the page name "测试", using the
 * base header with its left button shown.
 */
package com.jalrirex.activity;

import android.os.Bundle;
import android.view.View;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.view.XConPListView;
import com.garvezo.app.R;

public class TestActivity extends BaseActivity{

	XConPListView xConPListView  =   null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
			setContentView(R.layout.act_test);
			init();  
	}

	private void  init() {
		// Sets the shared context before initHeader and the views use it.
		mContext = this;
		pageName = "测试";
		initHeader(); 

		initViews();

		initData();
	}

	@Override
	public void initViews() { 
		xConPListView = (XConPListView) findViewById(R.id.xConPListView);
	}

	@Override
	public void initData() {
		header.headLeftTv.setVisibility(View.VISIBLE);
		header.headTitleTv.setText("测试"); 
		// Passes a fixed category id string and the page name to the list view, which loads its
		// own content.
		xConPListView.initCatID("1063", pageName, "测试");
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

}
