/*
 * Lets a signed-in user change the phone number on their account in two requests. Tapping the
 * get-code button checks the number and asks for a code. Success starts a 60-second countdown that
 * hides the button. A 20902 or 20303 error instead offers a resend popup, whose confirmation sets
 * certifyFlag to "yes" and repeats the request with its flag true. Submitting checks all three
 * fields, encodes number and password together and sends the certify request with the same flag;
 * those two error codes open a confirm popup that resubmits with "yes", and success marks the
 * saved user's mobile as checked.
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
import com.jalrirex.model.UserInfo;
import com.jalrirex.model.request.RegisterGetcodeReq;
import com.jalrirex.model.request.RenZhengReq;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.task.ApiRequestTask;
import com.jalrirex.navigation.Navigator;
import com.jalrirex.util.user.UserManager;
import com.jalrirex.view.popupwindow.PopupWindowListener;
import com.jalrirex.view.popupwindow.PopupWindowOneButton;
import com.jalrirex.view.popupwindow.PopupWindowTwoButton;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.ocean.util.StringTool;
import com.garvezo.app.R;

import java.util.Timer;
import java.util.TimerTask;

public class AuthenticationPhoneActivity extends BaseActivity {

	private EditText mobileEt;//手机号
	private EditText codeEt;
	private EditText passwordEt;
	private TextView countdownTv;
	/**
	 * Created anew by each startCountdown call and cancelled either when the count reaches 0 or in
	 * onDestroy.
	 */
	private Timer countdownTimer;
	private PopupWindowTwoButton confirmPopup = null;//提交窗口
	private PopupWindowTwoButton resendPopup = null;//重发窗口
	private PopupWindowOneButton hintPopup = null;//提示窗口
	private TextView submitTv = null;//确定按钮
	private Button getCodeBtn = null;//获取验证码按钮
	/**
	 * Cleared in onDestroy so that network callbacks arriving after the page is gone skip showing
	 * popups.
	 */
	private boolean canShowPopup = true;
	/**
	 * Starts empty, so a first submit sends its flag as false; once the user confirms the resend
	 * popup it holds "yes" and every later submit click sends true.
	 */
	private String certifyFlag = "";//要重新认证时使用
	/**
	 * Sent to the handler on each tick and decremented only after sending.
	 */
	private int countdownSeconds = 60;
	/**
	 * Result of the last checkInput call, read right after it by submitCertify.
	 */
	private boolean inputValid = false;//输入是否有效

	/**
	 * Swaps the get-code button for the countdown text and ticks once a second on the Timer's
	 * background thread, starting at once; each tick posts the current count and then decrements
	 * it, so the handler sees 60, 59 and so on down to 0, which takes 60 seconds.
	 */
	public void startCountdown(){
		countdownTv.setVisibility(View.VISIBLE);
		getCodeBtn.setVisibility(View.GONE);
		// Reset here so a countdown started after an earlier one has finished begins from 60
		// again.
		countdownSeconds = 60;
		countdownTimer = new Timer();
		countdownTimer.schedule(new TimerTask() {			
			@Override
			public void run() {
				handler.sendEmptyMessage(countdownSeconds--);
				
			}
		}, 0, 1000);
	}
	
	/**
	 * Built on the thread that creates the activity, so handleMessage runs on the UI thread where
	 * views may be changed, while the timer thread only posts the seconds left as msg.what.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// At 0 the countdown ends: the timer stops and the get-code button comes back so a new
			// code can be asked for.
			if(msg.what == 0){
				countdownTimer.cancel();
				countdownTv.setVisibility(View.GONE);
				getCodeBtn.setVisibility(View.VISIBLE);
			}else{
				countdownTv.setText(msg.what+"秒后重新获取");
			}
		}
	};
	
	
	@Override
	public void onDestroy() {
		// Null when no code was ever requested on this page.
		if(countdownTimer!=null){
			countdownTimer.cancel();
		}
		canShowPopup = false;
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_authentication_phone_num);
		init();

	}

	void init() {
		mContext = this;
		initHeader();
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		mobileEt = (EditText)findViewById(R.id.reg_mobile_et);
		codeEt = (EditText)findViewById(R.id.reg_yzm_et);
		countdownTv = (TextView)findViewById(R.id.identifyingCode);
		submitTv = (TextView)findViewById(R.id.submit_tv);
		getCodeBtn = (Button)findViewById(R.id.getIdentifyingCode);
		passwordEt = (EditText)findViewById(R.id.reg_password_et);
		hintPopup = new PopupWindowOneButton((Activity)mContext, new ExitPopupListener());//信息提示窗口
		confirmPopup = new PopupWindowTwoButton((Activity)mContext,new SubmitPopupListener());//确认窗口
		resendPopup = new PopupWindowTwoButton((Activity)mContext, new ResendPopupListener());//重发窗口
	}

	@Override
	public void initData() {
		header.headTitleTv.setText("修改认证手机号");//认证手机号
		header.headLeftTv.setOnClickListener(clickListener);
		countdownTv.setOnClickListener(clickListener);
		submitTv.setOnClickListener(clickListener);//确定按钮
		getCodeBtn.setOnClickListener(clickListener);//获取验证码按钮
	}

	@Override
	public void onClick(View v) {

	}

	// 注册点击事件
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Submit passes certifyFlag rather than a fixed value, so after a confirmed resend the
			// submit also asks to continue, while get code always starts with "no".
			switch (v.getId()) {
			case R.id.headLeft:
				goBack();//返回
				break;
			case R.id.submit_tv:
				submitCertify(certifyFlag);//提交
				break;
			case R.id.getIdentifyingCode:
				requestCode("no");//获取验证码
				break;
			default:
				break;
			}
		}
	};
	
	
	/**
	 * 成功提示窗口，关闭时结束页面
	 */
	class ExitPopupListener implements PopupWindowListener{
		
		@Override
		public void rightButListener(float x, float y) {
			Navigator.setClickLocation(mContext, x, y);
		}
		
		/**
		 * Closing the success popup by its left button ends the page; the other buttons only
		 * record where the tap was.
		 */
		@Override
		public void leftButListener(float x, float y,Object obj) {
			Navigator.setClickLocation(mContext, x, y);
			Navigator.setClickLocation(mContext, x, y);
			finish();
		}
		
		@Override
		public void forkListener(float x, float y) {
			Navigator.setClickLocation(mContext, x, y);
		}
	}
	
	/**
	 * 提交窗口
	 */
	class SubmitPopupListener implements PopupWindowListener{

		/**
		 * Left button of the confirm popup, shown after a 20902 or 20303 certify error, resubmits
		 * with the continue flag forced to "yes".
		 */
		@Override
		public void leftButListener(float x, float y, Object obj) {
			Navigator.setClickLocation(mContext, x, y);
			submitCertify("yes");//继续认证
		}

		@Override
		public void rightButListener(float x, float y) {
			Navigator.setClickLocation(mContext, x, y);
		}

		@Override
		public void forkListener(float x, float y) {
			Navigator.setClickLocation(mContext, x, y);
		}
		
	}
	
	/**
	 * 重发窗口
	 */
	class ResendPopupListener implements PopupWindowListener{

		@Override
		public void leftButListener(float x, float y, Object obj) {
			// Storing "yes" in certifyFlag before asking again also makes the later submit click
			// send the continue flag.
			Navigator.setClickLocation(mContext, x, y);
			certifyFlag = "yes";
			requestCode(certifyFlag);
		}

		@Override
		public void rightButListener(float x, float y) {
			Navigator.setClickLocation(mContext, x, y);
		}

		@Override
		public void forkListener(float x, float y) {
			Navigator.setClickLocation(mContext, x, y);
		}
		
	}


	/**
	 * A cont of "yes" sends the code request with its boolean true and any other value sends
	 * false; if the number fails StringTool.validateMoblie only a toast appears and nothing is
	 * sent.
	 */
	private void requestCode(String cont) {
		if (StringTool.validateMoblie(mobileEt.getText().toString().trim()))// 判断手机号是否正确，否则做相应提示
		{
			showProgress("数据提交中...");
			ApiRequestTask getCodeTask = new ApiRequestTask(new NetCallBack() {
				
				@Override
				public void onSuccess(Object... obj) {
					dismissProgress();
					// The countdown starts only after the request succeeds, so a failed request
					// leaves the button visible for another try.
					startCountdown();
				}
				
				@Override
				@SuppressWarnings({ "unchecked" })
				public void onError(Object... obj) {
					dismissProgress();
					// The first argument is read as a SingleResult; codes 20902 and 20303 open the
					// resend popup, any other code just shows the server message.
					if(ObjTool.isNotNull(obj)){
						SingleResult<Object> singleResult = (SingleResult<Object>)obj[0];
						if(20902 == singleResult.getCode() || 20303 == singleResult.getCode()){
							showResendPopup(Html.fromHtml(singleResult.getMessage()),Html.fromHtml(""),"继续认证","取消认证");
						}else{
							AppTool.tlMsg(mContext, singleResult.getMessage());
						}
					}
				}
			});
			if("yes".equals(cont)){
				getCodeTask.execute(ApiConfig.ucRegisterCodeUrl, new RegisterGetcodeReq(UserManager.getAuth(), mobileEt.getText().toString().trim(), true,"check"));
			}else{
				getCodeTask.execute(ApiConfig.ucRegisterCodeUrl, new RegisterGetcodeReq(UserManager.getAuth(), mobileEt.getText().toString().trim(),false,"check"));
			}
		} else {
			AppTool.tlMsg(mContext, "请输入正确的手机号");
		}
	}
	
	@SuppressWarnings("unchecked")
	NetCallBack certifyCallBack = new NetCallBack() {
		@Override
		public void onSuccess(Object... obj) {
			dismissProgress();
			//重新认证完成
			showHintPopup(Html.fromHtml("手机号认证成功"),"当前认证的手机号"+mobileEt.getText().toString().trim(),"知道了");
			// Updates the saved user so its stored copy shows the mobile as checked.
			UserInfo u = UserManager.getUserInfo();
			u.setMobile_checked(true);
			UserManager.saveUserInfo(u);
		}
		@Override
		public void onError(Object... obj) {
			dismissProgress();
			// Used when no result arrives or its message is empty; the toast appears even when the
			// confirm popup is also opened.
			String msg = "未知错误";
			if(ObjTool.isNotNull(obj)){
				SingleResult<Object> singleResult = (SingleResult<Object>)obj[0];
				if(ObjTool.isNotNull(singleResult.getMessage())){
					msg = singleResult.getMessage();
				}
				if(20902 == singleResult.getCode() || 20303 == singleResult.getCode()){
					//弹出是否重新认证
					showConfirmPopup(Html.fromHtml(singleResult.getMessage()),Html.fromHtml(""),"继续认证","取消认证");
				}
			}
			AppTool.tsMsg(mContext, ""+msg);
		}
	};
	
	NetCallBack defaultCallBack = new NetCallBack() {
		@Override
		public void onSuccess(Object... obj) {
			dismissProgress();
		}
		@Override
		public void onError(Object... obj) {
			dismissProgress();
			String msg = "未知错误";
			if(ObjTool.isNotNull(obj)){
				msg = ""+obj[0];
			}
			AppTool.tsMsg(mContext, ""+msg);
		}
	};
	
	
	/**
	 * 提交认证
	 */
	@SuppressWarnings("unchecked")
	private void submitCertify(String contile) {
		// checkInput shows its own toast on failure, so returning here is enough.
		checkInput();
		if(!inputValid){
			return;
		}
		showProgress("数据提交中...");
		// Number and password are encoded together into one string sent as the certify field; the
		// code from the code field is sent as a separate argument.
		String[] arr = new String[]{mobileEt.getText().toString().trim(),passwordEt.getText().toString().trim()};
		String certify = ArrayEncoder.encode(arr);
		if("yes".equals(contile)){
			new ApiRequestTask(certifyCallBack).execute(ApiConfig.certifyMobileUrl, new RenZhengReq("app", UserManager.getAuth(),certify,codeEt.getText().toString().trim(),true,"check"));
		}else{
			new ApiRequestTask(certifyCallBack).execute(ApiConfig.certifyMobileUrl, new RenZhengReq("app", UserManager.getAuth(),certify,codeEt.getText().toString().trim(),false,"check"));
		}
	}
	
	/**
	 * 显示提示窗口
	 */
	protected void showHintPopup(Spanned spanned, String contentT, String butStr) {
		// Each of the three show methods fills its popup and centres it over the header bar, and
		// does nothing once onDestroy has run.
		if (canShowPopup) {
			hintPopup.initData(spanned,contentT,butStr);
			hintPopup.showAtLocation((View) findViewById(R.id.headerBar), Gravity.CENTER, 0, 0);
		}
	}
	
	/**
	 * 显示提交窗口
	 */
	protected void showConfirmPopup(Spanned title,Spanned content,String rightbutStr,String leftbutStr) {
		if (canShowPopup) {
			confirmPopup.initData(title,content,rightbutStr,leftbutStr);
			confirmPopup.showAtLocation((View) findViewById(R.id.headerBar), Gravity.CENTER, 0, 0);
		}
	}
	
	/**
	 * 显示重发窗口
	 */
	protected void showResendPopup(Spanned title,Spanned content,String rightbutStr,String leftbutStr) {
		if (canShowPopup) {
			resendPopup.initData(title,content,rightbutStr,leftbutStr);
			resendPopup.showAtLocation((View) findViewById(R.id.headerBar), Gravity.CENTER, 0, 0);
		}
	}
	/**
	 * 验证输入
	 */
	private void checkInput(){
		String errMsg;
		// Reset first so a true left over from an earlier valid check can't let an invalid submit
		// through.
		inputValid = false;
		// Checks run in a fixed order and stop at the first failure, so only one toast appears:
		// empty number, bad number format, empty password, then empty code.
		if(!ObjTool.isNotNull(mobileEt.getText().toString().trim())){
			errMsg = "手机号不能为空";
			AppTool.tlMsg(mContext, errMsg);
		}else if (!StringTool.validateMoblie(mobileEt.getText().toString().trim()))// 判断电话号码是否符合规则
		{
			errMsg = "手机号码不符合规则";
			AppTool.tlMsg(mContext, errMsg);
		}else if(!ObjTool.isNotNull(passwordEt.getText().toString().trim())){
			errMsg = "原始密码不能为空";
			AppTool.tlMsg(mContext, errMsg);
		}else if(!ObjTool.isNotNull(codeEt.getText().toString().trim())){
			errMsg = "验证码不能为空";
			AppTool.tlMsg(mContext, errMsg);
		}else{
			inputValid = true;
		}
	}
	
}
