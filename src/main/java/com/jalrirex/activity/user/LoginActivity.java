/*
 * Handles sign-in by account and password, with an optional captcha and Sina Weibo authorization.
 * A password login encodes the account and password with ArrayEncoder and posts them to the login
 * URL; a server reply with code 20207 reveals the captcha row and its image, and the typed captcha
 * goes with later attempts. Sina authorization stores the returned user id as openId and token,
 * then logs in through LoginSinaWbTask. Each successful login saves the user via UserManager and
 * ends in finishLogin, which may open a push URL before returning RESULT_OK, and login outcomes
 * are sent to MATool as action logs.
 */
package com.jalrirex.activity.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.jalrirex.activity.NXFindPwdActivity;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.api.Constants;
import com.jalrirex.codec.ArrayEncoder;
import com.jalrirex.navigation.Navigator;
import com.jalrirex.util.user.UserManager;
import com.jalrirex.model.UserInfo;
import com.jalrirex.model.request.LoginReq;
import com.jalrirex.model.template.ObjResult;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.model.LoginInfo;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.task.ApiRequestTask;
import com.jalrirex.task.CaptchaImageTask;
import com.jalrirex.task.LoginSinaWbTask;
import com.jalrirex.task.QqWbPlatformLoginTask;
import com.jalrirex.view.popupwindow.PopupWindowListener;
import com.jalrirex.view.popupwindow.PopupWindowTwoButton;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.BitmapUtil;
import com.ocean.util.ObjTool;
import com.ocean.util.StringTool;
import com.ocean.util.TranTool;
import com.garvezo.app.R;

import java.util.HashMap;

public class LoginActivity extends BaseActivity {

