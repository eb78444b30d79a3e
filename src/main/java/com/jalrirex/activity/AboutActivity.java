/*
 * Shows the "about" screen, whose rows open content pages, a feedback web page or an update check,
 * and can download a new version. Each row click goes through onClick, which opens the target
 * screen and then sends an action log tagged with the row's label. checkUpdate asks ApiManager for
 * update data. A positive answer opens a dialog that cannot be cancelled, and its confirm button
 * both starts and binds DownloadService. The connection callback then starts the download through
 * the binder interface. isServiceBound records the binding so that onDestroy unbinds only when a
 * bind succeeded.
 */
package com.jalrirex.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.util.ResultCallback;
import com.jalrirex.navigation.Navigator;
import com.jalrirex.model.SystemInfo;
import com.jalrirex.model.UpdateEntity;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.task.ApiManager;
import com.jalrirex.upgrade.service.DownloadService;
import com.jalrirex.upgrade.service.IDownloadService;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.FileTool;
import com.ocean.util.ObjTool;
import com.ocean.util.TranTool;
import com.garvezo.app.CustomApplication;
import com.garvezo.app.R;

import okhttp3.Call;

/**
 * 描述：关于我们
 */
public class AboutActivity extends BaseActivity {
	
	/**
	 * Replaced with a new object on every click, so each action log carries only the label of the
	 * row just tapped.
	 */
	protected OnClickInfo clickInfo;
	private RelativeLayout aboutUsLayout;//关于我们
	private RelativeLayout feedbackLayout;//反馈
	private RelativeLayout lawLayout;//法律声明
	private RelativeLayout checkUpdateLayout;//检查更新
	private RelativeLayout versionInfoLayout;//版本说明
	private TextView versionText;//版本号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_about);
		
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// pageName is set before anything else runs because the click logs use it and the content
		// pages receive it.
		mContext = this;
		pageName = "关于";
		
