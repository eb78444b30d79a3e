/*
 * Shows one category either through an XHomeViewNew or as a pull-to-refresh list of 15-item pages,
 * chosen by the index passed to initCatID. Before deciding whether to reload, getLocData works out
 * how long ago the category was last updated (hisTime) and writes that time into the loading
 * view's label. A reload is skipped once data has loaded and hisTime is within
 * Constants.reloadIntervalMs. List requests go through conListRefreshCallBack, which replaces
 * conList, or conListLoadMoreCallBack, which appends; both share currPage, conList and one
 * adapter. A click opens the content and raises its hit count, either at once or after a server
 * call succeeds.
 */
package com.jalrirex.view;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrirex.adapter.ContentListAdapter2;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.api.Constants;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.request.ConListReq;
import com.jalrirex.task.ApiRequestTask;
import com.jalrirex.task.ContentOperateTask;
import com.jalrirex.util.common.LocalCacheTime;
import com.jalrirex.util.common.SwitchTypeChecker;
import com.jalrirex.util.time.TimeUtil;
import com.jalrirex.navigation.Navigator;
import com.jalrirex.util.user.UserManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.FileTool;
import com.ocean.util.ObjTool;
import com.ocean.util.StringTool;
import com.garvezo.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表
 */
public class XConPListView extends BaseFrameLayout {

    //栏目id
    public String catId;
    private Context mContext = null;
    private PullToRefreshListView pullToRefreshListView = null;
    private int currPage = 1;
    private List<ContentStruct> conList = new ArrayList<>();
    private ContentListAdapter2 conListAdapter = null;
    public boolean isLoading = false;
    private XHomeViewNew homeViewNew = null;
    /**
     * Defaults to 2, which selects the branch of the six-argument initCatID that loads the list
     * itself; 0 shows homeViewNew and 1 shows the list without requesting.
     */
    private int index = 2;
    private String cacheContent = "";
    private String strTime = "";
    private TextView time = null;
    /**
     * Milliseconds since the category's last update, recomputed by every getLocData call.
     */
    private long hisTime;

    public XConPListView(Context context) {
        super(context);
        init(context);
    }

