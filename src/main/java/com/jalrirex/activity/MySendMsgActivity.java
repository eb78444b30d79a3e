/*
 * Shows a header with a fixed title and a loading view, then after 500 ms hides the loading view
 * and shows the main layout; nothing is loaded and clicks are ignored.
 */
package com.jalrirex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.jalrirex.activity.base.BaseActivity;
import com.garvezo.app.R;

/**
 * 我的消息
 */
public class MySendMsgActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_send_msg);
		initHeader();
		initViews();
	}

	@Override
	public void initViews() {
		final View loadingView    = findViewById(R.id.loading_view);
		// The loading view is made visible right away; the delayed task posted below is the only
		// thing that hides it again.
		loadingView.setVisibility(View.VISIBLE);
		final LinearLayout mainLayout = (LinearLayout) findViewById(R.id.mainlayout);
		// 延时隐藏加载视图并显示主布局
		mainLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadingView.setVisibility(View.GONE);
				mainLayout.setVisibility(View.VISIBLE);
			}
		}, 500);
	}

	@Override
	public void initData() {
		
	}
	

	@Override
	protected void initHeader(){
		whiteHeader=true;
		super.initHeader();
		header.headTitleTv.setText("我的消息");
	}

	@Override
	public void onClick(View v) {
			
	}

}
