/*
 * Shared base for the app's screens. It registers each screen with ExitApplication, reports page
 * visits to the analytics and push services around onResume, onPause and onStop, and offers a
 * loading dialog, a standard header, server-error handling and a slide-in animation. Subclasses
 * set a layout, call initHeader when that layout holds the header views, and implement initViews
 * and initData. The header's back button and the system back key both go through goBack, so
 * overriding goBack changes both.
 */
package com.jalrirex.activity.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.jalrirex.activity.user.LoginActivity;
import com.jalrirex.util.store.LoginManager;
import com.jalrirex.util.time.TimeUtil;
import com.jalrirex.util.user.UserManager;
import com.jalrirex.model.HolderHeader;
import com.jalrirex.model.template.ObjResult;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.MATool;
import com.ocean.app.ExitApplication;
import com.ocean.util.AppTool;
import com.ocean.util.StringTool;
import com.ocean.util.TranTool;
import com.garvezo.app.R;

/** 所有Activity的基类，子类需要实现initViews和initData */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

	/**
	 * Both are set to this activity in onCreate, and subclasses use either one.
	 */
	protected Context context;// 本Activity或Context
	protected Context mContext;
	/**
	 * Sent with the resume time in onPause, so subclasses set it before the page is left.
	 */
	protected String pageName = "";// 页面名称，用于统计

	public ProgressDialog progressDialog;// 全局的Dialog,用于Loading
	protected String className = this.getClass().getName(); // 用于跟踪统计的类的名称

	public HolderHeader header;// 头视图
	private TranslateAnimation showAnimation;// 补间动画（显示）
	private TranslateAnimation hideAnimation;// 补间动画（隐藏）

	protected OnClickInfo clickInfo = new OnClickInfo(); // 点击统计事件BEAN

	/**
	 * Set in onResume and passed to onPauseCdtv, so each reported visit spans one period from
	 * resume to pause.
	 */
	private String resumeTime = ""; // 进入页面时间 用于统计
	/**
	 * Takes effect only if it is set before initHeader runs.
	 */
	protected boolean whiteHeader = false; // 头视图返回图标 true-白色

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = mContext = this;
		ExitApplication.getInstance().addActivity(this);
		initAnimations();

	}

	@Override
	protected void onResume() {
		super.onResume();
		resumeTime = StringTool.toUnixTime(String.valueOf(TimeUtil
				.getCurrentTime()));
		JPushInterface.onResume(this);
		MATool.onResumeCdtv(context);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MATool.onPauseCdtv(context, pageName, resumeTime, UserManager.getUserId());
		JPushInterface.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		MATool.onStopCdtv(context);
	}

	/** 显示默认的进度条 */
	protected void showLoading() {
		// The dialog is created once and reused; later calls only change its message and show it
		// again.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
		}
		progressDialog.setMessage("数据加载中,请稍后...");
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	protected void showProgress(String msg) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
		}
		progressDialog.setMessage(msg);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	/** 关闭进度条对话框 */
	protected void dismissProgress() {
		// Does nothing if no dialog was ever shown or if it is already closed.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/*************************************
	 * 添加头部
	 *************************************/
	protected void initHeader() {
		header = new HolderHeader();
		// These ids must exist in the subclass's layout, so initHeader runs after setContentView.
		header.headLeftTv = (TextView) findViewById(R.id.headLeft);
		header.headTitleTv = (TextView) findViewById(R.id.headTitle);
		header.headRightTv = (TextView) findViewById(R.id.headRight);
		header.headRightTv2 = (TextView) findViewById(R.id.headRight2);
		header.hContainer = (RelativeLayout) findViewById(R.id.headRl);
		// 头视图返回图片
		Drawable drawable = null;
		if (whiteHeader) {
			drawable = getResources().getDrawable(R.drawable.back_white);
		} else {
			drawable = getResources().getDrawable(R.drawable.back);
		}
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		header.headLeftTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null,
				null, null);
		header.headLeftTv.setText("返回");
		header.headLeftTv.setBackgroundDrawable(null);
		header.headLeftTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null,
				null, null);
		header.headLeftTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				goBack();
			}
		});
	}

	/** 处理错误信息，9999时提示重新登录 */
	public void handleResult(ObjResult objResult) {
		// Closes any loading dialog first; for every other code, only the server's message is
		// shown as a toast.
		dismissProgress();
		if (9999 == objResult.getCode()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			// The dialog cannot be cancelled, so the user must choose a button. The login button
			// logs out locally before opening LoginActivity, and the cancel button just closes the
			// dialog.
			builder.setCancelable(false);
			builder.setIcon(R.drawable.info_ico).setTitle("温馨提示");
			builder.setMessage(objResult.getMessage());
			builder.setPositiveButton("登录",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							LoginManager.logout();
							TranTool.toAct(context, LoginActivity.class);
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			builder.show();
		} else {
			AppTool.tsMsg(context, objResult.getMessage());
		}
	}

	public abstract void initViews();

	public abstract void initData();

	protected void goBack() {
		finish();
	}

	protected void logError(Exception e, Context context) {
		MATool.getInstance().sendErrorLog(context.getClass().getName(),
				e.getMessage());
	}

	@Override
	public void onBackPressed() {
		goBack();
	};

	protected void showView(View v) {
		// The view slides down from one of its own heights above its place and takes 100 ms.
		v.startAnimation(showAnimation);
		v.setVisibility(View.VISIBLE);
	}

	protected void hideView(View v) {
		// Only views that are currently shown are changed, and null is ignored.
		if (v != null && v.isShown()) {
			v.setVisibility(View.GONE);
		}

	}

	private void initAnimations() {
		// Show moves from -100% of the view's own height to its position in 100 ms; hide moves
		// from its position to -100% in 300 ms.
		showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				-1.0f, Animation.RELATIVE_TO_SELF, 0f);
		hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, -1f);
		showAnimation.setDuration(100);
		hideAnimation.setDuration(300);
	}

	/** 显示数据为空 */
	public void showEmptyLayout(View v) {
		// t is looked up inside v, while p is looked up in the activity's own layout.
		TextView t = (TextView) v.findViewById(R.id.t);
		findViewById(R.id.p).setVisibility(View.GONE);
		t.setText("没有数据");
	}
}
