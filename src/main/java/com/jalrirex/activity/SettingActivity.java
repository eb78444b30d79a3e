/*
 * Shows the size of the app's cache folder on external storage in megabytes, and deletes that
 * folder when the clear-cache row is tapped. initData measures the size and creates the number
 * format, and onClick reuses that format after the folder is deleted.
 */
package com.jalrirex.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.activity.base.BaseActivity;
import com.ocean.util.AppTool;
import com.ocean.util.FileTool;
import com.ocean.util.ObjTool;
import com.garvezo.app.R;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Describe: 设置
 */
public class SettingActivity extends BaseActivity{

	// 清除缓存
	private LinearLayout clearCacheLayout = null;
	// 缓存大小
	private TextView cacheSizeText = null;
	// 缓存文件夹
	private File cacheDir = null;
	private DecimalFormat sizeFormat = null;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_setting);
		init();
	}
	
	/**
	 * 描述：初始化页面
	 */
	private void init(){
		mContext = this;
		initHeader();
		initViews();
		initData();
	}
	
	@Override
	public void initViews() {
		Drawable drawable1 = getResources().getDrawable(R.drawable.back_white);
		drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
		header.headLeftTv.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
		
		clearCacheLayout = (LinearLayout)findViewById(R.id.clearCache);
		cacheSizeText = (TextView)findViewById(R.id.size);
	}

	@Override
	public void initData() {
		header.headTitleTv.setText("设置");
		
		// The path is fixed: "garvezo_mobile/1.0.0" under the external storage root.
		cacheDir = new File(Environment.getExternalStorageDirectory() +File.separator+"garvezo_mobile/1.0.0");
		if(ObjTool.isNotNull(cacheDir)){
			sizeFormat = new DecimalFormat("#0.##");
			// Bytes are divided by 1024 × 1024 and shown with at most two decimals: 3,670,016
			// bytes gives 3.5, shown as "3.5MB", and an empty folder shows "0MB".
			float folderSize = (float) FileTool.getFolderSize(cacheDir) / (1024 * 1024);
			cacheSizeText.setText(sizeFormat.format(folderSize) + "MB");
		}
		// The activity itself handles the click, so taps on this row reach onClick below.
		clearCacheLayout.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * 
	 * 描述：监听点击
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.clearCache:
				if(ObjTool.isNotNull(cacheDir)){
					AppTool.tlMsg(mContext, "开始清理");
					// The folder is measured again after deletion, so the shown size reflects
					// whatever is left.
					FileTool.delSDFileRecursion(cacheDir);
					AppTool.tlMsg(mContext, "清理成功");
					float folderSize = (float) FileTool.getFolderSize(cacheDir) / (1024 * 1024);
					cacheSizeText.setText(sizeFormat.format(folderSize) + "MB");
				}
				break;
			default:
				break;
		}
	}

}
