/*
 * Loads one coin-priced gift by the ID passed in the intent and shows its details, with exchange
 * and share actions. Control runs onCreate, init, initHeader, initViews, initData, loadCommodity,
 * then CommodityTask reports to LoadCommodityCallback, whose success path stores the result and
 * calls showCommodity. The commodity field is the shared state: it stays null until that callback
 * fills it. Both header share and exchange button check it first. The exchange button also routes
 * by login and mobile-verification state, sending the user to login or to phone authentication
 * when needed.
 */
package com.jalrirex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.activity.user.LoginActivity;
import com.jalrirex.util.share.ShareHelper;
import com.jalrirex.util.user.UserManager;
import com.jalrirex.model.Commodity;
import com.jalrirex.task.CommodityTask;
import com.jalrirex.view.popupwindow.PopupWindowListener;
import com.jalrirex.view.popupwindow.PopupWindowTwoButton;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;
import com.ocean.util.TranTool;
import com.garvezo.app.CustomApplication;
import com.garvezo.app.R;

import java.util.ArrayList;

/**
 *
 * @功能：橙子币礼品详情activity
 */
public class NXLPXQActivity extends BaseActivity {

    private ImageView titleImage = null;                // 顶部图片
    private TextView costView = null;                   // 兑换橙子币数量
    private TextView exchangeNowView = null;            // 立即兑换
    private TextView nameView = null;                   // 商品名称
    private TextView detailView = null;                 // 商品详情
    private TextView exchangeNumView = null;            // 已兑换人数
    private TextView collectDetailsView = null;         // 领取详情
    private TextView lastTimeView = null;               // 兑换截止时间
    private TextView exchangeDescView = null;           // 兑换说明
    private TextView businessInfoView = null;           // 商家信息
    private String commodityId = null;                  // 商品的ID
    private String source = null;                  // 标志从哪个页面跳转过来

    private Commodity commodity = null;                // 商品对象

    private RelativeLayout exchangeLayout = null;        //兑换布局
    private LinearLayout offShelfLayout = null;         // 已下架布局
    private LinearLayout mapLayout = null;              // 地图入口布局

