/*
 * Shows the user-center screen: a header with search, either a login row or the logged-in user's
 * name, phone, avatar and gold balance, and rows that open other screens. Each resume calls init
 * to rebind views, listeners and the sign-in popup. showLoginState then toggles the two header
 * layouts and, when logged in, requests fresh profile data, which UserInfoCallback saves and
 * displays. A single click listener sends each row to its screen, with most routes guarded by
 * ensureLogin and followed by an analytics log. Sign-in results and error text pass through the
 * shared message field into the popup, whose share button sends that text on.
 */
package com.jalrirex.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.activity.AboutActivity;
import com.jalrirex.activity.AddressListActivity;
import com.jalrirex.activity.MymsgActivity;
import com.jalrirex.activity.NXCZGActivity;
import com.jalrirex.activity.SearchValueActivity;
import com.jalrirex.activity.SettingActivity;
import com.jalrirex.activity.UserYueActivity;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.util.share.ShareHelper;
import com.jalrirex.util.user.UserManager;
import com.jalrirex.model.Block;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.RegistrationCheckResult;
import com.jalrirex.model.RegistrationInfo;
import com.jalrirex.model.TvMoney;
import com.jalrirex.model.UserInfo;
import com.jalrirex.model.request.GetUserInfoReq;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.navigation.Navigator;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.task.ApiRequestTask;
import com.jalrirex.task.UserProfileTask;
import com.jalrirex.view.popupwindow.PopupWindowListener;
import com.jalrirex.view.popupwindow.PopupWindowOneImageView;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.TranTool;
import com.garvezo.app.CustomApplication;
import com.garvezo.app.R;

public class UserCenterActivity extends BaseActivity {
    private RelativeLayout czgLayout; // 橙掌柜
    private RelativeLayout wdjpLayout; // 我的奖品
    private RelativeLayout addressLayout; // 收货地址
    private RelativeLayout aboutLayout; // 关于
    private RelativeLayout settingLayout; // 设置
    private UserInfo userInfo;
    private ImageView avatarView;
    private TextView nameView;
    private TextView mobileView;
    private TextView moneyView;
    private TextView dataView;
    private TextView todayMoneyView;
    private LinearLayout userInfoLayout;
    private LinearLayout loginLayout;
    private LinearLayout loggedInLayout;
    private LinearLayout signInLayout;
    private RelativeLayout msgLayout;// 我的消息
    private PopupWindowOneImageView popupWindow = null;
    private RegistrationInfo registrationInfo = null;
    private RegistrationCheckResult checkResult = null;
    /**
     * Text shown in the sign-in popup and passed to ShareHelper. signIn writes it on success or
     * error before showPopup reads it.
     */
    private String message = "";
    /**
     * One click-info object is shared for analytics, and each click overwrites its label before
     * logging, so the label sent is the one set by that click.
     */
    private OnClickInfo clickInfo = new OnClickInfo();

