/*
 * Lets the signed-in user change their password. submitPassword reads the three fields, and
 * validatePasswords returns the first error message or null. Only a null result leads to the old,
 * new and repeated passwords being encoded into one string and posted via ApiRequestTask. On
 * success, changeCallback logs the action, clears the cached user info and closes the screen so
 * the user signs in again; on failure it toasts the server's message.
 */
package com.jalrirex.activity.user;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.codec.ArrayEncoder;
import com.jalrirex.util.user.UserManager;
import com.jalrirex.model.request.ChangePasswordReq;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.task.ApiRequestTask;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.garvezo.app.R;

public class UserModifyPwdActivity extends BaseActivity {

	EditText oldPwdEt;
	EditText newPwdEt;
	EditText repeatPwdEt;
	TextView submitTv;

	String oldPwd;
	String newPwd;
	String repeatPwd;
	private OnClickInfo logInfo = new OnClickInfo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_user_modifypwd);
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
		Drawable drawable = getResources().getDrawable(R.drawable.back_white);
		// The drawable's bounds are set to its minimum size before it is placed at the left of the
		// header's back label.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		header.headLeftTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		oldPwdEt = (EditText) findViewById(R.id.old_pwd_et);
		newPwdEt = (EditText) findViewById(R.id.new_pwd_et);
		repeatPwdEt = (EditText) findViewById(R.id.new_repwd_et);
		submitTv = (TextView) findViewById(R.id.submit_tv);

	}

	View.OnClickListener submitClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.submit_tv:
				submitPassword();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void initData() {
		header.headTitleTv.setText("修改密码");
		// Only the submit text view gets this listener, and the listener's switch ignores any
		// other view id.
		submitTv.setOnClickListener(submitClickListener);
	}

	@Override
	public void onClick(View v) {

	}

	private void submitPassword() {
		oldPwd = oldPwdEt.getText().toString();
		newPwd = newPwdEt.getText().toString();
		repeatPwd = repeatPwdEt.getText().toString();
		// A null or empty message means every check passed.
		String errMsg = validatePasswords();
		if (ObjTool.isNotNull(errMsg)) {
			AppTool.tsMsg(mContext, errMsg);
		} else {
			// All three values, including the repeat already checked to equal the new one, are
			// packed by ArrayEncoder into a single string for ChangePasswordReq.
			String[] arr = { oldPwd, newPwd, repeatPwd };
			String password_str = ArrayEncoder.encode(arr);
			showProgress("数据提交中...");
			new ApiRequestTask(changeCallback).execute(ApiConfig.ucChangePasswordUrl,
					new ChangePasswordReq(UserManager.getUserId(), "app", password_str));
		}
	}

	private String validatePasswords() {
		String errMsg = null;
		// Checks stop at the first failure. An empty old password is reported before anything
		// else; next, both new fields must be present; finally they must match, so "abc1" against
		// "abc2" gives the mismatch message.
		if (!ObjTool.isNotNull(oldPwd)) {
			errMsg = "旧密码不能为空";
		} else if (!(ObjTool.isNotNull(newPwd) && ObjTool.isNotNull(repeatPwd))) {
			errMsg = "密码不能为空";
		} else if (!newPwd.equals(repeatPwd)) {
			errMsg = "两次输入密码不一致";
		}
		return errMsg;
	}

	NetCallBack changeCallback = new NetCallBack() {
		@Override
		public void onSuccess(Object... obj) {
			dismissProgress();
			AppTool.tsMsg(mContext, "修改密码成功,请重新登录");
			logInfo.setLabel("修改密码");
			MATool.getInstance().sendActionLog(mContext, pageName, "btn_click",
					JSONHelper.toJSON(logInfo));

			// Clearing the cached user info and finishing sends the user back to sign in with the
			// new password.
			UserManager.clearUserInfo();
			finish();
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onError(Object... obj) {
			dismissProgress();
			SingleResult<Object> singleResult = (SingleResult<Object>) obj[0];
			AppTool.tsMsg(mContext, "" + singleResult.getMessage());
		}
	};

}
