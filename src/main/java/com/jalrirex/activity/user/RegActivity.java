/*
 * Drives the phone-number registration screen, where one click listener routes the header back
 * button, the get-code button, the submit button and the protocol link. Sending a code posts the
 * trimmed mobile and forceSend to the code endpoint. On success it shows a one-button popup and
 * starts a 60-second countdown that swaps the get-code button for a countdown label. Submitting
 * validates the form, packs mobile and both passwords through ArrayEncoder, and posts them with
 * the code, forceSend and referral. Success opens an image popup whose buttons leave the screen,
 * and the active flag, cleared in onDestroy, gates all three popups.
 */
package com.jalrirex.activity.user;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrirex.activity.TxtImgNewActivity;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.codec.ArrayEncoder;
import com.jalrirex.model.request.RegisterGetcodeReq;
import com.jalrirex.model.request.RegisterReq;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.task.ApiRequestTask;
import com.jalrirex.navigation.Navigator;
import com.jalrirex.view.popupwindow.PopupWindowListener;
import com.jalrirex.view.popupwindow.PopupWindowOneButton;
import com.jalrirex.view.popupwindow.PopupWindowOneImageView;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.ocean.util.StringTool;
import com.ocean.util.TranTool;
import com.garvezo.app.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册界面
 */
public class RegActivity extends BaseActivity{
    TextView protocolTv,submitTv;

    private EditText pwdEt, rePwdEt, mobileEt, verifyCodeEt, referralEt; //密码,重复密码,手机号,验证码,推荐人
    /**
     * encrypted holds the ArrayEncoder output built in submit; the other strings are trimmed field
     * values, read again on each submit.
     */
    String encrypted = "", password, rePassword, verifyCode, mobile, referral;    //加密字符串 密码,重复密码,验证码，手机号,推荐人

    private PopupWindowOneImageView imagePopup = null;
    private Timer countdownTimer;
    private TextView getCodeTv = null;
    private TextView countdownTv = null;
    private CheckBox agreeBox = null;
    /**
     * Set false in onDestroy; the popup helpers check it so that a network reply arriving after
     * the activity is destroyed doesn't try to show a window over it.
     */
    private boolean active = true;
    private PopupWindowOneButton popupOk = null;
    private PopupWindowOneButton popupErr = null;
    /**
     * Starts false and is set true only by the left button of popupErr; once true it stays true
     * and goes out with both the code request and the register request.
     */
    private boolean forceSend;	//验证码重发
    /**
     * Seconds left; reset to 60 by startCountdown and decremented on the timer thread right after
     * each value is sent to the handler.
     */
    private int countdown = 60;
    private OnClickInfo clickInfo = new OnClickInfo();

    /**
     * Runs on the thread that created it, so the timer's background ticks update views here. A
     * message whose what is 0 ends the countdown by cancelling the timer and bringing back the
     * get-code button; any other value is shown as the seconds remaining.
     */
    private Handler timerHandler =  new Handler(){
        public void handleMessage(Message msg) {
            if(msg.what == 0){
                countdownTimer.cancel();
                countdownTv.setVisibility(View.GONE);
                getCodeTv.setVisibility(View.VISIBLE);
            }else{
                countdownTv.setText(msg.what+"秒后重新获取");
            }
        };
    };

