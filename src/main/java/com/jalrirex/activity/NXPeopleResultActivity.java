/*
 * Shows the message of the BmResultStruct passed as the "data" extra and makes the confirm button
 * visible only when its num is non-zero. With no data it toasts a failure and closes.
 */
package com.jalrirex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.model.BmResultStruct;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.garvezo.app.R;

/**
 * 查询结果页
 */
public class NXPeopleResultActivity extends BaseActivity {
	
	TextView msgText;
	Button confirmButton;
	BmResultStruct result;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_people_result);
		init();
	}
	
	/** 界面初始化 */
	private void init() {
		mContext = this;
		pageName = getResources().getString(R.string.NXPeopleResultActivity);
		initHeader();
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		confirmButton = (Button) findViewById(R.id.confirm_btn);
		msgText = (TextView) findViewById(R.id.msg_tv);
	}
	@Override
	public void initData() {
		header.headTitleTv.setText("查询结果");
		result = (BmResultStruct)getIntent().getSerializableExtra("data");
		if (ObjTool.isNotNull(result)) {
			msgText.setText(""+result.message);
			if (result.num != 0) {	//不是0都显示按钮
				// Visibility is only raised here, so with num 0 the button keeps whatever
				// visibility the layout gives it.
				confirmButton.setVisibility(View.VISIBLE);
				confirmButton.setOnClickListener(clickListener);
			}
		}else {
			AppTool.tsMsg(mContext, "查询失败");
			// Closing here keeps the page from sitting empty when the data extra is missing.
			finish();
		}
	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.confirm_btn:
				
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {}
}