    /**
     * Routes clicks from header search, the login row, profile, sign-in and each menu row. Rows
     * that log send the page name, the action "btn_click" and the clickInfo label as JSON. The
     * settings and message rows navigate without logging.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.headRight:
                    TranTool.toAct(mContext, SearchValueActivity.class);
                    break;

                // This row is visible only while logged out (see initData and showLoginState).
                case R.id.un_login:
                    TranTool.toAct(mContext, LoginActivity.class);
                    clickInfo.setLabel("登录");
                    MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(clickInfo));
                    break;
                case R.id.toUserInfo:
                    TranTool.toAct(mContext, UserInfoActivity.class);
                    clickInfo.setLabel("个人资料");
                    MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(clickInfo));
                    break;
                case R.id.qiandao:
                    signIn();
                    clickInfo.setLabel("签到");
                    MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(clickInfo));
                    break;
                case R.id.czg_ll:
                    TranTool.toAct(mContext, NXCZGActivity.class);
                    clickInfo.setLabel("橙掌柜");
                    MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(clickInfo));
                    break;
                // The login check and the log call both happen inside openAwards.
                case R.id.wdjp_ll:
                    openAwards();
                    break;
                // Logged-out users are sent to login by ensureLogin instead, and no log is sent.
                case R.id.wdshdz_ll:
                    if (ensureLogin()) {
                        TranTool.toAct(mContext, AddressListActivity.class);
                        clickInfo.setLabel("收货地址");
                        MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(clickInfo));
                    }
                    break;
                case R.id.gy_ll:
                    TranTool.toAct(mContext, AboutActivity.class);
                    clickInfo.setLabel("关于");
                    MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(clickInfo));
                    break;
                case R.id.seting_ll:
                    TranTool.toAct(mContext, SettingActivity.class);
                    break;

                case R.id.rl_msg:
                    TranTool.toAct(mContext, MymsgActivity.class);

                    break;
            }
        }
    };

    /**
     * Only inflates the layout. Views, listeners and data are bound in init, which onResume calls,
     * so they are ready before the screen is first shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_center);

    }

    /**
     * Runs on every resume, so header drawables, listeners and the popup are rebuilt and the
     * cached user is shown again each time the screen returns to the front. mContext and pageName
     * are set first because the later steps and the click logging use them.
     */
    private void init() {
        mContext = this;
        pageName = getResources().getString(R.string.NXUserCenterActivity);
        initHeader();
        initViews();
        initData();
    }

    @Override
    public void initViews() {
        czgLayout = (RelativeLayout) findViewById(R.id.czg_ll);
        wdjpLayout = (RelativeLayout) findViewById(R.id.wdjp_ll);
        addressLayout = (RelativeLayout) findViewById(R.id.wdshdz_ll);
        aboutLayout = (RelativeLayout) findViewById(R.id.gy_ll);
        settingLayout = (RelativeLayout) findViewById(R.id.seting_ll);
        nameView = (TextView) findViewById(R.id.userName);
        mobileView = (TextView) findViewById(R.id.mobile_num);
        moneyView = (TextView) findViewById(R.id.money);
        dataView = (TextView) findViewById(R.id.getData);
        todayMoneyView = (TextView) findViewById(R.id.getTodayMoney);
        avatarView = (ImageView) findViewById(R.id.headIcon);
        userInfoLayout = (LinearLayout) findViewById(R.id.toUserInfo);
        loginLayout = (LinearLayout) findViewById(R.id.un_login);
        loggedInLayout = (LinearLayout) findViewById(R.id.is_login);
        signInLayout = (LinearLayout) findViewById(R.id.qiandao);
        msgLayout = (RelativeLayout) findViewById(R.id.rl_msg);
        // The message row gets its listener here. The other rows, the header search text and the
        // login, profile and sign-in blocks get theirs in initData.
        msgLayout.setOnClickListener(clickListener);
    }

