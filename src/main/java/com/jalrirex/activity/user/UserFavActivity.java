/*
 * Lists the logged-in user's favorites and lets each one be opened or removed. onResume checks
 * login through Navigator and loads the list only while none is held, so later returns reuse the
 * in-memory list. loadCallback stores the server list, and bindList attaches an adapter with a
 * click handler that opens the item and a long-press handler that confirms deletion. The confirmed
 * position is kept in deletePosition, sent by deleteFavorite, and removed locally by
 * deleteCallback once the server answers.
 */
package com.jalrirex.activity.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.adapter.SimpleContentListAdapter;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.util.user.UserManager;
import com.jalrirex.model.ContentListResult;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.request.FavDelReq;
import com.jalrirex.model.request.FavListReq;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.navigation.Navigator;
import com.jalrirex.task.ApiRequestTask;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.garvezo.app.R;

import java.util.List;

public class UserFavActivity extends BaseActivity {

    ListView listView;
    List<ContentStruct> contentList = null;
    SimpleContentListAdapter adapter;
    /**
     * Index of the item being removed. deleteFavorite reads it to build the request and
     * deleteCallback removes that index, so it must not change between the two.
     */
    int deletePosition = 0;
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // 左上角的返回
                case R.id.headLeft:
                    goBack();
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_only_conlist);
        init();
    }

    private void init() {
        mContext = this;
        pageName = getResources().getString(R.string.UserFavActivity);
        initHeader();
        initViews();
        initData();
    }

    @Override
    public void initViews() {
        listView = (ListView) findViewById(R.id.con_listview);
    }

    @Override
    public void initData() {

        header.headTitleTv.setText("我的收藏");
        header.headLeftTv.setOnClickListener(backClickListener);

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // If the login check fails, no request is sent.
        if (Navigator.checkLoginOrRedirect(mContext)) {
            if (!ObjTool.isNotNull(contentList)) {
                loadFavorites();
            }
        }

    }

    void loadFavorites() {
        showLoading();

        ApiRequestTask lt = new ApiRequestTask(loadCallback);
        // Sends the auth token with the numbers 1 and 15 to favoriteUrl, and passes "获取列表" as an
        // extra task argument.
        FavListReq param = new FavListReq(UserManager.getAuth(), 1, 15);
        lt.execute(ApiConfig.favoriteUrl, param, "获取列表");

    }

    void bindList() {
        if (ObjTool.isNotNull(contentList)) {

            adapter = new SimpleContentListAdapter(contentList, mContext);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                    ContentStruct c = contentList.get(pos);
                    // The item's contentid is copied into its id before Navigator opens it.
                    c.setId(c.getContentid());
                    Navigator.openContent(mContext, c, getResources().getString(R.string.UserFavActivity), "", "garvezo");

                }

            });
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {

                    // Example: long-pressing row 2 of five keeps 2 here. After "确定",
                    // deletePosition becomes 2 and the request uses row 2's favorite value; on
                    // success the list shrinks to four rows. Returning true consumes the long
                    // press so the row's click does not also fire.
                    final int deletePos = pos;
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("提示");
                    builder.setMessage("是否删除此条记录?");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deletePosition = deletePos;
                            deleteFavorite();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                    return true;
                }

            });
        } else
            AppTool.tsMsg(mContext, "无数据...");
    }

    NetCallBack loadCallback = new NetCallBack() {

        @Override
        @SuppressWarnings("unchecked")
        public void onSuccess(Object... obj) {
            dismissProgress();
            if (ObjTool.isNotNull(obj)) {
                SingleResult<ContentListResult> favResult = (SingleResult<ContentListResult>) obj[0];
                // The list from the reply's data replaces contentList. If that list is null,
                // bindList shows the "无数据..." toast instead of attaching an adapter.
                contentList = favResult.getData().getLists();
                bindList();
            }
        }

        @Override
        public void onError(Object... obj) {
            dismissProgress();
            AppTool.tsMsg(mContext, "" + obj[0]);
        }
    };

    NetCallBack deleteCallback = new NetCallBack() {

        @Override
        public void onSuccess(Object... obj) {
            dismissProgress();
            AppTool.tsMsg(mContext, "删除成功");
            // The row is removed locally instead of reloading, because onResume loads only while
            // no list is held.
            contentList.remove(deletePosition);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Object... obj) {
            dismissProgress();
            AppTool.tsMsg(mContext, "" + obj[0]);
        }
    };

    private void deleteFavorite() {
        showLoading();

        ApiRequestTask lt = new ApiRequestTask(deleteCallback);
        // The favorite is identified by its ifinfavorite value, not its contentid.
        FavDelReq param = new FavDelReq(UserManager.getAuth(), contentList.get(deletePosition).getIfinfavorite().longValue());
        lt.execute(ApiConfig.favoriteAltUrl, param);
    }
}