    public XConPListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XConPListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_p_conlist, this);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListView);
        loadingView = view.findViewById(R.id.loading_view_gengxing);
        time = (TextView) loadingView.findViewById(R.id.time);
        homeViewNew = (XHomeViewNew) view.findViewById(R.id.homeViewNew);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(new RefreshListener(pullToRefreshListView));
        pullToRefreshListView.setOnItemClickListener(new ItemClickListener());
    }

    /**
     * 加载获取数据
     *
     * @param catId       栏目id
     * @param source
     * @param pageName    页面名称
     * @param cat
     * @param index
     * @param galleyId    图集id
     */
    public void initCatID(String catId, String source, String pageName, String cat, int index, String galleyId) {
        wCat = cat;
        this.pageName = pageName;
        this.catId = catId;
        this.index = index;
        // Must run before the check below, because it recomputes hisTime from the stored update
        // time for the new catId.
        getLocData();
        //hisTime超过30分钟时重新加载
        if (isLoading && hisTime <= Constants.reloadIntervalMs) {
            return;
        }


        // For index 0 the list is hidden and homeViewNew is shown; homeViewNew loads unless it has
        // already been pulled fresh and its data is not yet stale.
        if (index == 0) {
            loadingView.setVisibility(GONE);
            homeViewNew.setVisibility(VISIBLE);
            if (!homeViewNew.isPullFresh || hisTime > Constants.reloadIntervalMs) {
                homeViewNew.loadData(catId, source, galleyId, wCat, pageName, "", false);
            }
            pullToRefreshListView.setVisibility(GONE);
        } else {
            // Index 1 shows the list and its loading view but sends no request here.
            if (index == 1) {
                homeViewNew.setVisibility(GONE);
                pullToRefreshListView.setVisibility(VISIBLE);
                showLoading(loadingView);
            } else {
                homeViewNew.setVisibility(GONE);
                pullToRefreshListView.setVisibility(VISIBLE);
                showLoading(loadingView);
                // DISABLED blocks pulls while the first page loads; the refresh callback sets a
                // mode again on both success and error.
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                currPage = 1;
                loadData(conListRefreshCallBack);
            }
        }
    }

    /**
     * 加载获取数据
     *
     * @param catId       栏目id
     * @param pageName    页面名称
     * @param cat
     */
    public void initCatID(String catId, String pageName, String cat) {
        wCat = cat;
        this.pageName = pageName;
        this.catId = catId;
        getLocData();
        //hisTime超过30分钟时重新加载
        if (isLoading && hisTime <= Constants.reloadIntervalMs) {
            return;
        }
        // Unlike the six-argument form, this always takes the list path and leaves the pull mode
        // as it was before loading.
        homeViewNew.setVisibility(GONE);
        showLoading(loadingView);
        currPage = 1;
        loadData(conListRefreshCallBack);
    }

    private void getLocData() {
        // A stored update time for this catId is preferred; without one, the current server time
        // is used instead.
        if (ObjTool.isNotNull(LocalCacheTime.getCacheTime(catId))) {
            strTime = LocalCacheTime.getCacheTime(catId);
        } else {
            strTime = "" + TimeUtil.getServerTime();
        }
        // getTimeOffset is multiplied by 1000, so it counts seconds while the other terms are
        // milliseconds. Example: local clock 5,000,000, offset 3, stored time 4,000,000 gives
        // 5,003,000 − 4,000,000 = 1,003,000 ms.
        hisTime = (System.currentTimeMillis() + TimeUtil.getTimeOffset() * 1000L) - StringTool.strIntoLong(strTime);
        time.setText(StringTool.getStandardDate(strTime) + "更新");
        cacheContent = FileTool.readFile(Constants.listContentDir + catId);
    }

    private void loadData(NetCallBack netCallBack) {
        if (ObjTool.isNotNull(catId)) {
            // The 15 here must match the currPage * 15 check in the refresh callback, which
            // decides whether pull-up stays on.
            new ApiRequestTask(netCallBack).execute(ApiConfig.listsUrl, new ConListReq(catId, "garvezo", 15, currPage, Constants.channelKeys[0],
                    "isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,is_weekaward,copyfrom,audiourl,videourl"));
        } else {
            AppTool.tsMsg(mContext, "栏目ID为空，无法获取数据");
        }
    }

    //填充列表
    public void showList(List<ContentStruct> conListShow) {
        // Only the first call's list is bound to the adapter; later calls just notify, so callers
        // must keep passing the same conList instance.
        if (conListAdapter == null) {
            conListAdapter = new ContentListAdapter2(conListShow, mContext);
            pullToRefreshListView.setAdapter(conListAdapter);
        } else {
            conListAdapter.notifyDataSetChanged();
        }
    }

    NetCallBack conListRefreshCallBack = new NetCallBack() {
        @Override
        public void onSuccess(Object... obj) {
            isLoading = true;
            disLoading(loadingView);
            pullToRefreshListView.onRefreshComplete();
            if (ObjTool.isNotNull(obj) && ObjTool.isNotNull(Navigator.getContentList(obj[0]))) {
                conList.clear();
                conList.addAll(Navigator.getContentList(obj[0]));
                showList(conList);
            }
            // Example: a refresh returning 10 items gives 10 < 15 and leaves only pull-down; a
            // full 15 restores BOTH, which also undoes any DISABLED set by initCatID.
            if (conList.size() < currPage * 15) {
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }

        @Override
        public void onError(Object... obj) {
            disLoading(loadingView);
            pullToRefreshListView.onRefreshComplete();
            // After a failed first load from the index-2 path, pulls would stay disabled;
            // switching back to BOTH lets the user pull to retry.
            if (pullToRefreshListView.getMode() == PullToRefreshBase.Mode.DISABLED) {
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            }
            AppTool.tsMsg(mContext, obj[0] + "");
        }
    };

    //加载更多
    NetCallBack conListLoadMoreCallBack = new NetCallBack() {
        @Override
        public void onSuccess(Object... obj) {
            pullToRefreshListView.onRefreshComplete();
            if (ObjTool.isNotNull(obj) && ObjTool.isNotNull(Navigator.getContentList(obj[0]))) {
                // Appends the page; unlike the refresh callback, this does not change the pull
                // mode.
                conList.addAll(Navigator.getContentList(obj[0]));
                showList(conList);
            }
        }

        @Override
        public void onError(Object... obj) {
            // Steps back the page that onPullUpToRefresh advanced, so a retry asks for the same
            // page again.
            currPage = currPage - 1;
            pullToRefreshListView.onRefreshComplete();
            AppTool.tsMsg(mContext, obj[0] + "");
        }
    };

    class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
        private PullToRefreshListView listView;

        public RefreshListener(PullToRefreshListView ptflv) {
            listView = ptflv;
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            String label = DateUtils.formatDateTime(mContext.getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            // Update the LastUpdatedLabel
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            currPage = 1;
            loadData(conListRefreshCallBack);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            currPage = currPage + 1;
            loadData(conListLoadMoreCallBack);
        }
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The reported position is one ahead of the conList index here, so position 1 opens
            // conList.get(0).
            final ContentStruct bean = conList.get(position - 1);
            Navigator.openContent(mContext, bean, pageName, wCat, "garvezo");
            // For switch types that SwitchTypeChecker accepts, the hit count is raised locally at
            // once. For others, ContentOperateTask sends catid, id and the user id, and the count
            // rises only when that call succeeds.
            if (SwitchTypeChecker.isValid(bean.getSwitch_type())) {
                bean.setHits(bean.getHits() + 1);
                conListAdapter.notifyDataSetChanged();
            } else {
                // bean is final so this callback can update the same item; an error leaves its
                // count unchanged.
                new ContentOperateTask(new NetCallBack() {
                    @Override
                    public void onSuccess(Object... obj) {
                        bean.setHits(bean.getHits() + 1);
                        conListAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Object... obj) {

                    }
                }).execute(bean.getCatid(), bean.getId(), UserManager.getUserId());
            }

        }
    }

    public List<ContentStruct> getConList() {
        return conList;
    }

    /**
     * Rebinds only when an adapter already exists, building a ContentListAdapter2 over the new
     * list; otherwise the next showList binds it.
     */
    public void setConList(List<ContentStruct> conList) {
        this.conList = conList;
        if (conListAdapter != null) {
            conListAdapter = new ContentListAdapter2(conList, mContext);
            pullToRefreshListView.setAdapter(conListAdapter);
        }
    }
}