    @Override
    public void initData() {
        // Puts the search icon to the left of the header's right text and the white back arrow on
        // the header's left text.
        Drawable img_off = getResources().getDrawable(R.drawable.search_bg);
        img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
        header.headRightTv.setCompoundDrawablesWithIntrinsicBounds(img_off, null, null, null);
        Drawable backOff = getResources().getDrawable(R.drawable.back_white);
        backOff.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
        header.headLeftTv.setCompoundDrawablesWithIntrinsicBounds(backOff, null, null, null);
        header.headRightTv.setText("搜索");
        header.headRightTv.setOnClickListener(clickListener);
        czgLayout.setOnClickListener(clickListener);
        wdjpLayout.setOnClickListener(clickListener);
        addressLayout.setOnClickListener(clickListener);
        aboutLayout.setOnClickListener(clickListener);
        settingLayout.setOnClickListener(clickListener);
        loginLayout.setOnClickListener(clickListener);
        userInfoLayout.setOnClickListener(clickListener);
        signInLayout.setOnClickListener(clickListener);
        // A new popup replaces the previous one on each init. Its left button closes it and shares
        // the current message, and the close control only closes it. The right button does
        // nothing.
        popupWindow = new PopupWindowOneImageView((Activity) mContext, new PopupWindowListener() {
            @Override
            public void rightButListener(float x, float y) {

            }

            @Override
            public void leftButListener(float x, float y, Object obj) {

                dismissPopup();
                ShareHelper.share(mContext, message, pageName);
            }

            @Override
            public void forkListener(float x, float y) {
                dismissPopup();
            }
        });
        // Fills the header from the locally stored UserInfo so something shows at once.
        // showLoginState then requests the server copy, which overwrites these fields when it
        // arrives.
        if (UserManager.isLogin()) {
            userInfo = UserManager.getUserInfo();
            nameView.setText(userInfo.getUsername());
            mobileView.setText(userInfo.getMobile());
            CustomApplication.instance.getImageLoader().displayImage(userInfo.getAvatar(), avatarView,
                    CustomApplication.userIconImageOptions, CustomApplication.appState);
            loggedInLayout.setVisibility(LinearLayout.VISIBLE);
            loginLayout.setVisibility(LinearLayout.GONE);
        } else {
            loggedInLayout.setVisibility(LinearLayout.GONE);
            loginLayout.setVisibility(LinearLayout.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // init() must come first, because showLoginState uses views that init() binds.
        init();

        showLoginState();
    }

    /**
     * Switches between the logged-in block and the login row. When logged in it also starts
     * fetchUserInfo, so the profile is refreshed on every resume. The logged-out branch sends no
     * request.
     */
    void showLoginState() {
        if (UserManager.isLogin()) {

            loggedInLayout.setVisibility(LinearLayout.VISIBLE);
            loginLayout.setVisibility(LinearLayout.GONE);
            fetchUserInfo();
            dismissPopup();
        } else {
            loggedInLayout.setVisibility(LinearLayout.GONE);
            loginLayout.setVisibility(LinearLayout.VISIBLE);
        }
    }

    private void dismissPopup() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 二维码扫描结果处理
        if (requestCode == 3 && resultCode == RESULT_OK) {
            String resultStr = data.getStringExtra("result");
            // parseCanDoUrl turns the scanned text from the "result" extra into in-app content.
            // When that gives nothing, the raw text is opened in the browser instead.
            ContentStruct tmp = Navigator.parseCanDoUrl(resultStr);

            if (ObjTool.isNotNull(tmp)) {
                LogUtils.e("jiexi erweima: " + tmp);

                // If the target needs login and the user is logged out, LoginActivity is started
                // with request code 1011. That code is not handled above and only reaches super.
                Navigator.openScanContent(mContext, tmp, "二维码扫描", "", new Navigator.LoginCallback() {
                    @Override
                    public void onNeedLogin(Block.MenusEntity menusEntity) {
                        if (!UserManager.isLogin()) {
                            Intent tologin = new Intent(mContext, LoginActivity.class);
                            startActivityForResult(tologin, 1011);
                        }
                    }
                });

            } else
                Navigator.openUrlInBrowser(mContext, resultStr);
        }
        // Runs for every request code, including 3, after any scan handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Calls UserProfileTask with the auth token. On success with a non-null first value, it keeps
     * the RegistrationInfo, takes its message, refreshes the profile and shows the popup. On
     * error, the first callback value turned into text becomes the message. A success whose first
     * value is null shows nothing.
     */
    private void signIn() {// 签到

        NetCallBack cb = new NetCallBack() {
            @Override
            public void onSuccess(Object... obj) {
                if (ObjTool.isNotNull(obj[0])) {
                    registrationInfo = (RegistrationInfo) obj[0];
                    message = registrationInfo.message;
                    fetchUserInfo();
                    showPopup();
                }
            }

            @Override
            public void onError(Object... obj) {
                message = "" + obj[0];
                showPopup();
            }
        };
        UserProfileTask lt = new UserProfileTask(cb);
        lt.execute(UserManager.getAuth());
    }

    /**
     * Renders message as HTML into the popup with the share-button image and centres it over the
     * header view headRl. Nothing happens if the popup has not yet been built by initData.
     */
    protected void showPopup() {
        if (ObjTool.isNotNull(popupWindow)) {
            popupWindow.initData(Html.fromHtml(message), null, R.drawable.anniu_fenxiang);
            popupWindow.showAtLocation((View) findViewById(R.id.headRl), Gravity.CENTER, 0, 0);
        }
    }

    private void openAppointment() {// 我的预约

        if (ensureLogin()) {

            TranTool.toAct(mContext, UserYueActivity.class);
            clickInfo.setLabel("我的预约");
            MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(clickInfo));
        }
    }

    private void openAwards() {// 我的奖品
        if (ensureLogin()) {
            TranTool.toAct(mContext, UserAwardActivity.class);
            clickInfo.setLabel("我的奖品");
            MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(clickInfo));
        }
    }

