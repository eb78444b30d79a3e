/*
 * Shows the search results for a keyword passed in the intent extra "searchValue", with
 * pull-to-refresh, load-more paging and sort-order radio buttons. Every first-page request goes
 * through the refresh layout: startSearch and refreshData call autoRefresh, which runs the
 * handler's onRefreshBegin, and that handler calls requestSearch with refreshCallBack. Load-more
 * calls requestSearch with loadMoreCallBack instead. Both callbacks write into the shared results
 * list, which is shown by a single adapter. pageIndex and sortField are shared state, and the next
 * request reads both.
 */
package com.jalrirex.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.jalrirex.adapter.SimpleContentListAdapter;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.task.ApiRequestTask;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.api.Constants;
import com.jalrirex.navigation.Navigator;
import com.jalrirex.util.search.SearchHistory;
import com.jalrirex.model.ContentListResult;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.request.SearchReq;
import com.jalrirex.model.template.SingleResult;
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

/**
 * Describe:搜索结果页面
 */
public class SearchResultActivity extends BaseActivity
{

	/**
	 * Read once in initData. It is sent with every request, saved to search history and passed on
	 * when an item is opened.
	 */
	private String keyword;
	/**
	 * Set to the fixed value "cando" in initData, and sent both in the request and to
	 * Navigator.openContent.
	 */
	private String searchSource;
	private SimpleContentListAdapter resultAdapter;
	private ListView resultList;
	private PtrClassicFrameLayout refreshLayout;
	private RadioGroup typeRadioGroup;
	/**
	 * Starts as "id". A radio button only starts a new search when its sort key differs from this
	 * value, compared ignoring case.
	 */
	private String sortField = "id";
	/**
	 * The one list the adapter is built on; it is cleared and refilled in place, never reassigned,
	 * so the adapter is always given this same instance.
	 */
	private ArrayList<ContentStruct> results = new ArrayList<ContentStruct>();
	/**
	 * One-based page number: set back to 1 before each refresh or sort change, and incremented
	 * before a load-more request.
	 */
	private int pageIndex = 1;

	/**
	 * Describe:头部标题返回等事件
	 */
	View.OnClickListener headBackListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.headLeft:
					finish();
					break;

