/*
 * Lets the signed-in user change their username once. The field is prefilled from UserManager's
 * cached profile, and each edit recolors a hint label according to isValidNickName. The header's
 * right button runs validateAndConfirm, and only a valid name with a non-empty password opens
 * confirmDialog. Its OK button encodes the name and password together and posts them through
 * ApiRequestTask. modifyCallback then logs the action, clears the cached user info and shows
 * successDialog, whose OK closes the screen. The nickName field is shared state: it is rewritten
 * on every edit and read later by both dialogs.
 */
package com.jalrirex.activity.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.codec.ArrayEncoder;
import com.jalrirex.util.user.UserManager;
import com.jalrirex.model.UserInfo;
import com.jalrirex.model.request.ProfileChangeUsernameReq;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.task.ApiRequestTask;
import com.jalrirex.view.dialog.SureSubmitDialog;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.garvezo.app.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserModifyNickNameActivity extends BaseActivity {

	EditText nickNameEt;
	TextView submitTv;
	String nickNameTemp;
	String nickNameTemp2;
	String nickNameTemp3;
	/**
	 * Java turns the Unicode escapes into real characters before compiling, so the class allows
	 * ASCII letters, digits, underscore and ideographs from U+4E00 to U+9FA5. The anchors together
	 * with + reject an empty string.
	 */
	String nickNamePattern = "^[a-zA-Z0-9_\u4e00-\u9fa5]+$";
	
	private UserInfo userInfo;
	private EditText pwdEt;
	private String nickName = "";
	private String pwd;
	protected SureSubmitDialog confirmDialog;
	private SureSubmitDialog successDialog;
	private TextView errorTv;
	private TextView flagTv;
	
	SureSubmitDialog.MySWOnclickListener confirmClickListener = new SureSubmitDialog.MySWOnclickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button_ok:
				// Name and password go in one array so that ArrayEncoder yields a single string,
				// which is sent as the request payload along with the fixed "app" value and the
				// current user id.
				String[] arr = { nickName,pwd};
				String p_u_str = ArrayEncoder.encode(arr);
				showLoading();
				new ApiRequestTask(modifyCallback).execute(
						ApiConfig.ucChangeUsernameUrl, new ProfileChangeUsernameReq("app",
								UserManager.getUserId(), p_u_str));
				// The dialog closes as soon as the request starts; the result arrives later
				// through modifyCallback.
				confirmDialog.dismiss();
				break;
			case R.id.button_cancle:
				confirmDialog.dismiss();
				break;
			}
		}
	};
	
	NetCallBack modifyCallback = new NetCallBack() {
		@Override
		public void onSuccess(Object... obj) {
			dismissProgress();
			AppTool.tsMsg(mContext, "修改用户名成功");
			clickInfo.setLabel("修改用户名成功");
			MATool.getInstance().sendActionLog(mContext, pageName,
					"btn_click", JSONHelper.toJSON(clickInfo));
			// The cached user info is cleared because the stored username no longer matches the
			// server.
			UserManager.clearUserInfo();
			showSuccessDialog();
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onError(Object... obj) {
			dismissProgress();
			// The error path expects a SingleResult as its first argument and shows that result's
			// message to the user.
			SingleResult<Object> singleResult = (SingleResult<Object>) obj[0];
			AppTool.tsMsg(mContext, "" + singleResult.getMessage());
		}
	};
	
	SureSubmitDialog.MySWOnclickListener successClickListener = new SureSubmitDialog.MySWOnclickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button_ok:
				finish();
				successDialog.dismiss();
				break;
			case R.id.button_cancle:
				successDialog.dismiss();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_user_modifynickname);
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
		userInfo = UserManager.getUserInfo();
		nickNameEt = (EditText) findViewById(R.id.nickname);
		pwdEt = (EditText) findViewById(R.id.pwd);
		submitTv = (TextView) findViewById(R.id.submit_tv);
		errorTv = (TextView) findViewById(R.id.tv_error);
		flagTv=(TextView) findViewById(R.id.tv_flag);
		// The watcher is added after this call, so the prefilled name does not recolor the label
		// until the user edits it.
		nickNameEt.setText(userInfo.getUsername());
		nickNameEt.addTextChangedListener(new TextWatcher() {  
		    @Override   
		    public void onTextChanged(CharSequence s, int start, int before, int count) {  
		   }  
		      
		   @Override  
		    public void beforeTextChanged(CharSequence s, int start, int cout,  
		      int after) {  
		   }  
		      
		   @Override  
		   public void afterTextChanged(Editable s) {  
			   // Each edit refreshes nickName, so the dialogs use the latest text. A valid name
			   // turns the label gray; an invalid one turns it red without changing its
			   // visibility.
			   nickName = nickNameEt.getText().toString();
			   if (isValidNickName(nickName)) {
				flagTv.setVisibility(View.VISIBLE);
				flagTv.setTextColor(getResources().getColor(R.color.cwzx_gray));
			}else {
				flagTv.setTextColor(getResources().getColor(R.color.cwzx_read));
			}
		   }  
		   
		});  
	}

	@Override
	public void initData() {
		header.headTitleTv.setText("修改用户名");
		header.headRightTv.setText("完成");
		header.headRightTv.setTextColor(getResources().getColor(R.color.white_bule));
		header.headRightTv.setVisibility(View.VISIBLE);
		header.headRightTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				validateAndConfirm();
			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	private void validateAndConfirm() {
		nickName = nickNameEt.getText().toString();
		// Checks run in order: name present, then password present, then name format. The first
		// failure shows a toast and returns, so no dialog opens.
		if (!ObjTool.isNotNull(nickName)) {
			AppTool.tsMsg(mContext, "请先输入用户名");
			return;
		}
		pwd = pwdEt.getText().toString();
		if (!ObjTool.isNotNull(pwd)) {
			AppTool.tsMsg(mContext,"请输入您的密码");
			return;
		}else if (isValidNickName(nickName)) {
			showConfirmDialog();
		}else{
			AppTool.tsMsg(mContext,"您的用户名包含特殊字符或为纯数字");
		}
	}

	private void showConfirmDialog() {
		confirmDialog = new SureSubmitDialog(this, R.style.MyDialog,confirmClickListener,
				"", nickName + "\n" + "您确定使用这个用户名？\n用户名只能设置一次");
		confirmDialog.show();
	}
	
	// Only letters, digits, underscores and CJK characters, and not digits alone
	public boolean isValidNickName(String str) {
		// Example: "abc_1" matches the pattern and is not numeric, so the result is true. "12345"
		// matches but is all digits, so it is false. "a b" fails the pattern because of the space.
		boolean matches = str.matches(nickNamePattern);
		boolean numeric = isNumeric(str);
		if (matches && !numeric) {
			return true;
		}else{
			return false;
		}
	 }
	
	/**
	 * Returns true for CJK ideograph blocks and also for general punctuation, CJK symbols and
	 * half-width or full-width forms, so full-width punctuation counts too. For example, 'a' is in
	 * Basic Latin and returns false.
	 */
	public static boolean isChineseChar(char c) {
		Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
		return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
				|| ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
	 }
	
	public static boolean isAlphabetic(String charaString){
		 // Because the pattern uses *, the empty string also returns true: "abc" is true and "ab1"
		 // is false.
		 return charaString.matches("^[a-zA-Z]*"); 
		}
	
	public static boolean containsChinese(String str) {
		String regEx = "[\\u4e00-\\u9fa5]+";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		// find looks for a match anywhere in the string, so "ab中" returns true as soon as one
		// ideograph is present.
		return m.find();
	}
	
	private void showSuccessDialog() {
		successDialog = new SureSubmitDialog(this, R.style.MyDialog,successClickListener,
				"", "用户名已修改为:" + nickName + "\n用户名是账号的唯一凭证，请牢记！",false);
		successDialog.show();
	}
	
	public boolean isNumeric(String str){
		Pattern pattern = Pattern.compile("[0-9]*"); 
		Matcher isNum = pattern.matcher(str);
		// matches requires the whole string to be digits. With * the empty string counts as
		// numeric, but isValidNickName has already rejected it through the pattern.
		return isNum.matches();
	} 
	
}
