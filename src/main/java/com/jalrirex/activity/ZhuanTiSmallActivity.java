/*
 * Shows one topic page. It reads its title, menu id, category, page name and source from the
 * launching intent's extras, builds the shared header and hands those values to the
 * ZhuanTiSmallView in its layout, which loads the content.
 */
package com.jalrirex.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.view.ZhuanTiSmallView;
import com.garvezo.app.R;

/**
 * 专题
 * 
 */
public class ZhuanTiSmallActivity extends BaseActivity {

	private ZhuanTiSmallView zhuanTiView = null;
	private String title = "";
	private String menuId = "";
	private String catId;
	private String source;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuanti_small_layout);
		readExtras();
	}

	private void readExtras() {
		context = this;

		// The launching intent must carry these extras. pageName set here is the field the base
		// class reports in onPause.
		menuId = getIntent().getExtras().getString("menu_id");
		title = getIntent().getExtras().getString("title");
		pageName = getIntent().getExtras().getString("pageName");
		catId = getIntent().getExtras().getString("catId");
		source = getIntent().getExtras().getString("source");
		// Order matters: initHeader creates header, which initViews and initData then use, and
		// initViews finds zhuanTiView before initData loads data into it.
		initHeader();
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		// Replaces the back icon that initHeader set with the white version.
		Drawable drawable = getResources().getDrawable(R.drawable.back_white);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		header.headLeftTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null,
				null, null);
		zhuanTiView = (ZhuanTiSmallView) findViewById(R.id.zhuanti_small);
	}

	@Override
	public void initData() {
		header.headTitleTv.setText(title);
		header.headLeftTv.setOnClickListener(backListener);
		zhuanTiView.loadData(catId, menuId, "", pageName, getIntent()
				.getBooleanExtra("isPush", false), source);
	}

	View.OnClickListener backListener = new View.OnClickListener() {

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

	@Override
	public void onClick(View v) {
	}

}
