/*
 * Shows a category's content in a pull-to-refresh grid, fetched in pages of 15 items. initCatID
 * resets to page 1 and sends a request, which conListRefreshCallBack answers by replacing conList.
 * A pull up, handled by RefreshListener, advances currPage, and conListLoadMoreCallBack appends
 * the next page. Both callbacks and the click listener share conList, currPage and an adapter that
 * is built on first use. Pull-up is turned off once fewer than currPage×15 items have arrived, and
 * after a successful refresh, initCatID no longer changes the category.
 */
package com.jalrirex.view;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.jalrirex.adapter.ContentListAdapter;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.api.Constants;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.request.ConListReq;
import com.jalrirex.task.ApiRequestTask;
import com.jalrirex.navigation.Navigator;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.garvezo.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用gridview展示的内容列表
 */
public class XConGridView extends BaseFrameLayout{

    private Context mContext = null;
    private PullToRefreshGridView pullToRefreshListView = null;
    private int currPage = 1;
    private List<ContentStruct> conList = new ArrayList<>();
    private ContentListAdapter conListAdapter = null;
    /**
     * Set to true by the first successful refresh and not cleared anywhere in this class;
     * initCatID checks it to skip reloading.
     */
    public boolean isLoading = false;
    public String catId;

    public XConGridView(Context context) {
        super(context);
        init(context);
    }

    public XConGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XConGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context){
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_p_clh_conlist,this);
        pullToRefreshListView = (PullToRefreshGridView)view.findViewById(R.id.pullToRefreshListView);
        loadingView = view.findViewById(R.id.loading_view);
        // BOTH allows pull-down to refresh and pull-up to load the next page; the refresh callback
        // narrows this once the last page is reached.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(new RefreshListener(pullToRefreshListView));
        pullToRefreshListView.setOnItemClickListener(new ItemClickListener());
    }

    /**
     * 加载获取数据
     *
     * @param catId       栏目id
     * @param pageName    页面的来源
     * @param wCat
     */
    public void initCatID(String catId,String pageName,String wCat){
        // pageName and wCat are updated even when the early return below skips the reload, so
        // later clicks pair the new values with the old catId's items.
        this.pageName = pageName;
        this.wCat = wCat;
        if (isLoading) {
            return;
        }
        this.catId = catId;
        currPage = 1;
        showLoading(loadingView);
        loadData(conListRefreshCallBack);
    }

    //更新列表
    private void loadData(NetCallBack netCallBack){
        // Without a catId, no request is sent and neither callback runs; only a toast appears.
        if(ObjTool.isNotNull(catId)){
            // The 15 here is the figure the callbacks multiply currPage by to judge whether more
            // pages remain, so the two must change together.
            new ApiRequestTask(netCallBack).execute(ApiConfig.listsUrl, new ConListReq(catId, "garvezo", 15, currPage, Constants.channelKeys[0],
                    "isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,is_weekaward,copyfrom,audiourl,videourl"));
        }
        else{
            AppTool.tsMsg(mContext, "栏目ID为空，无法获取数据");
        }
    }

    //填充列表
    public void showList(){
        // The adapter is built once over conList; after that the callbacks change the same list in
        // place and only need notifyDataSetChanged.
        if(conListAdapter == null){
            conListAdapter = new ContentListAdapter(conList,mContext);
            pullToRefreshListView.setAdapter(conListAdapter);
        }
        else{
            conListAdapter.notifyDataSetChanged();
        }
    }

    NetCallBack conListRefreshCallBack = new NetCallBack() {
        @Override
        public void onSuccess(Object... obj) {
            isLoading = true;
            disLoading(loadingView);
            pullToRefreshListView.onRefreshComplete();
            // If the response or the list parsed from it fails the isNotNull check, the previous
            // items are kept as they were.
            if(ObjTool.isNotNull(obj) && ObjTool.isNotNull(Navigator.getContentList(obj[0]))){
                conList.clear();
                conList.addAll(Navigator.getContentList(obj[0]));
                showList();
            }
            // Example: a refresh (currPage 1) returning 12 items gives 12 < 15, so pull-up is
            // turned off; 15 items gives 15 < 15 false, so BOTH is restored and one more page can
            // be requested.
            if(conList.size() < currPage*15){
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            else{
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }

        @Override
        public void onError(Object... obj) {
            disLoading(loadingView);
            pullToRefreshListView.onRefreshComplete();
            AppTool.tsMsg(mContext, obj[0] + "");
        }
    };

    //加载更多
    NetCallBack conListLoadMoreCallBack = new NetCallBack() {
        @Override
        public void onSuccess(Object... obj) {
            pullToRefreshListView.onRefreshComplete();
            if(ObjTool.isNotNull(obj) && ObjTool.isNotNull(Navigator.getContentList(obj[0]))){
                // Appends without clearing, so conList.size() becomes the running total across
                // pages.
                conList.addAll(Navigator.getContentList(obj[0]));
                showList();
            }
            // This only narrows the mode; BOTH returns only through a later refresh. Example: on
            // page 3 with 40 items, 40 < 45 turns pull-up off.
            if(conList.size() < currPage*15){
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }

        @Override
        public void onError(Object... obj) {
            // Steps back the page number that onPullUpToRefresh advanced, so the next pull-up asks
            // for the same page again.
            currPage = currPage - 1;
            pullToRefreshListView.onRefreshComplete();
            AppTool.tsMsg(mContext, obj[0] + "");
        }
    };

    class RefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView> {
        private PullToRefreshGridView gridView;
        public RefreshListener(PullToRefreshGridView ptflv){
            gridView = ptflv;
        }
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
            String label = DateUtils.formatDateTime(mContext.getApplicationContext(), System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE| DateUtils.FORMAT_ABBREV_ALL);
            // Update the LastUpdatedLabel
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            // Resetting to page 1 before loadData makes both the request and the refresh
            // callback's size check treat this as the first page.
            currPage = 1;
            loadData(conListRefreshCallBack);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
            // Advanced before the request; the load-more onError undoes this if the request fails.
            currPage = currPage + 1;
            loadData(conListLoadMoreCallBack);
        }
    }

    class ItemClickListener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // GridView没有头部视图，position即为列表下标
            Navigator.openContent(mContext, conList.get(position),pageName,wCat,"garvezo");
        }
    }

    public List<ContentStruct> getConList() {
        return conList;
    }

    /**
     * Rebinds only when an adapter already exists; otherwise the next showList builds one over
     * this list. Either way, the callbacks then clear and append to the new list.
     */
    public void setConList(List<ContentStruct> conList) {
        this.conList = conList;
        if (conListAdapter != null) {
            conListAdapter = new ContentListAdapter(conList, mContext);
            pullToRefreshListView.setAdapter(conListAdapter);
        }
    }
}
