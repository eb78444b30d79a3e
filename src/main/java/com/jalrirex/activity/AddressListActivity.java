/*
 * Lists the user's shipping addresses with pull-to-refresh, reloading on every onResume and after
 * "完成". The header has a normal mode with "编辑" visible and an edit mode with "完成" visible, and
 * switchHeaderMode toggles between them. The mode decides the adapter: the card adapter in normal
 * mode with data, the list adapter otherwise. When launched with the "formeActivity" extra,
 * tapping an address sends it back to the named screen. Pressing back in edit mode asks before
 * discarding.
 */
package com.jalrirex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.adapter.AddressAdapter;
import com.jalrirex.adapter.UserAddressAdapter;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.util.user.UserManager;
import com.jalrirex.model.UserAddress;
import com.jalrirex.model.request.AddressListReq;
import com.jalrirex.model.template.ListResult;
import com.jalrirex.model.template.ObjResult;
import com.jalrirex.task.ApiRequestTask;
import com.jalrirex.view.popupwindow.PopupWindowListener;
import com.jalrirex.view.popupwindow.PopupWindowTwoButton;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.ocean.util.TranTool;
import com.garvezo.app.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * activity 描述：收货地址列表页
 */
public class AddressListActivity extends BaseActivity {

    private LinearLayout addAddressButton = null;
    protected View loadingView;
    private PullToRefreshListView listView = null;
    /**
     * Replaced with a new list on each successful load, and both adapters are built around the
     * current list.
     */
    private List<UserAddress> addresses = new ArrayList<UserAddress>();
    private LinearLayout emptyAddressLayout;
    private AddressAdapter cardAdapter = null;
    private UserAddressAdapter listAdapter = null;

