/*
 * Pull-to-refresh list of commodities fetched page by page through ChannelListTask for a type and
 * sort id. initCatID starts the first load behind a loading view; pulling down reloads page 1 and
 * pulling up requests the next page. Both paths share currPage and conList: refresh replaces the
 * list, load-more appends to it, and each success checks whether a full page came back to decide
 * whether pulling up stays enabled.
 */
package com.jalrirex.view;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalrirex.adapter.CommodityListAdapter;
import com.jalrirex.task.ChannelListTask;
import com.jalrirex.model.Commodity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.garvezo.app.R;

import java.util.ArrayList;
import java.util.List;

public class NXCommodityPListView extends BaseFrameLayout {

	private Context mContext = null;
	// 控件
	private PullToRefreshListView pullToRefreshListView = null;

	// 分页
	private int currPage = 1;
	// 数据
	private List<Commodity> conList = new ArrayList<Commodity>(); 
	private CommodityListAdapter conListAdapter = null;
	//参数
	public String typeid, sortId;
	/**
	 * Set true by the first successful refresh; initCatID starts a load only while it is false.
	 */
	public boolean isLoading=false;

	/************** 构造函数开始 **********************/
	public NXCommodityPListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public NXCommodityPListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public NXCommodityPListView(Context context) {
		super(context);
		init(context);
	}

	/************** 构造函数结束 **********************/

	/********************** 初始化控件等 *********************************/
	private void init(Context context) {
		// 1.设置请求，适配
		mContext = context;
		View view = LayoutInflater.from(mContext).inflate(R.layout.view_p_conlist, this);
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListView);
		loadingView = view.findViewById(R.id.loading_view);
		// BOTH lets the user pull from the top to refresh and from the bottom to load more.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.setOnRefreshListener(new RefreshListener(pullToRefreshListView));
		pullToRefreshListView.setOnItemClickListener(new EmptyItemClickListener());
	}

	/************************** 内部类 start ******************************/
	// 事件监听器
	class EmptyItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		}
	}
	
	// 事件监听器
	class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

		private PullToRefreshListView listView;

		public RefreshListener(PullToRefreshListView ptflv) {
			listView = ptflv;
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			String label = DateUtils.formatDateTime(mContext.getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
					| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// 下拉向下刷新
			currPage = 1;
			// Resetting to page 1 first lets the refresh callback replace the list and compare its
			// size against one page.
			loadData(conListRefreshCallBack);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// 上拉加载更多
			currPage++;
			// currPage is advanced before the request; the load-more error callback steps it back
			// so the same page is asked for on the next pull.
			loadData(conListLoadMoreCallBack);

		}

	}

	/************************** 内部类 end ******************************/

	// 分类列表-刷新
	NetCallBack conListRefreshCallBack = new NetCallBack() {


		@Override
		public void onSuccess(Object... obj) {
			isLoading=true;
			//隐藏loadingView
			disLoading(loadingView);
			//停止下拉刷新
			pullToRefreshListView.onRefreshComplete();
			if (ObjTool.isNotNull(obj)) {
				conList.clear();
				conList.addAll((List<Commodity>) obj[0]);
				showList();
			}
			
			// The check assumes 15 items per page: 12 items after page 1 is below 15, so pulling
			// up is turned off, while exactly 15 keeps BOTH.
			if(conList.size()<currPage*15){
				pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
		}

		@Override
		public void onError(Object... obj) {
			//隐藏loadingView
			disLoading(loadingView);
			//停止下拉刷新
			pullToRefreshListView.onRefreshComplete();
			AppTool.tsMsg(mContext,  obj[0] + "");
		}
	};

	// 分类列表-加载更多
	NetCallBack conListLoadMoreCallBack = new NetCallBack() {

		@Override
		public void onSuccess(Object... obj) {
			pullToRefreshListView.onRefreshComplete();
			if (ObjTool.isNotNull(obj)) {
				conList.addAll((List<Commodity>) obj[0]);
				showList();
			}
			// Same page-size test after appending, e.g. 28 items on page 2 is below 30, so only
			// pull-down remains; unlike refresh, this path never turns pull-up back on.
			if (conList.size() < currPage * 15) {
				pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		}

		@Override
		public void onError(Object... obj) {
			pullToRefreshListView.onRefreshComplete();
			currPage--;
			AppTool.tsMsg(mContext, obj[0] + "");
		}
	};

	
	
	/*********************************************** 方法  ****************************************/

	// 初始化分类
	public void initCatID(String typeid, String sortId) {
		if(!isLoading){
			this.typeid = typeid;
			this.sortId = sortId;
			currPage = 1;
			//加载loadingView
			showLoading(loadingView);
			loadData(conListRefreshCallBack);
		}
	}

	// 加载数据
	private void loadData(NetCallBack netCallBack) {
		// Passes the current page number, typeid and sortId to the task along with fixed values;
		// the given callback receives the result.
		new ChannelListTask(netCallBack).execute(null, currPage,"n",typeid, sortId);
	}


	/**
	 * The first call binds a new adapter over conList; later calls only notify it of changes.
	 */
	public void showList() {
		if (conListAdapter == null){
			conListAdapter = new CommodityListAdapter(conList, mContext);
			pullToRefreshListView.setAdapter(conListAdapter);
		} else {
			conListAdapter.notifyDataSetChanged();
		}
	}

	
	public List<Commodity> getConList() {
		return conList;
	}

	/**
	 * Replaces the backing list; the adapter is rebuilt over it only if one already exists,
	 * otherwise the next showList builds it.
	 */
	public void setConList(List<Commodity> conList) {
		this.conList = conList;
		if (conListAdapter != null) {
			conListAdapter = new CommodityListAdapter(conList, mContext);
			pullToRefreshListView.setAdapter(conListAdapter);
		}
	}

}
