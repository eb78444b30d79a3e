/*
 * Shows a prize mall page with a banner gallery above a two-tab commodity list: tab 0 lists gold
 * items and tab 1 game items, each with its own page counter and cached list. Startup and
 * pull-down fetch the banner first, and the banner callback, on success or failure, then fetches
 * page 1 of the current tab through refreshCallback; pull-up fetches the next page through
 * loadMoreCallback. Every list request is wrapped by forTab so a reply for a tab the user has left
 * is dropped. Switching tabs reuses a cached list when present and otherwise loads it.
 */
package com.jalrirex.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.jalrirex.adapter.CommodityListAdapter;
import com.jalrirex.adapter.CommodityAdapter;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.activity.user.UserAwardActivity;
import com.jalrirex.task.ApiRequestTask;
import com.jalrirex.task.CommodityListTask;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.navigation.Navigator;
import com.jalrirex.util.user.UserManager;
import com.jalrirex.model.CategoryStruct;
import com.jalrirex.model.Commodity;
import com.jalrirex.model.ZhuanTiInfo;
import com.jalrirex.model.request.DaZhuanTiListReq;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.view.AutoNoSwitchCenterDotGallery;
import com.jalrirex.view.ColumnItemView;
import com.jalrirex.view.ColumnItemView.OnItemSelectedListener;
import com.jalrirex.view.NoScrollListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;
import com.ocean.util.TranTool;
import com.garvezo.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 橙掌柜
 * 
 */
public class NXCZGActivity extends BaseActivity
{
	// 头部
	private String title;
	// 我的奖品
	private ImageView awardImage = null;
	// 大图推荐
	private AutoNoSwitchCenterDotGallery bannerGallery = null;
	// 下拉刷新控件
	private PullToRefreshScrollView refreshScroll = null;
	
	/**
	 * Banner categories from the last banner reply; showBanner reads only the first entry.
	 */
	private List<CategoryStruct> categories = new ArrayList<CategoryStruct>();
	/**
	 * Cached lists per tab; discardTab replaces one with an empty list when a reply for a tab no
	 * longer shown is dropped.
	 */
	private List<Commodity> goldList = new ArrayList<Commodity>();
	private List<Commodity> gameList = new ArrayList<Commodity>();
	/**
	 * The list shown on screen: showCommodities points it at goldList or gameList itself, so items
	 * appended by load-more are the ones the item click indexes.
	 */
	private List<Commodity> commodities= new ArrayList<Commodity>();
	
	// 积分奖品adapter
	private CommodityListAdapter goldAdapter = null;
	
	// 橙乐奖adapter
	private CommodityAdapter gameAdapter = null;
	
	// 栏目view
	private ColumnItemView columnView = null;
	
	// 栏目数据
	private List<CategoryStruct> columns = new ArrayList<CategoryStruct>();
	
	// 当前栏目 0:积分奖品 ，1：橙乐奖
	private int currentTab = 0;
	
	// 奖品listview
	private NoScrollListView commodityListView = null;
	
	// 当前页码
	private int currentPage = 1;
	
	// 积分奖品页码
	private int goldPage = 1;
	
	// 橙乐奖页码
	private int gamePage = 1;

	public Object extraData;
	
