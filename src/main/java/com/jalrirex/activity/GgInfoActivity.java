package com.jalrirex.activity;

import android.os.Bundle;
import android.view.View;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.view.XConGgListView;
import com.garvezo.app.R;

public class GgInfoActivity extends BaseActivity {
	
	
	XConGgListView listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_ggxx);
		init();
	}

	/**
	 * Sets up the whole page. mContext and pageName are assigned before initData, which passes
	 * pageName on to the list.
	 */
	private void init() {
		
		mContext = this;
		pageName = getResources().getString(R.string.GgInfoActivity);
		
		initHeader();
		initViews();
		initData();
		
		
	}

	
	
	@Override
	public void initViews() {
		listView = (XConGgListView) findViewById(R.id.x_listview);
	}

	
	@Override
	public void initData() {
		header.headTitleTv.setText("公告信息");
		listView.initCatID("793",pageName,"garvezo");
	}
	
	
	@Override
	public void onClick(View v) {
		
	}
	

	
}
