/*
 * Shows a category's content list by passing the category id, page name and source from the
 * launching intent to the list view; without an id it shows a toast and closes.
 */
package com.jalrirex.activity;

import android.os.Bundle;
import android.view.View;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.view.CatConNoGalleryView;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.garvezo.app.R;

/**
 * 栏目内容列表页面
 */
public class CatConListActivity extends BaseActivity {

	private CatConNoGalleryView catConView;
	private String catId = "";
	private String source = "";
	private String catName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_catcon_list);
		init();
	}

	void init() {
		mContext = this;
		// pageName is read before initHeader and later passed to the view along with the id.
		pageName = getIntent().getExtras().getString("pageName");
		initHeader();
		initViews();
		initData();
	}
	
	@Override
	public void initViews() {
		catConView = (CatConNoGalleryView) findViewById(R.id.catcon_view);
	}
	
	@Override
	public void initData() {
		catId = getIntent().getStringExtra("catID");
		source = getIntent().getStringExtra("source");
		catName = getIntent().getStringExtra("catName");
		header.headLeftTv.setOnClickListener(clickListener);
		// The title is set only when a name was passed; otherwise the header keeps its default.
		if(ObjTool.isNotNull(catName))header.headTitleTv.setText(catName);
		loadCatCon();
	}

	@Override
	public void onClick(View v) {
		
	}
	
	// 注册点击事件
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.headLeft:
				finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 加载栏目内容数据
	 */
	private void loadCatCon() {
		// A missing or empty id ends the page at once, since the view has nothing to load.
		if(ObjTool.isNotNull(catId)){
			catConView.initCatID(catId,pageName,source);
		}else{
			dismissProgress();
			AppTool.tsMsg(mContext, "栏目ID为空，无法获取数据");
			finish();
		}
		
	}
}
