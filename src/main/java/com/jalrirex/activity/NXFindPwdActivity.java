/*
 * Lets a user reset a forgotten password by phone number. The get-code button checks the number
 * and requests a verification code. On success it starts a 60-second countdown that hides the
 * button until the timer reaches zero. Submit checks the form, packs the mobile number and both
 * passwords with ArrayEncoder and posts them with the code. On success the user is logged out, the
 * screen closes and an action log is sent. Server messages appear as toasts or in a one-button
 * popup.
 */
package com.jalrirex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.codec.ArrayEncoder;
import com.jalrirex.util.user.UserManager;
import com.jalrirex.model.request.ForgetpasswordGetCodeReq;
import com.jalrirex.model.request.ForgetpasswordReq;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.navigation.Navigator;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.task.ApiRequestTask;
import com.jalrirex.view.popupwindow.PopupWindowListener;
import com.jalrirex.view.popupwindow.PopupWindowOneButton;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.ocean.util.StringTool;
import com.garvezo.app.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 用户忘记密码
 * 
 */
public class NXFindPwdActivity extends BaseActivity {
	private EditText mobileEdit, codeEdit, pwdEdit, repwdEdit;
	private TextView submitView, countdownView;
	private Button getCodeButton;
	private String mobile, code, password, repassword;
	private PopupWindowOneButton popup = null;
	private Timer timer;
	/**
	 * Cleared in onDestroy so that showDialog ignores network callbacks that arrive after the
	 * activity is gone.
	 */
	private boolean active = true;
	/**
	 * Decremented on the Timer thread and handed to the main thread as the message's what value.
	 */
	private int countdown = 60;
	private OnClickInfo actionInfo = new OnClickInfo();
	// 短信验证
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				timer.cancel();
				countdownView.setVisibility(View.GONE);
				getCodeButton.setVisibility(View.VISIBLE);
			} else {
				countdownView.setText(msg.what + "秒后重新获取");
			}
		}
	};

	public void startCountdown() {
		countdownView.setVisibility(View.VISIBLE);
		getCodeButton.setVisibility(View.GONE);
		countdown = 60;
		timer = new Timer();
		// No initial delay and a 1000 ms period: the first tick sends 60 at once, then 59, 58 and
		// so on. The tick carrying 0 arrives 60 seconds later and makes the handler cancel this
		// timer.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Post-decrement sends the value before lowering it, so the sequence ends with
				// exactly 0.
				handler.sendEmptyMessage(countdown--);
			}
		}, 0, 1000);
	}

	@Override
	public void onDestroy() {
		active = false;
		// timer is null if no code was ever requested; cancelling stops further ticks from
		// reaching views after destroy.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_find_pwd);
		init();
	}

	void init() {
		mContext = this;
		pageName = getResources().getString(R.string.NXUserModifyPwdActivity);
		initHeader();
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		mobileEdit = (EditText) findViewById(R.id.reg_mobile_et);
		codeEdit = (EditText) findViewById(R.id.reg_yzm_et);
		pwdEdit = (EditText) findViewById(R.id.reg_pwd_et);
		repwdEdit = (EditText) findViewById(R.id.reg_repwd_et);
		submitView = (TextView) findViewById(R.id.submit_tv);
		countdownView = (TextView) findViewById(R.id.identifyingCode);
		getCodeButton = (Button) findViewById(R.id.getIdentifyingCode);
	}

	@Override
	public void initData() {
		header.headTitleTv.setText("找回密码");
		// Built here because it needs mContext, which init sets before calling initData.
		popup = new PopupWindowOneButton((Activity) mContext,
				new PopupListener());
		submitView.setOnClickListener(clickListener);
		getCodeButton.setOnClickListener(clickListener);
	}

	@Override
	public void onClick(View v) {
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.submit_tv:
				submit();
				break;
			case R.id.getIdentifyingCode:
				// The number is checked locally first; an invalid one shows a toast and no request
				// is sent.
				if (!StringTool.validateMoblie(mobileEdit.getText().toString()
						.trim())) {
					AppTool.tsMsg(mContext, "请输入正确的手机号");
					break;
				}
				showProgress("数据提交中....");
				new ApiRequestTask(new NetCallBack() {

					@Override
					public void onSuccess(Object... obj) {
						// The countdown starts on any success, even when no result object came
						// back to show.
						startCountdown();
						dismissProgress();
						if (ObjTool.isNotNull(obj)) {
							SingleResult<Object> returnInfo = (SingleResult<Object>) obj[0];
							showDialog(Html.fromHtml(""),
									returnInfo.getMessage(), "知道了");
						}
					}

					@Override
					public void onError(Object... obj) {
						dismissProgress();
						if (ObjTool.isNotNull(obj)) {
							SingleResult<Object> returnInfo = (SingleResult<Object>) obj[0];

							// Result code 20308 is shown in the popup; every other error code
							// appears only as a long toast.
							if (20308 == returnInfo.getCode()) {
								showDialog(Html.fromHtml(""),
										returnInfo.getMessage(), "知道了");
							} else {
								AppTool.tlMsg(mContext, returnInfo.getMessage());
							}
						}
					}
				}).execute(ApiConfig.ucForgetCodeUrl,
						new ForgetpasswordGetCodeReq(mobileEdit.getText()
								.toString().trim()));
				break;
			}
		}
	};

	/**
	 * 验证码重置密码
	 */
	NetCallBack resetCallback = new NetCallBack() {
		@Override
		public void onSuccess(Object... obj) {
			dismissProgress();
			SingleResult<Object> returnInfo = (SingleResult<Object>) obj[0];
			AppTool.tsMsg(mContext, returnInfo.getMessage());
			// Logging out after a successful reset forces the user to sign in again with the new
			// password.
			UserManager.logout();
			finish();
			actionInfo.setLabel("改密码");
			MATool.getInstance().sendActionLog(mContext, pageName, "btn_click",
					JSONHelper.toJSON(actionInfo));
		}

		@Override
		public void onError(Object... obj) {
			dismissProgress();
			SingleResult<Object> returnInfo = (SingleResult<Object>) obj[0];
			AppTool.tsMsg(mContext, returnInfo.getMessage());
		}
	};

	class PopupListener implements PopupWindowListener {
		@Override
		public void leftButListener(float leftX, float topY, Object obj) {
			Navigator.setClickLocation(mContext, leftX, topY);
			Navigator.setClickLocation(mContext, leftX, topY);
		}

		@Override
		public void rightButListener(float leftX, float topY) {
			Navigator.setClickLocation(mContext, leftX, topY);
		}

		@Override
		public void forkListener(float leftX, float topY) {
			Navigator.setClickLocation(mContext, leftX, topY);
		}

	}

	protected void showDialog(Spanned spanned, String content, String butStr) {
		// Skips the popup once the activity is destroyed.
		if (!active)
			return;
		popup.initData(spanned, content, butStr);
		// The popup is anchored to the header bar view and centred in the window.
		popup.showAtLocation((View) findViewById(R.id.headerBar), Gravity.CENTER, 0, 0);
	}

	/**
	 * 验证码重置密码
	 */
	private void submit() {
		mobile = mobileEdit.getText().toString().trim();
		code = codeEdit.getText().toString().trim();
		password = pwdEdit.getText().toString().trim();
		repassword = repwdEdit.getText().toString().trim();
		// validateInput returns null when every check passes, otherwise the first error message.
		String errMsg = validateInput();
		if (ObjTool.isNotNull(errMsg)){
			AppTool.tsMsg(mContext, errMsg );
		}else {
			// The encoder receives mobile, password and repeated password in that order; the code
			// travels as a separate field of the request.
			String[] arr2 = {mobile, password, repassword };
			String password_str = ArrayEncoder.encode(arr2);
			showProgress("数据提交中...");
			new ApiRequestTask(resetCallback).execute(ApiConfig.ucForgetPasswordUrl, new ForgetpasswordReq(password_str,code));
		}
	}
			
	/**
	 * 表单验证
	 */
	private String validateInput() {
		// Checks run in order and the first failure wins. For example, a filled mobile with
		// passwords "a" and "b" passes the empty checks and yields the mismatch message.
		String errMsg=null;
		if (!ObjTool.isNotNull(mobile)) {
			errMsg="手机号不能为空";
		}else if(!ObjTool.isNotNull(repassword) || !ObjTool.isNotNull(password)) {
			errMsg="密码不能为空";
		}else if (!password.equals(repassword)) {
			errMsg="两次输入密码不一致";
		}
		return errMsg;
	}

}
