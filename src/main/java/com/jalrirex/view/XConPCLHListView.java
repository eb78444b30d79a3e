/*
 * Shows a category's content in a ListView inside a PtrClassicFrameLayout, which drives both
 * pull-to-refresh and load-more. initCatID stores the category and calls autoRefresh; the
 * PtrDefaultHandler then resets to page 1 and loads through conListRefreshCallBack. The load-more
 * listener advances currPage and loads through conListLoadMoreCallBack. Both callbacks fill the
 * shared conList, bind or notify the adapter, and tell the frame through loadMoreComplete whether
 * another page of 15 can follow. The source string given to initCatID goes into every request and
 * every item click.
 */
package com.jalrirex.view;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalrirex.adapter.ContentListAdapter;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.api.Constants;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.request.ConListReq;
import com.jalrirex.task.ApiRequestTask;
import com.jalrirex.navigation.Navigator;
import com.jalrirex.view.refresh.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.garvezo.app.R;

import java.util.ArrayList;
import java.util.List;

public class XConPCLHListView extends BaseFrameLayout{

    //栏目id
    private String catId;
    private Context mContext = null;
    private ListView conListview;
    private PtrClassicFrameLayout pullView;
    private int currPage = 1;
    private List<ContentStruct> conList = new ArrayList<>();
    private ContentListAdapter conListAdapter = null;
    public boolean isLoading = false;
    /**
     * Set in initCatID and passed both as the request's second argument and to
     * Navigator.openContent; it stays null until initCatID runs.
     */
    private String source;

    public XConPCLHListView(Context context) {
        super(context);
        init(context);
    }

    public XConPCLHListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XConPCLHListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context){
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_p_clh_conlist,this);
        conListview = (ListView)findViewById(R.id.listview);
        pullView = (PtrClassicFrameLayout)findViewById(R.id.pulltorefresh);
        loadingView = view.findViewById(R.id.loading_view);
        pullView.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // If load-more was turned off by an earlier short page, it is turned back on so
                // the refreshed list can page onward again.
                if(!frame.isLoadMoreEnable()){
                    frame.setLoadMoreEnable(true);
                }
                currPage = 1;
                loadData(conListRefreshCallBack);
            }
        });
        pullView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Advanced before the request; conListLoadMoreCallBack's onError steps it back if
                // the request fails.
                currPage = currPage + 1;
                loadData(conListLoadMoreCallBack);
            }
        });
        conListview.setOnItemClickListener(new ItemClickListener());
    }

    /**
     *
     * @param catId       栏目id
     * @param pageName    页面的名称
     * @param wCat
     * @param sour
     */
    public void initCatID(String catId,String pageName, String wCat,String sour){
        this.pageName = pageName;
        this.wCat = wCat;
        // pageName, wCat and source are stored even when the early return below skips the reload,
        // while catId keeps its earlier value.
        source = sour;
        if (isLoading) {
            return;
        }
        this.catId = catId;
        currPage = 1;
        // Goes through the frame's refresh rather than calling loadData directly, so
        // onRefreshBegin above issues the page-1 request.
        pullView.autoRefresh();
    }

    private void loadData(NetCallBack netCallBack){
        // With no catId, only a toast is shown and no request is made.
        if(ObjTool.isNotNull(catId)){
            // The 15 must match the currPage*15 checks in both callbacks, which decide whether
            // load-more stays open.
            new ApiRequestTask(netCallBack).execute(ApiConfig.listsUrl, new ConListReq(catId,source, 15, currPage, Constants.channelKeys[0],
                    "isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,is_weekaward,copyfrom,audiourl,videourl"));
        }
        else{
            AppTool.tsMsg(mContext, "栏目ID为空，无法获取数据");
        }
    }

    public void showList(){
        // Built once over conList; later calls only notify, because the callbacks change that same
        // list in place.
        if(conListAdapter == null){
            conListAdapter = new ContentListAdapter(conList,mContext);
            conListview.setAdapter(conListAdapter);
        }
        else{
            conListAdapter.notifyDataSetChanged();
        }
    }

    NetCallBack conListRefreshCallBack = new NetCallBack() {
        @Override
        public void onSuccess(Object... obj) {
            // Marks that data has arrived once; initCatID returns early from then on, since
            // nothing in this class sets it back to false.
            isLoading = true;
            disLoading(loadingView);
            pullView.refreshComplete();
            if(ObjTool.isNotNull(obj) && ObjTool.isNotNull(Navigator.getContentList(obj[0]))){
                conList.clear();
                conList.addAll(Navigator.getContentList(obj[0]));
                showList();
            }
            // false tells the frame that no more pages follow. Example: page 1 with 9 items gives
            // 9 < 15, so load-more stops; exactly 15 keeps it open for one more try.
            if(conList.size() < currPage*15){
                pullView.loadMoreComplete(false);
            }
            else{
                pullView.loadMoreComplete(true);
            }
        }

        @Override
        public void onError(Object... obj) {
            disLoading(loadingView);
            pullView.refreshComplete();
            AppTool.tsMsg(mContext, obj[0] + "");
        }
    };

    //加载更多
    NetCallBack conListLoadMoreCallBack = new NetCallBack() {
        @Override
        public void onSuccess(Object... obj) {
            pullView.refreshComplete();
            if(ObjTool.isNotNull(obj) && ObjTool.isNotNull(Navigator.getContentList(obj[0]))){
                // Appends rather than replaces, so the size compared below is the total across all
                // pages loaded.
                conList.addAll(Navigator.getContentList(obj[0]));
                showList();
            }
            // Example: after page 3, 41 items < 45 ends load-more, while 45 items keeps it open.
            if(conList.size() < currPage*15){
                pullView.loadMoreComplete(false);
            }
            else{
                pullView.loadMoreComplete(true);
            }
        }

        @Override
        public void onError(Object... obj) {
            // Undoes the increment from loadMore, and loadMoreComplete(true) leaves load-more
            // enabled so the same page can be requested again.
            currPage = currPage - 1;
            pullView.refreshComplete();
            pullView.loadMoreComplete(true);
            AppTool.tsMsg(mContext, obj[0] + "");
        }
    };

    /**
     * Follows the same paging rules as the frame's handler: a pull-down resets to page 1 and
     * replaces the list, a pull-up advances and appends.
     */
    class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
        private PullToRefreshListView listView;
        public RefreshListener(PullToRefreshListView ptflv){
            listView = ptflv;
        }
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            String label = DateUtils.formatDateTime(mContext.getApplicationContext(), System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE| DateUtils.FORMAT_ABBREV_ALL);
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

    class ItemClickListener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Subtracting getHeaderViewsCount turns the ListView position into a conList index, so
            // header rows do not shift which item opens.
            Navigator.openContent(mContext, conList.get(position-conListview.getHeaderViewsCount()),pageName,wCat,source);
        }
    }

    public List<ContentStruct> getConList() {
        return conList;
    }

    /**
     * Rebinds only if an adapter already exists; otherwise showList will build one over this new
     * list on the next successful load.
     */
    public void setConList(List<ContentStruct> conList) {
        this.conList = conList;
        if (conListAdapter != null) {
            conListAdapter = new ContentListAdapter(conList, mContext);
            conListview.setAdapter(conListAdapter);
        }
    }
}
