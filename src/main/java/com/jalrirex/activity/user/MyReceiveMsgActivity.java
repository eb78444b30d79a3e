/*
 * Shows the received-messages screen by setting act_receive_msg as its content and giving it a
 * white header titled 我的消息.
 */
package com.jalrirex.activity.user;

import android.os.Bundle;
import android.view.View;

import com.jalrirex.activity.base.BaseActivity;
import com.garvezo.app.R;

/**
 * 我收到的消息页
 */
public class MyReceiveMsgActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_receive_msg);
	}

	@Override
	public void initViews() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initHeader() {
		// whiteHeader is set before the base call so the base method can read it, and the title is
		// written after that call has set up header.
		whiteHeader = true;
		super.initHeader();
		header.headTitleTv.setText("我的消息");
	}
}
