/*
 * Shows the room rules screen: the HTML text passed in the launching intent's "info" extra is
 * rendered into a TextView under a fixed header title.
 */
package com.jalrirex.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.jalrirex.activity.base.BaseActivity;
import com.garvezo.app.R;

/**
 * 房间规则
 * 
 */
public class NXFJGZActivity extends BaseActivity {
	/** 规则内容数据 **/
	private String info="";
	private TextView contentView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fjsm_layout);
		init();
	}

	private void init() {
		mContext = this;
		// The extra is read before initViews runs, because initViews renders info straight away.
		info = getIntent().getStringExtra("info");
		initHeader();
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		contentView = (TextView) findViewById(R.id.context);
		// Html.fromHtml with null image getter and tag handler keeps only the text formatting of
		// the HTML.
		contentView.setText(
				Html.fromHtml(info,null,null)
		);
	}

	@Override
	public void initData() {
		header.headTitleTv.setText("房间规则");
	}

	@Override
	public void onClick(View v) {
	}

}