		initHeader();
		initViews();
		initData();
	}
	
	@Override
	public void initViews() {
		aboutUsLayout = (RelativeLayout)findViewById(R.id.gywm_ll);
		feedbackLayout = (RelativeLayout)findViewById(R.id.fk_ll);
		lawLayout = (RelativeLayout)findViewById(R.id.flsm_ll);
		checkUpdateLayout = (RelativeLayout)findViewById(R.id.jcgx_ll);
		versionInfoLayout = (RelativeLayout)findViewById(R.id.bbsm_ll);
		versionText = (TextView)findViewById(R.id.version);
		// header is used here, which is why init calls initHeader before initViews.
		header.headTitleTv.setText("关于我们");
		
		// All five rows send their clicks to this activity's onClick, where the view id picks the
		// action.
		aboutUsLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		lawLayout.setOnClickListener(this);
		checkUpdateLayout.setOnClickListener(this);
		versionInfoLayout.setOnClickListener(this);
		
		Drawable drawable = getResources().getDrawable(
				R.drawable.back_white);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		// Puts the white back icon to the left of the header's left text.
		header.headLeftTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
	}

	@Override
	public void initData() {
		// The version label is only set when a version name exists; otherwise the layout's default
		// text stays.
		if(ObjTool.isNotNull(CustomApplication.getVersionName())) {
			versionText.setText("版本号v"+CustomApplication.getVersionName());
		}
	}

	@Override
	public void onClick(View v) {
		// A new Bundle is made per click so extras from an earlier tap never leak into the next
		// launch.
		Bundle b1 = new Bundle();
		clickInfo = new OnClickInfo();
		switch (v.getId()) {
		case R.id.jcgx_ll://检查更新
			checkUpdate();
			 
			clickInfo.setLabel("检查更新");
			MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(clickInfo));
			break;
		case R.id.bbsm_ll://版本说明
			// The three content rows all open TxtImgNewActivity and differ only in catID and
			// title, so adding a row means another case with its own pair.
			b1.putString("catID", "23");
			b1.putString("title", "版本说明");
			b1.putString("pageName", pageName);
			TranTool.toAct(mContext, TxtImgNewActivity.class,b1);
			clickInfo.setLabel("版本说明");
			MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(clickInfo));
			break;
		case R.id.gywm_ll://关于我们
			b1.putString("catID", "39");
			b1.putString("title", "关于我们");
			b1.putString("pageName", pageName);
			TranTool.toAct(mContext, TxtImgNewActivity.class,b1);
			clickInfo.setLabel("关于我们");
			MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(clickInfo));
			break;
		case R.id.fk_ll://用户反馈
			// Feedback opens a web page without the share option, titled "反馈", instead of a
			// content page.
			Navigator.openWebPageNoShare(mContext, ApiConfig.garvezoSignupFormUrl, "反馈", "");
			clickInfo.setLabel("用户反馈");
			MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(clickInfo));
			break;
		case R.id.flsm_ll://法律声明
			b1.putString("catID", "24");
			b1.putString("title", "法律声明");
			b1.putString("pageName", pageName);
			TranTool.toAct(mContext, TxtImgNewActivity.class,b1);
			clickInfo.setLabel("法律声明");
			MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(clickInfo));
			break;
		// Unknown ids do nothing and send no log.
		default:
			break;
		}
	}
	
	/**
	 * 检查更新
	 */
	protected void checkUpdate() {
		// A network error shows a toast. A response leads to the update dialog only when code is
		// 0, data is present and isIs_update is true. Any other non-null result reports that the
		// app is up to date. A null result shows nothing.
		ApiManager.getInstance().checkUpdate(new ResultCallback<SingleResult<UpdateEntity>>() {

			@Override
			public void onError(Call call, Exception e) {
				AppTool.tsMsg(mContext, "请检查网络设置");
			}

			@Override
			public void onResponse(SingleResult<UpdateEntity> result) {
				if (result != null) {
					// For example, code 0 with is_update false and a non-zero code with any data
					// both end in "恭喜已是最新版本".
					if(result.getCode() == 0 && result.getData() != null) {
						UpdateEntity data = result.getData();
						if(data.isIs_update()) {
                            showUpdateDialog(result);
						} else {
                            AppTool.tlMsg(mContext, "恭喜已是最新版本");
						}
					} else {
						AppTool.tlMsg(mContext, "恭喜已是最新版本");
                    }
				}
			}
		});
	}
	
	/**
	 * Compares the server's versioncode with the installed versionCode and shows a message only
	 * when the server's is not higher. Errors show obj[0] as text.
	 */
	NetCallBack netCallBack = new NetCallBack() {
		
		@Override
		public void onSuccess(Object... obj) {
			dismissProgress();
			
			if (ObjTool.isNotNull(obj)) {
				SingleResult<SystemInfo> oResult = (SingleResult<SystemInfo>) obj[0];
				SystemInfo info = oResult.getData();
				//检测版本
				try {
					// For example, server 12 and installed 12 shows "already latest", while server
					// 13 shows nothing.
					if(info.updateInfo.versioncode <= mContext.getPackageManager().
							getPackageInfo(mContext.getPackageName(), 0).versionCode) {
						AppTool.tlMsg(mContext, "恭喜已经是最新版本！");
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		
		@Override
		public void onError(Object... obj) {
			dismissProgress();
			AppTool.tlMsg(mContext, obj[0]+"");
		}
	};
//------------------下载更新----------------------//
	
	/**
	 * 更新的服务
	 */
	static IDownloadService upgradeService;
	
	/**
	 * Becomes true once bindService succeeds, and onDestroy unbinds only when it is true.
	 */
	private boolean isServiceBound;
	
    /**
     * On connect, the binder is wrapped through the stub's asInterface and the download starts at
     * once. On disconnect, the shared reference is dropped.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override  
        public void onServiceDisconnected(ComponentName name) {  
            upgradeService = null;  
        }

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			upgradeService = IDownloadService.DownloadServiceStub.asInterface(service);
			try {
				// A RemoteException is only printed, so the user sees no error if the download
				// call fails.
				upgradeService.startDownload();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}  
    };
    
    /**
	 * 显示更新提示框
	 */
	private void showUpdateDialog(final SingleResult<UpdateEntity> updateInfo) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		// Not cancelable, so only the two buttons close the dialog.
		builder.setCancelable(false);
		builder.setIcon(R.drawable.info_ico).setTitle("更新");
		// The message is the server's message, then a newline, then the update's description.
		builder.setMessage(updateInfo.getMessage()+"\n"+updateInfo.getData().getDescription());
		builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Without external storage a toast is shown and no service is started or bound.
				if (!FileTool.isSDExist()) {
					AppTool.tsMsg(mContext, "请插上SD卡后再下载更新程序!");
					return;
				}
				
				// The intent carries the download URL, the package name as the save name, the app
				// title, the launcher icon and the new version code.
				Intent it = new Intent(mContext, DownloadService.class);
				it.putExtra("apkUrl", updateInfo.getData().getDownload_url());
				it.putExtra("saveFileName", mContext.getPackageName());
				it.putExtra("titleStr", getString(R.string.app_name));
				it.putExtra("iconId", R.drawable.ic_launcher);
				it.putExtra("versioncode", updateInfo.getData().getVersion_code());
				
				// Starting before binding keeps the service running after this activity unbinds in
				// onDestroy.
				mContext.startService(it);
				
				// OR-ing with the old value keeps the flag true if an earlier tap already bound
				// the service.
				isServiceBound = mContext.bindService(it, serviceConnection, mContext.BIND_AUTO_CREATE) || isServiceBound;
				
			}
		});
		// Cancel only closes the dialog.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();
	}
	
	@Override
	protected void onDestroy() {
		// The flag is cleared before unbinding so a repeated call cannot unbind twice.
		if (isServiceBound) {
			isServiceBound = false;
			mContext.unbindService(serviceConnection);
		}
		super.onDestroy();
	}
    
	/**
	 * 判断是否是apk下载地址
	 * 
	 * @param apkUrl
	 * @return
	 */
	private boolean isApkUrl(String apkUrl) {
		// Returns true when the file name taken from the URL ends in "apk", and false for a null
		// name. For example, "a.apk" passes; there is no dot in the check, so any name ending in
		// those letters passes too.
		String fileName = FileTool.getFileNameWithType(apkUrl);
		if (fileName != null && fileName.endsWith("apk")) {
			return true;
		} else {
			return false;
		}
	}
}
