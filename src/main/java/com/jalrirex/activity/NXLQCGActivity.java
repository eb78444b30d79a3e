/*
 * Shows the result screen after a coin exchange, filled from intent extras: name, source, phone,
 * address, item ID and image URL. init reads the extras and then runs initHeader, initViews and
 * initData in that order. initData fills the views and schedules a share prompt 500 ms later. The
 * header share button and the prompt's left button both call ShareHelper.share with the same name,
 * pageName, image URL and ID. The two body buttons navigate away with a clear-top transition, and
 * back and continue-exchange clicks are logged through MATool with the same label.
 */
package com.jalrirex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.activity.user.UserAwardActivity;
import com.jalrirex.api.WeakHandler;
import com.jalrirex.util.share.ShareHelper;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.view.popupwindow.PopupWindowListener;
import com.jalrirex.view.popupwindow.PopupWindowTwoButton;
import com.ocean.util.ObjTool;
import com.ocean.util.TranTool;
import com.garvezo.app.R;

/**
 * @功能介绍：橙子币礼品领取成功界面
 */
public class NXLQCGActivity extends BaseActivity {

    private TextView nameView = null;                   // 名字
    private TextView sourceView = null;                   // 来源
    private TextView phoneNumView = null;                   // 手机号
    private TextView addressView = null;                   // 详细地址
    private Button myGiftButton = null;
    private Button goOnExchangeButton = null;

    private LinearLayout addressLayout = null;                   // 地址布局

    private String name = "";                   // 名字
    private String source = "";
    private String phoneNum = "";                   // 手机号
    private String address = "";                   // 领取地址
    private String id = "";                   // 橙子币领取的商品ID
    private String imageUrl = "";             // 图片的地址

    private OnClickInfo clickInfo = new OnClickInfo();
    /**
     * The handler ignores messages; it is used only to post shareRunnable with a delay.
     */
    private WeakHandler handler = new WeakHandler(this) {
        @Override
        protected void onMessage(Message msg) {
        }
    };

    /* (non-Javadoc)
     * @see com.jalrirex.activity.base.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nx_lhcg_layout);
        init();
    }

    /* (non-Javadoc)
     * @see com.jalrirex.activity.base.BaseActivity#initViews()
     */
    @Override
    public void initViews() {
        nameView = (TextView) findViewById(R.id.textview_commodity_name);
        sourceView = (TextView) findViewById(R.id.textview_commodity_sorce);
        phoneNumView = (TextView) findViewById(R.id.textview_phone_num);
        myGiftButton = (Button) findViewById(R.id.my_gift);
        goOnExchangeButton = (Button) findViewById(R.id.go_on_exchange);
        addressView = (TextView) findViewById(R.id.textview_address);        // 地址
        addressLayout = (LinearLayout) findViewById(R.id.linearLayout_address);        // 地址
        myGiftButton.setOnClickListener(this);
        goOnExchangeButton.setOnClickListener(this);
    }

    /* (non-Javadoc)
     * @see com.jalrirex.activity.base.BaseActivity#initData()
     */
    @Override
    public void initData() {
        header.headLeftTv.setVisibility(View.VISIBLE);
        header.headRightTv.setVisibility(View.VISIBLE);
        header.headTitleTv.setText("兑换成功");

        header.headRightTv.setBackgroundResource(R.drawable.btn_selector_share);

        header.headLeftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation happens before the click is logged, using pageName set in init.
                goBack();
                clickInfo.setLabel("橙掌柜");
                MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(clickInfo));
            }
        });

        header.headRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ShareHelper.share(mContext, name, pageName, imageUrl, id);
            }
        });

        nameView.setText(name);
        sourceView.setText(source);
        phoneNumView.setText(phoneNum);
        // When the address fails the null check, the whole address row is hidden rather than shown
        // empty.
        if (ObjTool.isNotNull(address)) {
            addressView.setText(address);
        } else {
            addressLayout.setVisibility(View.GONE);
        }
        // shareRunnable is declared below but, as an instance field, is already initialised before
        // onCreate runs, so it is non-null here. The share prompt appears half a second after the
        // screen is built.
        handler.postDelayed(shareRunnable, 500);
    }

    private void init() {
        mContext = this;
        // Each extra replaces its "" default, so a missing extra leaves the field null. The source
        // arrives under the key "sorce", which the sender must use.
        name = getIntent().getStringExtra("name");
        source = getIntent().getStringExtra("sorce");
        phoneNum = getIntent().getStringExtra("phoneNum");
        address = getIntent().getStringExtra("address");
        id = getIntent().getStringExtra("id");
        imageUrl = getIntent().getStringExtra("imageUrl");
        mContext = this;
        // pageName doubles as the share text argument and the analytics page name.
        pageName = mContext.getResources().getString(R.string.NXLQCGActivity);
        initHeader();
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // 弹出分享提示框
    protected void showSharePopup() {
        PopupWindowTwoButton popupWindowTwoButton = new PopupWindowTwoButton(
                (Activity) mContext,
                Html.fromHtml("分享"),
                Html.fromHtml("这么给力 赶紧告诉小伙伴们"),
                "立即分享",
                "取消",
                new ShareListener());

        // The share prompt is centred over scrollView1.
        popupWindowTwoButton.showAtLocation((View) findViewById(R.id.scrollView1),
                Gravity.CENTER, 0, 0);
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_gift:
                // Opens the user's awards screen with a clear-top transition.
                TranTool.toActClearTop(mContext, UserAwardActivity.class);
                break;
            case R.id.go_on_exchange:
                // Returns to the exchange list with a clear-top transition and logs the click, the
                // same way as the back button.
                TranTool.toActClearTop(mContext, NXCZGActivity.class);
                clickInfo.setLabel("橙掌柜");
                MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(clickInfo));
                break;
            default:
                break;
        }
    }

    /**
     * 分享框按钮回调实现
     */
    class ShareListener implements PopupWindowListener {

        @Override
        public void rightButListener(float xOff, float yOff) {
        }

        @Override
        public void leftButListener(float xOff, float yOff, Object shareContent) {
            // Shares the same content as the header share button.
            ShareHelper.share(mContext, name, pageName, imageUrl, id);
        }

        @Override
        public void forkListener(float xOff, float yOff) {
        }
    }

    /**
     * This wraps showSharePopup() so it can be posted with a delay from initData().
     */
    private Runnable shareRunnable = new Runnable() {
        @Override
        public void run() {
            showSharePopup();
        }
    };
}