    ImageView sinaWeiboIcon, tencentWeiboIcon, wechatIcon;
    EditText accountEdit, passwordEdit;
    TextView submitText, forgetPwdText, registerText;
    /**
     * pushFlag and pushUrl come from the launching intent; when the extra is absent pushFlag is
     * null, which finishLogin treats as no push.
     */
    String account, password, pushFlag = "", pushUrl = "";
    String encryptedParams = "";
    /**
     * openId, platform and accessToken stay null until a Sina authorization completes, and doLogin
     * picks its request form from them.
     */
    String openId = null;
    String platform = null;
    String accessToken = null;
    final int requestCode = 1;
    private LinearLayout captchaLayout = null;
    private EditText captchaEdit = null;
    private ImageView captchaImage = null;
    private TextView changeOtherText = null;
    private PopupWindowTwoButton popupWindow = null;
    protected OnClickInfo clickInfo = new OnClickInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 获取push参数
        pushFlag = getIntent().getStringExtra("isPush");
        // Read before super.onCreate; within this class only finishLogin uses them.
        pushUrl = getIntent().getStringExtra("url");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        init();
    }

    void init() {
        mContext = this;
        pageName = getResources().getString(R.string.LoginActivity);
        // initHeader must run first, because initData writes to the header's title and left
        // button.
        initHeader();
        initViews();
        initData();
    }

    @Override
    public void initViews() {
        accountEdit = (EditText) findViewById(R.id.login_account_et);
        passwordEdit = (EditText) findViewById(R.id.login_pwd_et);
        submitText = (TextView) findViewById(R.id.login_submit_tv);
        forgetPwdText = (TextView) findViewById(R.id.forget_pwd_tv);
        registerText = (TextView) findViewById(R.id.registration);
        sinaWeiboIcon = (ImageView) findViewById(R.id.sina_wb_iv);
        tencentWeiboIcon = (ImageView) findViewById(R.id.tx_wb_iv);
        wechatIcon = (ImageView) findViewById(R.id.wx_iv);

        captchaEdit = (EditText) findViewById(R.id.login_yzm_et);
        changeOtherText = (TextView) findViewById(R.id.change_other);
        captchaLayout = (LinearLayout) findViewById(R.id.linearLayout_yzm);
        captchaImage = (ImageView) findViewById(R.id.verification);
    }

    @Override
    public void initData() {
        header.headTitleTv.setText("登录");
        header.headLeftTv.setOnClickListener(clickListener);
        submitText.setOnClickListener(clickListener);
        forgetPwdText.setOnClickListener(clickListener);
        registerText.setOnClickListener(clickListener);
        sinaWeiboIcon.setOnClickListener(clickListener);
        tencentWeiboIcon.setOnClickListener(clickListener);
        wechatIcon.setOnClickListener(clickListener);
        changeOtherText.setOnClickListener(clickListener);
    }

    /**
     * Left empty: every click on this screen goes to clickListener, which initData attaches to
     * each control.
     */
    @Override
    public void onClick(View v) {
    }

    private void doLogin() {
        String captcha = captchaEdit.getText().toString();
        account = accountEdit.getText().toString();
        password = passwordEdit.getText().toString();

        // An empty account or password stops here with a toast and sends no request.
        if (!ObjTool.isNotNull(account) || !ObjTool.isNotNull(password)) {
            AppTool.tsMsg(mContext, "用户名或密码不能为空");
        } else {
            String[] arr = {account, password};
            // LoginReq receives only this encoded pair and the captcha, not the raw account or
            // password.
            encryptedParams = ArrayEncoder.encode(arr);

            // Neither platform nor openId set gives a plain login; both set adds platform to the
            // request; exactly one set is refused with a message. The captcha is whatever the
            // captcha field holds, an empty string unless the user typed one.
            if (!ObjTool.isNotNull(platform) && !ObjTool.isNotNull(openId)) {
                showProgress("登录中...");
                new ApiRequestTask(loginCallback).execute(ApiConfig.ucLoginUrl, new LoginReq(encryptedParams, captcha));
            } else if (ObjTool.isNotNull(platform) && ObjTool.isNotNull(openId)) {
                showProgress("登录中...");
                new ApiRequestTask(loginCallback).execute(ApiConfig.ucLoginUrl, new LoginReq(encryptedParams, captcha, platform));
            } else {
                AppTool.tsMsg(mContext, "Platform为空或openID为空,无法登录");
            }
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.login_submit_tv) {
                doLogin();
            } else if (v.getId() == R.id.headLeft) {
                finish();
            } else if (v.getId() == R.id.forget_pwd_tv) {
                TranTool.toAct(mContext, NXFindPwdActivity.class);
                clickInfo.setLabel("忘记密码");
                MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(clickInfo));
            } else if (v.getId() == R.id.registration) {
                TranTool.toAct(mContext, RegActivity.class);
                clickInfo.setLabel("注册");
                MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(clickInfo));
            } else if (v.getId() == R.id.sina_wb_iv) {
                // Any current session is logged out before third-party authorization begins, so
                // the user saved on success replaces it.
                if (UserManager.isLoggedIn()) {
                    UserManager.logout();
                }
                authorizeSina();
            } else if (v.getId() == R.id.tx_wb_iv) {
                if (UserManager.isLoggedIn()) {
                    UserManager.logout();
                }
                authorizeTencent();
            } else if (v.getId() == R.id.headLeft) {
                goBack();
            } else if (v.getId() == R.id.change_other) {
                // Fetches a new captcha image; requestCaptcha requires the account and password to
                // be filled in first.
                requestCaptcha();
            }
        }
    };

    /**
     * Result handler for the QqWbPlatformLoginTask started by loginWithTencent; on success it tags
     * the returned user with the stored openId and platform before saving, so the saved record
     * carries the third-party identity.
     */
    QqWbPlatformLoginTask.Callback openLoginCallback = new QqWbPlatformLoginTask.Callback() {
        @Override
        public void onLoginSuccess(UserInfo u) {
            dismissProgress();
            u.setOpenid(openId);
            u.setPlatform(platform);
            UserManager.saveUser(u);
            AppTool.tsMsg(mContext, "登录成功");
            finishLogin();
        }

        @Override
        public void onLoginMessage(String msg) {
            dismissProgress();
            // The msg argument is ignored; the same authorization toast is always shown after the
            // dialog closes.
            AppTool.tsMsg(mContext, "授权成功");
        }

        @Override
        public void onSuccess(Object... obj) {
        }

        @Override
        public void onError(Object... obj) {
            dismissProgress();
            // obj[0] is joined with an empty string, so a null first argument is shown as the text
            // null.
            AppTool.tsMsg(mContext, obj[0] + "");
        }
    };

    /**
     * Created on the thread that builds the activity, so message 1 shows the auto-login dialog on
     * that thread even when a login is started from a callback on another thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    showProgress("自动登录中...");
                    break;
            }
        }
    };

    void loginWithTencent() {
        handler.sendEmptyMessage(1);
        // Arguments are passed as openId, the first share key and the access token, in that order.
        new QqWbPlatformLoginTask(openLoginCallback)
                .execute(openId, Constants.shareKeys[0], accessToken);
    }

    NetCallBack loginCallback = new NetCallBack() {
        @Override
        @SuppressWarnings("unchecked")
        public void onSuccess(Object... obj) {

            dismissProgress();

            // obj[0] is expected to be a SingleResult of UserInfo; when its data is null the
            // dialog still closes but no user is saved and the screen stays open.
            SingleResult<UserInfo> userResult = (SingleResult<UserInfo>) obj[0];
            if (ObjTool.isNotNull(userResult.getData())) {
                UserInfo u = userResult.getData();
                UserManager.saveUser(u);
                AppTool.tsMsg(mContext, "登录成功");
                LoginInfo loginInfo = new LoginInfo();
                loginInfo.setResult("1");
                // Result "1" marks a successful login in the action log; onError sends "0".
                MATool.getInstance().sendActionLog(mContext, pageName, "login", JSONHelper.toJSON(loginInfo));
                finishLogin();
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onError(Object... obj) {
            dismissProgress();
            ObjResult singleResult = (ObjResult) obj[0];
            // A code of 99999 skips the captcha check, and any code other than 20207 goes straight
            // on to logging and the toast.
            if (99999 != singleResult.getCode()) {
                if (20207 == singleResult.getCode()) { //需要验证码
                    SingleResult<UserInfo> userResult = (SingleResult<UserInfo>) obj[0];
                    //更新验证码并显示
                    captchaLayout.setVisibility(View.VISIBLE);
                    // The captcha image arrives Base64-encoded in getImageCode; it is decoded to
                    // bytes and then to a bitmap.
                    captchaImage.setImageBitmap(BitmapUtil.getBitmapFromByte(StringTool.getFromBASE64(userResult.getData().getImageCode())));
                }
            }
            //上传登录结果的埋点
            LoginInfo loginInfo = new LoginInfo();
            loginInfo.setResult("0");
            MATool.getInstance().sendActionLog(mContext, pageName, "login", JSONHelper.toJSON(loginInfo));
            // Every error, whatever its code, closes the dialog, logs result "0" and shows the
            // server's message.
            AppTool.tsMsg(mContext, singleResult.getMessage());
        }
    };

    /**
     * 请求验证码
     */
    protected void requestCaptcha() {
        //必须给出了用户名和密码才能请求验证码
        account = accountEdit.getText().toString();
        password = passwordEdit.getText().toString();
        if (!ObjTool.isNotNull(account) || !ObjTool.isNotNull(password)) {
            AppTool.tsMsg(mContext, "用户名或密码不能为空");
        } else {
            String[] arr = {account, password};
            // The captcha is requested for this encoded account and password pair, built the same
            // way as in doLogin.
            encryptedParams = ArrayEncoder.encode(arr);
            //异步请求验证码
            new CaptchaImageTask(new NetCallBack() {
                @Override
                public void onSuccess(Object... obj) {
                    // obj[0] is read as a Base64 string of the image bytes.
                    captchaImage.setImageBitmap(BitmapUtil.getBitmapFromByte(StringTool.getFromBASE64(obj[0] + "")));
                }

                @Override
                public void onError(Object... obj) {
                    AppTool.tlMsg(mContext, obj[0] + "");
                }
            }).execute(encryptedParams);
        }
    }

    /**
     * Sina counterpart of openLoginCallback: the overload taking a UserInfo does the saving, while
     * the Object varargs onSuccess does nothing.
     */
    LoginSinaWbTask.LoginCallback thirdPartyCallback = new LoginSinaWbTask.LoginCallback() {

        @Override
        public void onSuccess(Object... obj) {
        }

        @Override
        public void onError(Object... obj) {
            dismissProgress();
            AppTool.tsMsg(mContext, obj[0] + "");
        }

        @Override
        public void onMessage(String msg) {
            dismissProgress();
            AppTool.tsMsg(mContext, "授权成功");
        }

        @Override
        public void onSuccess(UserInfo u) {
            dismissProgress();
            u.setOpenid(openId);
            u.setPlatform(platform);
            UserManager.saveUser(u);
            AppTool.tsMsg(mContext, "登录成功");
            finishLogin();
        }
    };

    void loginWithSina() {
        handler.sendEmptyMessage(1);
        // Same argument order as loginWithTencent, but with the second share key.
        new LoginSinaWbTask(thirdPartyCallback)
                .execute(openId, Constants.shareKeys[1], accessToken);
    }

    private void authorizeTencent() {
    }

    private void authorizeSina() {

        Platform sinaPlatform = ShareSDK.getPlatform(mContext, SinaWeibo.NAME);
        sinaPlatform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform sharePlatform, int errorCode, Throwable throwable) {

            }

            @Override
            public void onComplete(Platform wb, int action, HashMap<String, Object> data) {
                // The user id held in the platform's local store after authorization serves as
                // both openId and access token.
                String tmpOpenID = wb.getDb().getUserId();
                // An empty id leaves the fields unchanged and starts no login.
                if (ObjTool.isNotNull(tmpOpenID)) {
                    openId = tmpOpenID;
                    // Setting platform and openId here also makes a later doLogin send the
                    // platform along with the account login.
                    platform = Constants.shareKeys[1];
                    accessToken = tmpOpenID;
                    loginWithSina();
                }

            }

            @Override
            public void onCancel(Platform sharePlatform, int action) {

            }
        });
        // Starts authorization; the outcome arrives in the listener set above.
        sinaPlatform.authorize();
    }

    /**
     * Button handler for a two-button popup: the left button opens the nickname editor, while the
     * right button and the close control both complete the login.
     */
    class PopupClickListener implements PopupWindowListener {
        @Override
        public void leftButListener(float x, float y, Object obj) {
            TranTool.toAct(mContext, UserModifyNickNameActivity.class);
        }

        @Override
        public void rightButListener(float x, float y) {
            finishLogin();
        }

        @Override
        public void forkListener(float x, float y) {
            finishLogin();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed to goBack and consumed, so the default back handling does not
        // run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    void finishLogin() {
        // 若为push消息，则执行跳转
        if ("isPush".equals(pushFlag)) {
            // Only the exact extra value isPush triggers the jump, and the web page is opened
            // before this activity finishes.
            Navigator.openWebPage(this, pushUrl, "", "", "", "");
        }
        // RESULT_OK tells a caller that started this screen for a result that the login succeeded.
        setResult(RESULT_OK);
        finish();
    }
}
