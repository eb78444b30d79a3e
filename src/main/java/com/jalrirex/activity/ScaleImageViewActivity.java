/*
 * Displays one image, taken from the "imgUrl" intent extra, in a ScaleableImageView that is given
 * this activity through setAct. The image loader uses the application's list image options. init
 * does all the setup from onCreate, so the initViews, initData and onClick overrides stay empty.
 */
package com.jalrirex.activity;

import android.os.Bundle;
import android.view.View;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.view.ScaleableImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garvezo.app.CustomApplication;
import com.garvezo.app.R;

public class ScaleImageViewActivity extends BaseActivity {

	ScaleableImageView imageView;

	ImageLoader imageLoader;
	/**
	 * Replaced in init by the "imgUrl" extra, which is null if the extra is missing.
	 */
	String imageUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_scaleimageview);
		init();
	}

	/**
	 * 初始化并加载图片
	 */
	void init() {
		mContext = this;
		pageName = getResources().getString(R.string.ScaleImageViewActivity);

		imageUrl = getIntent().getStringExtra("imgUrl");
		imageView = (ScaleableImageView) findViewById(R.id.imgIv);
		imageView.setAct(this);
		CustomApplication.instance.getImageLoader().displayImage(imageUrl, imageView,
				CustomApplication.listImageOptions,
				CustomApplication.appState);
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
}