    private void openFavorites() {// 我的收藏

        if (ensureLogin()) {

            TranTool.toAct(mContext, UserFavActivity.class);
            clickInfo.setLabel("我的收藏");
            MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(clickInfo));
        }
    }

    private void openHistory() {// 历史记录

        if (ensureLogin()) {
            TranTool.toAct(mContext, UserBookMarkActivity.class);
            clickInfo.setLabel("历史记录");
            MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(clickInfo));
        }
    }

    /**
     * Returns true only when a user is logged in. Otherwise it opens LoginActivity, shows a
     * "please log in" toast and returns false, so callers skip both their navigation and their
     * analytics log.
     */
    private boolean ensureLogin() {
        boolean bool = false;
        if (UserManager.isLogin()) {
            bool = true;
        } else {
            TranTool.toAct(mContext, LoginActivity.class);
            AppTool.tsMsg(mContext, "请先登录");
        }

        return bool;
    }

    /**
     * Requests the profile from ucProfileUrl with "app" and the current auth token. The reply goes
     * to a new UserInfoCallback.
     */
    private void fetchUserInfo() {
        ApiRequestTask lt = new ApiRequestTask(new UserInfoCallback());
        // 每次都去获取最新的用户信息
        GetUserInfoReq param = new GetUserInfoReq("app", UserManager.getAuth());
        lt.execute(ApiConfig.ucProfileUrl, param);
    }

    /**
     * Handles the profile reply by saving it through UserManager and updating the header views.
     */
    class UserInfoCallback implements NetCallBack {
        @Override
        public void onError(Object... obj) {
            // The first error value is cast to a SingleResult, and its message is shown as a
            // toast.
            @SuppressWarnings("unchecked")
            SingleResult<Object> userResult = (SingleResult<Object>) obj[0];
            AppTool.tlMsg(mContext, userResult.getMessage());
        }

        @Override
        public void onSuccess(Object... obj) {
            if (obj != null && null != obj[0]) {
                @SuppressWarnings("unchecked")
                SingleResult<UserInfo> userResult = (SingleResult<UserInfo>) obj[0];
                // The reply's UserInfo is given the stored auth token and saved before any view
                // checks. The cache is therefore updated even when the early return below skips
                // the display.
                userInfo = userResult.getData();
                userInfo.setAuth(UserManager.getAuth());
                UserManager.saveUserInfo(userInfo);
                // Without a money entry under key "0", no view changes. The name, phone and avatar
                // from initData stay on screen, and the balance keeps its layout text.
                if (userInfo.getMymoney() == null || userInfo.getMymoneyMap().get("0") == null) {
                    return;
                }
                // The gold count comes from the TvMoney at key "0". For example, a getFum_gold of
                // 250 shows as "250".
                long goldCount = ((TvMoney) userInfo.getMymoneyMap().get("0")).getFum_gold();
                nameView.setText(userInfo.getUsername());
                moneyView.setText(goldCount + "");
                mobileView.setText(userInfo.getMobile());
                CustomApplication.instance.getImageLoader().displayImage(userInfo.getAvatar(), avatarView,
                        CustomApplication.avatarImageOptions, CustomApplication.appState);

            }
        }
    }

}