	// 统计信息
	protected OnClickInfo statInfo = new OnClickInfo();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nx_czg_layout);
		initActivity();
	}

	private void initActivity()
	{
		mContext = this;
		title = getIntent().getStringExtra("title");
		// pageName comes from the intent title and is the page name sent with every action log and
		// passed to the banner gallery.
		pageName = title;
		initHeader();
		initViews();
		initData();
	}

	@Override
	public void initViews()
	{
		
		Drawable drawable = getResources().getDrawable(R.drawable.back_white);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		header.headLeftTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		
		awardImage = (ImageView)findViewById(R.id.czg_wdjp);
		bannerGallery = (AutoNoSwitchCenterDotGallery)findViewById(R.id.auto_switch_gallery);
		refreshScroll = (PullToRefreshScrollView)findViewById(R.id.scroll_v);
		columnView = (ColumnItemView)findViewById(R.id.columnItemView);
		commodityListView = (NoScrollListView)findViewById(R.id.channel_lv);
		commodityListView.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Bundle bundle = new Bundle();
				// position indexes commodities, the same list the current adapter was built from,
				// so the clicked row maps to its commodity id.
				bundle.putString("commodityId", commodities.get(position).fa_id);
				TranTool.toAct(mContext, NXLPXQActivity.class,bundle);
				
				// 统计信息
				MATool.getInstance().sendActionLog(mContext, pageName,"goods_view",
						JSONHelper.toJSON(commodities.get(position)));
			}
		});
		
		awardImage.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The award page opens and the click is logged only when Navigator's login check
				// returns true.
				if(Navigator.checkLoginOrRedirect(mContext))
				{
					// 跳转到我的奖品
					TranTool.toAct(mContext, UserAwardActivity.class);
					
					// 统计信息
					statInfo.setLabel("我的奖品");
					MATool.getInstance().sendActionLog(mContext, pageName,"btn_click",
							JSONHelper.toJSON(statInfo));
				}
			}
		});
		
		refreshScroll.setOnRefreshListener(new OnRefreshListener2<ScrollView>()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView)
			{
				// Pull-down resets only the current tab's counter and reloads the banner, whose
				// callback then refetches page 1 of this tab.
				if(currentTab == 0)
				{
					goldPage = 1;
					currentPage = goldPage;
				}
				else
				{
					gamePage = 1;
					currentPage = gamePage;
				}
				
				loadBanner();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView)
			{
				if(currentTab == 0)
				{
					// Pull-up advances the current tab's counter before the request; the callbacks
					// step it back if the page comes back empty or fails.
					goldPage++;
					currentPage = goldPage;
				}
				else
				{
					gamePage++;
					currentPage = gamePage;
				}
				
				loadCommodities(loadMoreCallback, currentTab);
			}
		});
	}

	@Override
	public void initData()
	{
		header.headTitleTv.setText("橙掌柜");
		header.headLeftTv.setVisibility(View.VISIBLE);
		header.headRightTv.setVisibility(View.INVISIBLE);
		
		showLoading();
		loadBanner();
		
		// Columns are added in tab order, so the selected position passed to ColumnSelectListener
		// doubles as currentTab.
		columns.add(new CategoryStruct("1","积分奖品"));
		columns.add(new CategoryStruct("2","橙乐奖"));
		columnView.initColumn(columns, PhoneUtil.px2dip(mContext,getResources().getDimensionPixelOffset(R.dimen.dp35)), new ColumnSelectListener());
	}

	@Override
	public void onClick(View v)
	{
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * 载入橙掌柜大图推荐
	 */
	private void loadBanner()
	{
		// 请求参数定义
		DaZhuanTiListReq reqParams = new DaZhuanTiListReq(
				"741",
				"catid,catname,child,description,image,itv_setting,itv_other,full_path",
				"catid,catname,child,description,image,itv_setting,itv_other,full_path",
				"5",
				"isTopic,id,catid,title,switch_type,keywords,switch_value_android,"
						+ "thumb,updatetime,description,seriestotal,contenttype,"
						+ "pictureurls,full_path,is_weekaward,copyfrom,audiourl,videourl", "garvezo");

		// 请求
		ApiRequestTask getDatas = new ApiRequestTask(bannerCallback);
		// The request fields above are fixed; the reply goes to bannerCallback, which chains the
		// list load.
		getDatas.execute(ApiConfig.categoryIndexUrl, reqParams);
	}
	
	/**
	 * 大图推荐的回调方法
	 */
	NetCallBack bannerCallback = new NetCallBack()
	{
		@Override
		public void onSuccess(Object... obj)
		{
			// 大图推荐加载完成之后
			loadCommodities(refreshCallback, currentTab);
			
			// Only categories is updated here; showBanner runs from updateList when a list reply
			// is handled.
			if (ObjTool.isNotNull(obj))
			{
				ZhuanTiInfo info = ((SingleResult<ZhuanTiInfo>) obj[0]).getData();
				categories = info.getChildren();
			}
		}

		@Override
		public void onError(Object... obj)
		{
			AppTool.tsMsg(mContext, obj[0] + "");
			// 大图推荐加载失败的时候，也要加载奖品列表
			loadCommodities(refreshCallback, currentTab);
		}
	};
	
	/**
	 * 显示大图推荐
	 */
	private void showBanner()
	{
		// Only the first category's items feed the gallery; a null list or a null first entry
		// leaves the gallery as it is.
		if (ObjTool.isNotNull(categories) && ObjTool.isNotNull(categories.get(0)))
		{
			bannerGallery.setData(categories.get(0).getLists(), pageName, "大图推荐", "garvezo");
		}
	}
	
	/**
	 * 载入橙掌柜奖品列表
	 */
	private void loadCommodities(NetCallBack callBack, int currentTab)
	{
		String type = "gold"; // 积分奖品
		if (currentTab == 1)
			type = "game"; // 橙乐奖
		
		// A fresh list always starts from page 1 of the requested tab.
		if (callBack == refreshCallback)
		{
			// Resetting the counter here lets tab switching and the banner chain ask for page 1
			// without touching the counters themselves.
			if (currentTab == 1)
				gamePage = 1;
			else
				goldPage = 1;
		}
		// currentPage mirrors the requested tab's counter; the callbacks use it for the
		// 15-per-page check, e.g. page 2 needs at least 30 items in total to keep pull-up on.
		currentPage = (currentTab == 1) ? gamePage : goldPage;
		// The reply goes through forTab bound to the tab requested now, not to whatever tab is
		// current when it arrives.
		new CommodityListTask(forTab(callBack, currentTab)).execute(UserManager.getAuth(), currentPage, "1", 0, type);
	}

	/**
	 * Passes a list response on only while its tab is still shown; otherwise that tab's list is
	 * dropped so it is loaded again when the tab is next selected.
	 */
	private NetCallBack forTab(final NetCallBack callBack, final int tab)
	{
		// Example: a gold list request is sent and the user switches to tab 1 before it returns,
		// so 0 != currentTab and the gold reply is discarded instead of being shown under the game
		// tab.
		return new NetCallBack()
		{
			@Override
			public void onSuccess(Object... obj)
			{
				if (tab == currentTab)
					callBack.onSuccess(obj);
				else
					discardTab(tab);
			}

			@Override
			public void onError(Object... obj)
			{
				if (tab == currentTab)
					callBack.onError(obj);
				else
					discardTab(tab);
			}
		};
	}

	private void discardTab(int tab)
	{
		// A dropped reply still ends the pull spinner and the progress dialog, which would
		// otherwise stay up.
		refreshScroll.onRefreshComplete();
		dismissProgress();
		if (tab == 0)
			goldList = new ArrayList<Commodity>();
		else
			gameList = new ArrayList<Commodity>();
	}
	
	/**
	 * 刷新列表数据
	 * @param currentTab
	 */
	private void updateList(int currentTab)
	{
		// Each list reply redraws both the list and the banner, and makes the column bar visible
		// if it was gone.
		showCommodities(currentTab);
		showBanner();
		if (columnView.getVisibility() == View.GONE)
			columnView.setVisibility(View.VISIBLE);
	}

	/**
	 * 首次加载及下拉刷新的回调方法
	 */
	NetCallBack refreshCallback = new NetCallBack()
	{
		@Override
		public void onSuccess(Object... obj)
		{
			refreshScroll.onRefreshComplete();
			dismissProgress();
				
			if(ObjTool.isNotNull(obj))
			{
				if (currentTab == 0)	// 积分奖品
				{
					// A refresh replaces the tab's list; currentPage is 1 here, so fewer than 15
					// items turns pull-up off (e.g. 12 items) and 15 or more keeps both
					// directions.
					goldList = (List<Commodity>)obj[0];
					
					if(goldList.size() < currentPage * 15)
						refreshScroll.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					else
						refreshScroll.setMode(PullToRefreshBase.Mode.BOTH);
				}
				else	// 橙乐奖
				{
					gameList = (List<Commodity>)obj[0];
					
					if(gameList.size() < currentPage * 15)
						refreshScroll.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					else
						refreshScroll.setMode(PullToRefreshBase.Mode.BOTH);
				}
			}
			else	// 未获取数据时，当前页码减一
			{
				// With no data the tab's list is emptied and its counter is stepped back so the next
				// pull-up asks for the same page, and pull-up stays enabled.
				if (currentTab == 0)
				{
					goldList = new ArrayList<Commodity>();
					// After a refresh the counter is 1, so this makes it 0 and the next pull-up
					// increments it back to ask for page 1 again.
					goldPage--;
					refreshScroll.setMode(PullToRefreshBase.Mode.BOTH);
				}
				else
				{
					gameList = new ArrayList<Commodity>();
					gamePage--;
					refreshScroll.setMode(PullToRefreshBase.Mode.BOTH);
				}
			}
			
			// Runs on both branches, so an empty result still redraws the list and banner.
			updateList(currentTab);
		}

		@Override
		public void onError(Object... obj)
		{
			refreshScroll.onRefreshComplete();
			
			dismissProgress();
			// Unlike a successful reply, the tab's list and counter are left as they were, so the
			// previous items stay on screen.
			AppTool.tsMsg(mContext, obj[0] + "");
			
			updateList(currentTab);
		}
	};
	
	/**
	 * 上拉加载更多的回调方法
	 */
	NetCallBack loadMoreCallback = new NetCallBack()
	{
		@SuppressWarnings("unchecked")
		@Override
		public void onSuccess(Object... obj)
		{
			
			// Load-more does not dismiss the progress dialog; only the pull spinner is ended.
			refreshScroll.onRefreshComplete();
			
			if(ObjTool.isNotNull(obj))
			{
				if (currentTab == 0)	// 积分奖品
				{
					// New items are appended to the cached list, which commodities also points to;
					// e.g. on page 3 a total of 40 is below 45 and turns pull-up off.
					goldList.addAll((List<Commodity>)obj[0]);
					if(goldList.size() < currentPage * 15)
						refreshScroll.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					else
						refreshScroll.setMode(PullToRefreshBase.Mode.BOTH);
				}
				else
				{
					gameList.addAll((List<Commodity>)obj[0]);
					if(gameList.size() < currentPage * 15)
						refreshScroll.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					else
						refreshScroll.setMode(PullToRefreshBase.Mode.BOTH);
				}
				
				showCommodities(currentTab);
			}
			else	// 未获取数据页码减一
			{
				if (currentTab == 0)
				{
					// The counter goes back one so the next pull-up asks for the same page; the
					// list is left unchanged.
					goldPage--;
					refreshScroll.setMode(PullToRefreshBase.Mode.BOTH);
				}
				else
				{
					gamePage--;
					refreshScroll.setMode(PullToRefreshBase.Mode.BOTH);
				}
			}
		}
		
		@Override
		public void onError(Object... obj) {
			AppTool.tsMsg(mContext, obj[0] + "");
			refreshScroll.onRefreshComplete();
			// A failed page also steps the counter back, so a retry by pull-up repeats that page.
			if (currentTab == 0)
				goldPage--;
			else
				gamePage--;
		}
	};

	/**
	 * 显示当前栏目的奖品列表
	 */
	public void showCommodities(int index)
	{
		if (index == 0)	// 积分奖品
		{	
			// An existing list is shown by reference; in the other case the shown list is emptied
			// and an error is logged.
			if (ObjTool.isNotNull(goldList))
				commodities = goldList;
			else
			{
				commodities.clear();
				LogUtils.e("橙掌柜list数据为空");
			}
			
			// Each call builds a new adapter over commodities; the gold tab uses
			// CommodityListAdapter and the game tab CommodityAdapter.
			setGoldAdapter();
		}
		else	// 橙乐奖
		{
			if(ObjTool.isNotNull(gameList))
				commodities = gameList;
			else
			{
				commodities.clear();
				LogUtils.e("橙掌柜list数据为空");
			}
			
			setGameAdapter();
		}
	}

	public void setGoldAdapter()
	{
		goldAdapter = new CommodityListAdapter(commodities, mContext);
		commodityListView.setAdapter(goldAdapter);
	}
	
	public void setGameAdapter()
	{
		gameAdapter = new CommodityAdapter(commodities, mContext);
		commodityListView.setAdapter(gameAdapter);
	}
	
	public class ColumnSelectListener implements OnItemSelectedListener
	{
		@Override
		public void onItemSelected(View paramView, CategoryStruct paramChannel, int pos)
		{
			currentTab = pos;
			commodities = new ArrayList<Commodity>();
			// This first updateList redraws at once with whatever the new tab has cached, before
			// deciding whether a fetch is needed.
			updateList(currentTab);
			
			if (currentTab == 0)	// 积分奖品
			{
				// A cached list is shown again without a request; only a missing list triggers the
				// loading indicator and a page-1 fetch for this tab.
				if (ObjTool.isNotNull(goldList))
				{
					commodities = goldList;
					updateList(currentTab);
				}
				else
				{
					showLoading();
					loadCommodities(refreshCallback, currentTab);
				}
			}
			if (currentTab == 1)	// 橙乐奖
			{
				if (ObjTool.isNotNull(gameList))
				{
					commodities = gameList;
					updateList(currentTab);
				}
				else
				{
					showLoading();
					loadCommodities(refreshCallback, currentTab);
				}
			}
		}
	}
}