				default:
					break;
			}
		}
	};

	NetCallBack refreshCallBack = new NetCallBack()
	{
		@Override
		public void onSuccess(Object... obj)
		{
			dismissProgress();
			refreshLayout.refreshComplete();
			if (ObjTool.isNotNull(obj))
			{
				// The list is cleared before it is filled, so a refresh replaces the results
				// instead of appending to them. A response with no list still clears it, leaving
				// the screen empty.
				results.clear();
				SingleResult<ContentListResult> cResult = (SingleResult<ContentListResult>) obj[0];
				if (ObjTool.isNotNull(cResult) && ObjTool.isNotNull(cResult.getData()) && ObjTool.isNotNull(cResult.getData().getLists()))
				{
					results.addAll(cResult.getData().getLists());
				}
				showResults();
			}
			// Assumes ten items per page: on page 1 with 7 results, 7 < 10 passes false (no more
			// pages); with 10 or more it passes true. On page 2, 15 results give 15 < 20, which is
			// false as well.
			if(results.size() < pageIndex * 10){
				refreshLayout.loadMoreComplete(false);
			}else{
				refreshLayout.loadMoreComplete(true);
			}
		}

		@Override
		public void onError(Object... obj)
		{
			dismissProgress();
			refreshLayout.refreshComplete();
			AppTool.tsMsg(mContext, "" + obj[0]);
		}

	};

	NetCallBack loadMoreCallBack = new NetCallBack()
	{

		@Override
		public void onSuccess(Object... obj)
		{
			refreshLayout.refreshComplete();
			if (ObjTool.isNotNull(obj))
			{
				SingleResult<ContentListResult> cResult = (SingleResult<ContentListResult>) obj[0];
				if (ObjTool.isNotNull(cResult) && ObjTool.isNotNull(cResult.getData()) && ObjTool.isNotNull(cResult.getData().getLists()))
				{
					results.addAll((ArrayList<ContentStruct>)cResult.getData().getLists());
				}
				showResults();
			}
			if(results.size() < pageIndex * 10){
				refreshLayout.loadMoreComplete(false);
			}else{
				refreshLayout.loadMoreComplete(true);
			}
		}

		@Override
		public void onError(Object... obj)
		{
			refreshLayout.refreshComplete();
			AppTool.tsMsg(mContext, "" + obj[0]);
			// pageIndex keeps its incremented value after a failed load-more, so the next refresh
			// has to reset it.
			refreshLayout.loadMoreComplete(false);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_search_result);
		init();
	}

	private void init()
	{
		mContext = this;
		pageName = getResources().getString(R.string.SearchResultActivity);
		initHeader();
		initViews();
		initData();
		// The first search uses the same path as a manual pull-down.
		startSearch(refreshCallBack);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public void initViews()
	{
		typeRadioGroup = (RadioGroup) findViewById(R.id.seach_type_rg);
		resultList = (ListView)findViewById(R.id.lv_search_result);
		refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.pulltorefresh);
		refreshLayout.setPtrHandler(new PtrDefaultHandler()
		{

			@Override
			public void onRefreshBegin(PtrFrameLayout frame)
			{
				// Reached both by a user pull and by autoRefresh. Load-more is switched back on
				// here because an earlier short page may have turned it off.
				pageIndex = 1;
				requestSearch(refreshCallBack);
				if(!frame.isLoadMoreEnable()){
					frame.setLoadMoreEnable(true);
				}
			}
			
		});
		
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener(){

			@Override
			public void loadMore() {
				// Incremented first so that requestSearch sends the number of the next page.
				pageIndex++;
				requestSearch(loadMoreCallBack);
			}
			
		});
		
		resultList.setOnItemClickListener(new ItemClickListener());
	}

	@Override
	public void initData()
	{
		keyword = getIntent().getStringExtra("searchValue");
		searchSource = "cando";
		Drawable drawable1 = getResources().getDrawable(R.drawable.back_white);
		drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
		header.headLeftTv.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
		header.headLeftTv.setOnClickListener(headBackListener);
		header.headTitleTv.setText("搜索结果");
		typeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				switch (checkedId)
				{
					case R.id.rd_zx:
						if (!sortField.equalsIgnoreCase(Constants.sortKeys[0]))
						{
							sortField = Constants.sortKeys[0];
							pageIndex = 1;
							// This option requests the data directly, without the refresh
							// animation, while the other two go through refreshData and
							// autoRefresh.
							requestSearch(refreshCallBack);
						}
						break;
					case R.id.rd_rq:
						if (!sortField.equalsIgnoreCase(Constants.sortKeys[1]))
						{
							sortField = Constants.sortKeys[1];
							refreshData(refreshCallBack);
						}
						break;
					case R.id.rd_hp:
						if (!sortField.equalsIgnoreCase(Constants.sortKeys[2]))
						{
							sortField = Constants.sortKeys[2];
							refreshData(refreshCallBack);
						}
						break;
					default:
						break;
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		
	}
	
	class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>{

		public RefreshListener(PullToRefreshListView ptflv){
			
		}
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
		{
			// Builds the "last updated" label from the current time, with date and time
			// abbreviated.
			String label = DateUtils.formatDateTime(mContext.getApplicationContext(), System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

			// Update the LastUpdatedLabel
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			pageIndex = 1;
			refreshData(refreshCallBack);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
		{
			pageIndex++;
			refreshData(loadMoreCallBack);
		}
		
	}
	
	void refreshData(NetCallBack callBack){
		pageIndex = 1;
		// autoRefresh leads into onRefreshBegin, which sends the request with refreshCallBack and
		// resets pageIndex again.
		refreshLayout.autoRefresh();
	}
	
	void startSearch(NetCallBack callBack)
	{
		// With no keyword, the screen shows a toast and closes. Otherwise the keyword is saved to
		// history before the first request is sent.
		if (ObjTool.isNotNull(keyword))
		{
			showLoading();
			// 保存搜索历史
			SearchHistory.save(keyword);
			refreshLayout.autoRefresh();
		} else
		{
			AppTool.tsMsg(mContext, "关键字不能为空");
			finish();
		}
	}
	
	void requestSearch(NetCallBack callBack){
		// Each call starts a new task. The comma-separated string lists the content fields the
		// request asks for.
		new ApiRequestTask(callBack).execute(ApiConfig.searchInitUrl, new SearchReq(keyword, sortField, pageIndex, 80,
				"isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,is_weekaward,copyfrom,audiourl,videourl",
				searchSource));
	}
	
	/**
	 * 描述：刷新结果列表，尚无适配器时创建
	 */
	public void showResults()
	{
		// The adapter is created on the first response and only notified after that, because later
		// responses change the same results list.
		if (ObjTool.isNotNull(resultAdapter))
		{
			resultAdapter.notifyDataSetChanged();
		} else
		{
			resultAdapter = new SimpleContentListAdapter(results,mContext);
			resultList.setAdapter(resultAdapter);
			resultAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Describe:搜索结果条目点击监听
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
		{
			// 打开内容
			Navigator.openContent(mContext, results.get(arg2-resultList.getHeaderViewsCount()), pageName, keyword,searchSource);
		}

	}

}
