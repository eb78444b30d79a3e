package com.jalrirex.activity;

import android.os.Bundle;
import android.view.View;

import com.jalrirex.activity.base.BaseActivity;
import com.garvezo.app.R;

/**
 * This screen only shows the header, titled from the "title" extra.
 */
public class NXZBActivity extends BaseActivity {

	private String title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.x_act_zb_main);
		// Read before init because initData puts it in the header. A missing extra
		// leaves the title empty.
		title = getIntent().getStringExtra("title");
		init();
	}

	/** 界面初始化 */
	private void init() {
		mContext = this;
		initHeader();
		initViews();
		initData();
	}

	@Override
	public void initViews() {}

	@Override
	public void initData() {
		header.headTitleTv.setText(title);
	}

	@Override
	public void onClick(View v) {}
	
	@Override
    protected void onResume() {
        super.onResume();
    }

}
