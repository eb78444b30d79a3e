/*
 * Opens the scanner as soon as the page is set up and shows the text it returns. When that text
 * contains a URL a go button appears, with a warning about leaving unless the host's
 * second-to-last label is cditv. Clicking go opens those hosts, and URLs whose domain can't be
 * read, in the in-app web page; other hosts open in the external browser, and cancelling the scan
 * closes the page.
 */
package com.jalrirex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.navigation.Navigator;
import com.jalrirex.util.user.UserManager;
import com.ocean.util.ObjTool;
import com.ocean.util.StringTool;
import com.garvezo.app.R;
import com.zxing.activity.CaptureActivity;

public class BarCodeActivity extends BaseActivity{
	
	private TextView resultTv;
	private TextView warnTv;
	private TextView goTv;
	String scanUrl = null;
	boolean scanned = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_barcode);
		initAll();
	}
	
	void initAll()
	{
		mContext = this;
		initHeader();
		initViews();
		initData();
	}
	
	@Override
	public void initViews() {
		resultTv = (TextView)findViewById(R.id.tv_scan_result);
		warnTv = (TextView)findViewById(R.id.warn_tv);
		goTv = (TextView)findViewById(R.id.go_tv);
	}

	@Override
	public void initData() {
		header.headTitleTv.setText("扫描结果");
		header.headLeftTv.setOnClickListener(clickListener);
		goTv.setOnClickListener(clickListener);
		Intent openCameraIntent = new Intent(this, CaptureActivity.class);
		// Request code 0 is not checked in onActivityResult; only the result code decides what
		// happens.
		startActivityForResult(openCameraIntent, 0);
	}
	
	// 注册点击事件
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.headLeft:
					finish();
					break; 
				case R.id.go_tv:
					String domain = StringTool.getDomainName(scanUrl);
					if(!ObjTool.isNotNull(domain)){
						// No readable domain: the page opens in-app without credentials.
						Navigator.openWebPageNoShare(mContext, scanUrl, "", "");
					}else if(isCditvDomain(domain)){
						//如果是属于CDTV的域名，那么就在内部打开，否则 使用浏览器打开
						if(UserManager.isLogin()){
							// The auth token is passed only to cditv hosts and only when a user is
							// logged in.
							Navigator.openWebPageNoShare(mContext, scanUrl, "", UserManager.getAuth());
						}else{
							Navigator.openWebPageNoShare(mContext, scanUrl, "", "");
						}
					}else{
						Navigator.openUrlInBrowser(mContext, scanUrl);
					}
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		
	}

	/**
	 * Compares the second-to-last dot-separated label without regard to case: "M.CDITV.cn" splits
	 * to [m, cditv, cn] and matches, while a single label such as "localhost" fails the length
	 * check.
	 */
	private static boolean isCditvDomain(String domain) {
		String[] labels = domain.toLowerCase().split("\\.");
		return labels.length >= 2 && labels[labels.length - 2].equals("cditv");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK){
			Bundle bundle = data.getExtras();
			String scanResult = bundle.getString("result");
			resultTv.setText(scanResult);
			scanUrl = StringTool.getUrl(scanResult);
			if(ObjTool.isNotNull(scanUrl)){
				goTv.setVisibility(View.VISIBLE);
				String domain = StringTool.getDomainName(scanUrl);
				if(!ObjTool.isNotNull(domain)){
					warnTv.setVisibility(View.VISIBLE);
				}else if(isCditvDomain(domain)){//如果是属于CDTV的域名，那么就不提示离开
					warnTv.setVisibility(View.GONE);
				}else{
					warnTv.setVisibility(View.VISIBLE);
				}
			}else{
				goTv.setVisibility(View.GONE);
			}
		}else{
			// A cancelled scan leaves nothing to show, so the page closes instead of staying
			// empty.
			finish();
		}
	}

}
