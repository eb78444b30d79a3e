/*
 * Shows a titled image list for one category. The title, category id and source come from the
 * launching intent and are handed to the list view, which does its own loading, and the header's
 * back text is swapped for a back arrow image.
 */
package com.jalrirex.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.view.XConPCLHListView;
import com.garvezo.app.R;

public class BigImageListActivity extends BaseActivity{

	private String catId = "";
	private String source = "";
	private String title = "";
	private XConPCLHListView imageListView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_big_image_list);
		// Read before init because initData passes them on; getStringExtra returns null for a
		// missing extra, which replaces the empty defaults.
		title = getIntent().getStringExtra("title");
		catId = getIntent().getStringExtra("catId");
		source = getIntent().getStringExtra("source");
		init();
	}

	private void init() {
		mContext = this;
		initHeader();
		initViews();
		initData();
	}
	
	@Override
	public void initViews() {
		Drawable drawable = getResources().getDrawable(R.drawable.back);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());// 设置边界
		header.headLeftTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		// Text is cleared so only the arrow icon shows.
		header.headLeftTv.setText("");
		imageListView = (XConPCLHListView)findViewById(R.id.big_image_list);
	}

	@Override
	public void initData() {
		header.headLeftTv.setVisibility(View.VISIBLE);
		header.headTitleTv.setText(title);
		imageListView.initCatID(catId, title, "列表查看", source);
	}

	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