    /**
     * Taken from the "formeActivity" extra; when null or empty, items cannot be picked.
     */
    private String formerActivity = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_address_list);

        init();
    }

    /**
     * 初始化
     */
    private void init() {
        mContext = this;

        Intent intent = getIntent();
        formerActivity = intent.getStringExtra("formeActivity");

        initHeader();
        initViews();
        initData();
    }

    @Override
    public void initViews() {
        addAddressButton = (LinearLayout) findViewById(R.id.add_address);
        emptyAddressLayout = (LinearLayout) findViewById(R.id.onAddress);
        listView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        loadingView = findViewById(R.id.loading_view);
        listView.getRefreshableView().setDividerHeight(0);// 去掉分组横线
        // Only pulling from the top is allowed, and it reloads the whole list.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadAddresses();
            }
        });
        // Item clicks are only wired when a caller screen was named, so a plain visit just shows
        // the list.
        if (ObjTool.isNotNull(formerActivity)) {
            listView.setOnItemClickListener(new AddressItemClickListener());
        }
    }

    @Override
    public void initData() {
        header.headTitleTv.setText("收货地址");
        header.headRightTv.setText("编辑");
        header.headRightTv.setTextColor(getResources().getColor(R.color.white_bule));
        header.headRightTv2.setText("完成");
        header.headRightTv2.setTextColor(getResources().getColor(R.color.white_bule));
        // "编辑" switches to edit mode and shows the list adapter; "完成" switches back and reloads,
        // which brings back the card adapter.
        header.headRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchHeaderMode(2);
                setListAdapter();
            }
        });
        header.headRightTv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchHeaderMode(1);
                loadAddresses();
            }
        });
        addAddressButton.setOnClickListener(clickListener);
        // The loading view stays until the first load's callback dismisses it.
        showLoading();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes an address added in AddAddressActivity appear on return.
        loadAddresses();
    }

    private void loadAddresses() {
        new ApiRequestTask(new NetCallBack() {

            @Override
            public void onSuccess(Object... obj) {
                dismissProgress();
                listView.onRefreshComplete();

                // Cleared first, then replaced; null data becomes an empty list, which shows the
                // empty view.
                addresses.clear();
                if (ObjTool.isNotNull(obj)) {
                    ListResult<UserAddress> oResult = (ListResult<UserAddress>) obj[0];
                    addresses = oResult.getData() != null ? oResult.getData() : new ArrayList<UserAddress>();
                    if (ObjTool.isNotNull(addresses)) {
                        showListView();
                    } else {
                        showEmptyView();
                    }
                    // The card adapter is used only when "编辑" is visible (normal mode) and there
                    // is data. Edit mode and empty lists get the list adapter.
                    if (header.headRightTv.getVisibility() == View.VISIBLE && ObjTool.isNotNull(addresses)) {
                        setCardAdapter();
                    } else {
                        setListAdapter();
                    }
                } else {
                    showEmptyView();
                }
            }

            @Override
            public void onError(Object... obj) {
                dismissProgress();
                listView.onRefreshComplete();

                // On error the current list is left as it was and only the server message is
                // shown.
                ObjResult oResult = (ObjResult) obj[0];
                AppTool.tlMsg(mContext, oResult.getMessage() + "");
            }
        }).execute(ApiConfig.addressListUrl, new AddressListReq("app",
                UserManager.getUserId()));

    }

    private void showEmptyView() {
        emptyAddressLayout.setVisibility(LinearLayout.VISIBLE);
        listView.setVisibility(LinearLayout.GONE);
    }

    private void showListView() {
        emptyAddressLayout.setVisibility(LinearLayout.GONE);
        listView.setVisibility(LinearLayout.VISIBLE);
    }

    private void setCardAdapter() {
        cardAdapter = new AddressAdapter(addresses, mContext);
        listView.setAdapter(cardAdapter);
    }

    private void setListAdapter() {
        listAdapter = new UserAddressAdapter(addresses, mContext);
        listView.setAdapter(listAdapter);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.add_address:
                    // 添加收货地址
                    TranTool.toAct(mContext, AddAddressActivity.class);
                    break;
            }
        }
    };

    /**
     * 描述：返回，提示取消编辑
     */
    @Override
    protected void goBack() {

        // A hidden "编辑" button means edit mode, so back asks before leaving; otherwise the base
        // back applies.
        if (header.headRightTv.getVisibility() == View.GONE) {
            showDiscardDialog();
        } else {
            super.goBack();
        }
    }

    protected void showDiscardDialog() {
        PopupWindowTwoButton popupWindowTwoButton = new PopupWindowTwoButton((Activity) mContext,
                Html.fromHtml("温馨提示"), Html.fromHtml("确定要放弃此处编辑"), "确定", "取消",
                new DiscardListener());
        popupWindowTwoButton.showAtLocation((View) findViewById(R.id.headerBar),
                Gravity.CENTER, 0, 0);
    }

    class DiscardListener implements PopupWindowListener {
        @Override
        public void leftButListener(float px, float py, Object object) {
            finish();
        }

        @Override
        public void rightButListener(float px, float py) {

        }

        @Override
        public void forkListener(float px, float py) {

        }
    }

    class AddressItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            Bundle bundle = new Bundle();
            // Uses position minus one because the pull-to-refresh list's first row is its header,
            // so position 1 is addresses[0].
            bundle.putSerializable("address", (Serializable) addresses.get(position - 1));
            // The two checks are independent, and any other caller name leads nowhere.
            if ("NXDHLPActivity".equals(formerActivity)) {
                TranTool.toActClearTop(mContext, NXDHLPActivity.class, bundle);
            }
            if ("NXDHSWActivity".equals(formerActivity)) {
                TranTool.toActClearTop(mContext, NXDHSWActivity.class, bundle);
            }
        }
    }

    /**
     * 供“编辑”这个按钮使用切换头部状态
     */
    private void switchHeaderMode(int mode) {

        // Mode 1 shows "编辑" and hides "完成"; mode 2 does the reverse. Other values change nothing.
        switch (mode) {
            case 1:// 原样式

                header.headRightTv.setVisibility(View.VISIBLE);
                header.headRightTv2.setVisibility(View.GONE);
                break;
            case 2:// 点击过“编辑”后样式

                header.headRightTv.setVisibility(View.GONE);
                header.headRightTv2.setVisibility(View.VISIBLE);
                break;
        }
    }

}