    /**
     * Ticks start at once and repeat every 1000 ms: the first message carries 60, the next 59, and
     * so on until the tick 60 seconds later carries 0 and the handler stops the timer. Each call
     * stores a new Timer in countdownTimer, which the handler and onDestroy cancel.
     */
    public void startCountdown(){
        countdownTv.setVisibility(View.VISIBLE);
        getCodeTv.setVisibility(View.GONE);
        countdown = 60;
        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {

            public void run() {
                timerHandler.sendEmptyMessage(countdown--);
            }
        }, 0, 1000);
    }


    @Override
    public void onDestroy() {
        // Cleared before super so late callbacks skip the popups; cancelling the timer stops
        // further ticks from reaching the handler.
        active = false;
        if(countdownTimer != null)
            countdownTimer.cancel();
        super.onDestroy();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_reg);

        init();
    }

    /**
     * 初始化数据
     */
    void init(){
        // mContext and pageName must be set before the init steps, since the listeners, popups and
        // action logs all use them.
        mContext = this;
        pageName = getResources().getString(R.string.RegActivity);
        initHeader();
        initViews();
        initData();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void initViews() {
        //初始化布局
        pwdEt= (EditText) findViewById(R.id.reg_pwd_et);
        rePwdEt= (EditText) findViewById(R.id.reg_repwd_et);
        mobileEt= (EditText) findViewById(R.id.reg_mobile_et);
        verifyCodeEt = (EditText)findViewById(R.id.reg_yzm_et);
        referralEt = (EditText)findViewById(R.id.reg_referral);
        protocolTv = (TextView)findViewById(R.id.reg_protocol_tv);
        submitTv = (TextView)findViewById(R.id.reg_submit_tv);
        getCodeTv = (TextView) findViewById(R.id.getIdentifyingCode);
        countdownTv = (TextView) findViewById(R.id.identifyingCode);
        agreeBox = (CheckBox) findViewById(R.id.checkBox_agree);
    }

    @Override
    public void initData() {
        header.headTitleTv.setText("注册");
        header.headLeftTv.setOnClickListener(clickListener);
        protocolTv.setOnClickListener(clickListener);
        submitTv.setOnClickListener(clickListener);
        getCodeTv.setOnClickListener(clickListener);

        // There are three popups with different listeners: popupOk after a code is sent, popupErr
        // for the code-request error that offers to resend, and imagePopup for registration
        // success.
        popupOk = new PopupWindowOneButton((Activity) mContext, new PopupDismissListener());
        popupErr = new PopupWindowOneButton((Activity) mContext, new PopupCodeListener());
        imagePopup = new PopupWindowOneImageView((Activity)mContext, new PopupBackListener());
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.headLeft:
                    goBack();
                    break;
                case R.id.getIdentifyingCode:
                    sendCode();
                    break;
                case R.id.reg_submit_tv:
                    submit();
                    break;
                case R.id.reg_protocol_tv:
                    // Opens TxtImgNewActivity with catID "21", the title and this page's name,
                    // then logs the click under the label 用户注册协议.
                    Bundle b = new Bundle();
                    b.putString("catID", "21");
                    b.putString("title", "用户注册协议");
                    b.putString("pageName", pageName);
                    TranTool.toAct(mContext, TxtImgNewActivity.class, b);

                    clickInfo.setLabel("用户注册协议");
                    MATool.getInstance().sendActionLog(mContext,pageName,"btn_click",JSONHelper.toJSON(clickInfo));
                    break;
                default:
                    break;
            }
        }
    };

    protected void showRegSuccess(){
        if(active) {
            imagePopup.initData(Html.fromHtml("注册成功"), Html.fromHtml(""), R.drawable.know);
            imagePopup.showAtLocation((View) findViewById(R.id.headerBar), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 发送验证码
     */
    private void sendCode(){
        // Only the trimmed length is checked here, so any 11-character input is sent; submit
        // checks the number with StringTool.validateMoblie instead.
        if(mobileEt.getText().toString().trim().length()==11){
            showProgress("数据提交中....");
            NetCallBack sendCallback=new NetCallBack() {
                @Override
                public void onSuccess(Object... obj) {
                    // The server message goes into the popup. The countdown starts only after a
                    // successful request, so a failed request leaves the get-code button visible.
                    SingleResult<Object> result = (SingleResult) obj[0];
                    dismissProgress();
                    showPopupOk(Html.fromHtml(""), result.getMessage(), "知道了");
                    startCountdown();
                }

                @Override
                public void onError(Object... obj) {
                    SingleResult<Object> result = (SingleResult) obj[0];
                    dismissProgress();
                    // Only two result codes get feedback: 20303 shows the message as a toast, and
                    // 20304 shows popupErr, whose left button sets forceSend and requests the code
                    // again. Any other code just closes the progress dialog.
                    if (20303 == result.getCode()) {
                        AppTool.tlMsg(mContext, result.getMessage());
                    } else if (20304 == result.getCode()) {
                        showPopupErr(Html.fromHtml(""), result.getMessage(), "继续注册");
                    }
                }
            };
            new ApiRequestTask(sendCallback).execute(ApiConfig.ucRegisterCodeUrl, new RegisterGetcodeReq(mobileEt.getText().toString().trim(),forceSend,"reg"));
        }else{
            AppTool.tlMsg(mContext, "请输入正确的手机号");
        }
    }

    protected void showPopupOk(Spanned spanned, String butStrl, String butStrR) {
        if(active) {
            popupOk.initData(spanned, butStrl, butStrR);
            popupOk.showAtLocation((View) findViewById(R.id.headerBar), Gravity.CENTER, 0, 0);
        }
    }

    protected void showPopupErr(Spanned spanned, String butStrl, String butStrR) {
        if(active) {
            popupErr.initData(spanned, butStrl, butStrR);
            popupErr.showAtLocation((View) findViewById(R.id.headerBar), Gravity.CENTER, 0, 0);
        }
    }
    
    private void submit() {
        //提交
        password = pwdEt.getText().toString().trim();
        rePassword = rePwdEt.getText().toString().trim();
        verifyCode = verifyCodeEt.getText().toString().trim();
        mobile = mobileEt.getText().toString().trim();
        referral = referralEt.getText().toString().trim();

        // The checks run in this order and only the first failure is reported. Example: with the
        // box ticked, mobile and code filled and password "abc12" (5 characters), the length check
        // fails and the 6-to-16 message shows before the two passwords are compared.
        if(!agreeBox.isChecked()){
           AppTool.tlMsg(mContext, "请选择同意用户协议");
        }else if (!ObjTool.isNotNull(mobile)) {
            AppTool.tlMsg(mContext, "手机号不能为空");
        } else if (!StringTool.validateMoblie(mobile)) {
            AppTool.tlMsg(mContext, "请输入正确的手机号");
        } else if (!ObjTool.isNotNull(verifyCode)) {
            AppTool.tlMsg(mContext, "验证码不能为空");
        }  else if (password.length()<6 || password.length()>16) {
            AppTool.tlMsg(mContext, "密码请输入6到16位字符");
        }else if (!password.equals(rePassword)) {
            AppTool.tlMsg(mContext, "两次输入密码不一致");
        } else {
            showProgress("数据提交中...");

            // The password and its repeat are passed on only inside encrypted, while mobile also
            // goes to RegisterReq as its own argument.
            String[] arr = {mobile, password, rePassword};
            encrypted = ArrayEncoder.encode(arr);

            NetCallBack singleCallback=new NetCallBack() {
                @Override
                public void onSuccess(Object... obj) {
                    dismissProgress();
                    showRegSuccess();
                }

                @Override
                public void onError(Object... obj) {
                    dismissProgress();
                    SingleResult<Object> result = (SingleResult) obj[0];
                    // Falls back to 未知错误 when ObjTool finds obj empty and otherwise uses the
                    // server message. The failure is logged under the label 注册失败 before the
                    // message is shown.
                    String msg="未知错误";
                    if (ObjTool.isNotNull(obj)) {
                        msg = result.getMessage();
                    }
                    clickInfo.setLabel("注册失败");
                    MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(clickInfo));
                    AppTool.tsMsg(mContext, "" + msg);
                }
            };

            new ApiRequestTask(singleCallback).execute(ApiConfig.ucRegisterUrl, new RegisterReq(encrypted, mobile, verifyCode, forceSend, referral));
        }
    }

    ///////////////////popwindows/////////////////////////////////////////
    class PopupBackListener implements PopupWindowListener {

        /**
         * Serves the success popup: the left button and the close fork both leave the screen,
         * while the right button does nothing.
         */
        @Override
        public void leftButListener(float x, float y, Object data) {
            goBack();
        }

        @Override
        public void rightButListener(float x, float y) {
        }

        @Override
        public void forkListener(float x, float y) {
            goBack();
        }
    }

    /**
     * Serves popupOk: every button only records the touch point with Navigator.setClickLocation
     * and changes nothing else.
     */
    class PopupDismissListener implements PopupWindowListener {

        @Override
        public void leftButListener(float x, float y, Object data) {
            Navigator.setClickLocation(mContext, x, y);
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
     * Serves popupErr: the left button turns on forceSend and calls sendCode again, which
     * re-checks the mobile length and restarts the countdown on success. The other buttons only
     * record the touch point.
     */
    class PopupCodeListener implements PopupWindowListener{
        @Override
        public void leftButListener(float x, float y, Object data) {
            forceSend = true;
            sendCode();
            Navigator.setClickLocation(mContext, x, y);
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
}