    /* (non-Javadoc)
     * @see com.jalrirex.activity.base.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nx_lpxq_layout);
        init();
        // ShareSDK is initialised even when init() has already called finish() for a missing ID.
        ShareSDK.initSDK(this);
    }

    // 读取参数并初始化页面
    private void init() {
        commodityId = getIntent().getStringExtra("commodityId");
        source = getIntent().getStringExtra("source");
        // finish() only marks the activity to close, so the method returns before the header,
        // views and the commodity request below are set up.
        if (commodityId == null) { //如果数据不完整直接关闭
            finish();
            return;
        }
        // mContext and pageName are set only after the ID check, so header and views that rely on
        // them are built only for a usable request.
        mContext = this;
        pageName = getResources().getString(R.string.NXLPXQActivity);
        initHeader();
        initViews();
        initData();
    }

    /* (non-Javadoc)
     * @see com.jalrirex.activity.base.BaseActivity#initViews()
     */
    @Override
    public void initViews() {
        titleImage = (ImageView) findViewById(R.id.title_image);
        costView = (TextView) findViewById(R.id.cost);
        exchangeNowView = (TextView) findViewById(R.id.now_exchange);
        nameView = (TextView) findViewById(R.id.commodity_name);
        exchangeLayout = (RelativeLayout) findViewById(R.id.relat_orange);
        offShelfLayout = (LinearLayout) findViewById(R.id.xiajia);
        detailView = (TextView) findViewById(R.id.commodity_detail);
        exchangeNumView = (TextView) findViewById(R.id.exchange_num);
        collectDetailsView = (TextView) findViewById(R.id.collect_details);
        exchangeDescView = (TextView) findViewById(R.id.exchange_description);
        businessInfoView = (TextView) findViewById(R.id.business_info);
        lastTimeView = (TextView) findViewById(R.id.last_time);
        mapLayout = (LinearLayout) findViewById(R.id.linearLayout_map);
        mapLayout.setOnClickListener(this);

        // The header image is made 30 px narrower than the screen and keeps a 600:260 ratio. For
        // example, 1080 px width gives 1050 px wide and 1050*260/600 = 455 px high (integer
        // division).
        int width = PhoneUtil.getDMWidth(mContext);
        final int showWidth  = width - 30;

        titleImage.setLayoutParams(new LinearLayout.LayoutParams(showWidth, showWidth * 260 / 600));
        exchangeNowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Branches in order: logged in, loaded and mobile-checked opens the exchange
                // screen with the serialized commodity. Not logged in opens login. Logged in but
                // unchecked shows the auth popup. getUser() is only reached when logged in. Logged
                // in and checked but not yet loaded does nothing.
                if (UserManager.isLoggedIn() && ObjTool.isNotNull(commodity) && UserManager.getUser().isMobile_checked()) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("commodity", commodity);
                    TranTool.toAct(mContext, NXDHLPActivity.class, bundle);
                } else if (!UserManager.isLoggedIn()) {
                    TranTool.toAct(mContext, LoginActivity.class);
                } else if (!UserManager.getUser().isMobile_checked()) {
                    PopupWindowTwoButton popupWindowTwoButton = new PopupWindowTwoButton(
                            (Activity) mContext,
                            Html.fromHtml("友情提示”"),
                            Html.fromHtml("亲,需要认证才能兑换奖品"),
                            "去认证",
                            "取消",
                            new AuthPromptListener());
                    // The prompt is centred over the header view headRl.
                    popupWindowTwoButton.showAtLocation((View) findViewById(R.id.headRl),
                            Gravity.CENTER, 0, 0);
                }
            }
        });
    }

    /* (non-Javadoc)
     * @see com.jalrirex.activity.base.BaseActivity#initData()
     */
    @Override
    public void initData() {
        // The right header view becomes a 25x20 dp share icon, vertically centred and pinned to
        // the right edge with a 5 dp margin.
        header.headLeftTv.setVisibility(View.VISIBLE);
        header.headRightTv.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                getResources().getDimensionPixelOffset(
                        R.dimen.dp25),
                getResources().getDimensionPixelOffset(R.dimen.dp20));
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dp5);
        header.headRightTv.setLayoutParams(lp);
        header.headRightTv.setMinWidth(getResources().getDimensionPixelOffset(R.dimen.dp20));
        header.headRightTv.setBackgroundResource(R.drawable.store_share);
        header.headRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Sharing does nothing until the commodity has loaded. The first picture, if any,
                // is used as the share image.
                if (ObjTool.isNotNull(commodity)) {
                    ShareHelper.share(mContext,
                            commodity.fa_title, "橙掌柜", commodity.getFapics() != null
                                    && commodity.getFapics().length > 0 ? commodity.getFapics()[0] : null,
                            commodity.fa_id);
                }
            }
        });
        // The request starts last, so header and views already exist when the callback calls
        // showCommodity.
        loadCommodity();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadCommodity() {
        // The progress shown here is dismissed by LoadCommodityCallback on both error and success.
        // The task gets the user token, the commodity ID and the literal "1".
        showLoading();
        new CommodityTask(new LoadCommodityCallback()).execute(
                UserManager.getUserToken(), commodityId, "1");
    }

    private void showCommodity() {
        if (ObjTool.isNotNull(commodity)) {
            // Only the first picture is loaded into the header image; with no pictures the image
            // view keeps its layout default.
            if (commodity.getFapics() != null && commodity.getFapics().length > 0) {
                CustomApplication.instance.getImageLoader().displayImage(
                        commodity.getFapics()[0], titleImage,
                        CustomApplication.hdpImageOptions, CustomApplication.appState);
            }

            // Three cases. fa_exchange not "1" hides both the exchange and off-shelf areas.
            // fa_exchange "1" with fa_hide not "1" shows the exchange area. Both "1" shows only
            // the off-shelf notice.
            if (!"1".equals(commodity.fa_exchange)) { //没有兑换权限,不可以兑换
                offShelfLayout.setVisibility(View.GONE);
                exchangeLayout.setVisibility(View.GONE);
            } else if (!"1".equals(commodity.fa_hide)) {
                offShelfLayout.setVisibility(View.GONE);
                exchangeLayout.setVisibility(View.VISIBLE);
            } else {
                offShelfLayout.setVisibility(View.VISIBLE);
                exchangeLayout.setVisibility(View.GONE);
            }

            // The map entry and its divider line are hidden when lbs fails the null check;
            // otherwise they keep their layout visibility.
            if (!ObjTool.isNotNull(commodity.lbs)) {
                mapLayout.setVisibility(View.GONE);
                findViewById(R.id.map_line).setVisibility(View.GONE);
            }
            costView.setText(commodity.fa_gold + "");
            detailView.setText(commodity.fa_gold + "");
            // Evaluated left to right, so the subtraction happens before text is appended. For
            // example, fa_number 100 and fa_store 37 give "63人兑换".
            exchangeNumView.setText(commodity.fa_number - commodity.fa_store + "人兑换");
            lastTimeView.setText("兑换截至时间：" + commodity.fa_end_time);
            nameView.setText(commodity.fa_title);
            detailView.setText(commodity.fa_info);
            collectDetailsView.setText(commodity.fa_way_text);
            exchangeDescView.setText(commodity.fa_exchange_text);
            businessInfoView.setText(commodity.fa_store_text);
        } else {
            // A missing commodity shows a message and closes the screen.
            AppTool.tlMsg(mContext, "没有该商品相关数据");
            finish();
        }
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     *
     * @功能：蒙版监听实现
     */
    class AuthPromptListener implements PopupWindowListener {
        @Override
        public void leftButListener(float xOff, float yOff, Object obj) {
            // Only the left button acts, opening phone authentication; the right button and fork
            // callbacks do nothing.
            TranTool.toAct(mContext, AuthenticationPhoneActivity.class);
        }

        @Override
        public void rightButListener(float xOff, float yOff) {
        }

        @Override
        public void forkListener(float xOff, float yOff) {
        }
    }

    /**
     *
     * @功能：商品获取请求回调
     */
    class LoadCommodityCallback implements NetCallBack {
        @Override
        public void onError(Object... obj) {
            dismissProgress();
            // The first callback argument is turned into text and shown as the error message.
            AppTool.tlMsg(mContext, obj[0] + "");
        }

        @Override
        public void onSuccess(Object... obj) {
            dismissProgress();
            // The check is on the varargs array. On success obj[0] must be a list whose first
            // element is the Commodity; further elements are ignored. If the check fails, only the
            // progress is dismissed and nothing is displayed.
            if (ObjTool.isNotNull(obj)) {
                commodity = (Commodity) ((ArrayList<?>) obj[0]).get(0);
                showCommodity();
            }
        }
    }
}
