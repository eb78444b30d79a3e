/*
 * A home screen that shows a pull-to-refresh list of content items, with a gallery header and, for
 * one column id, a horizontal row of menu shortcuts. loadData stores the column id, source,
 * gallery id and uuid, and its first call starts pullView.autoRefresh(). The refresh and load-more
 * handlers request the interest list when uuid is set and paged column content otherwise. Each
 * callback replaces or appends into allBtmConList and hands it to fillBtmConListData, which builds
 * the adapter once and afterwards only notifies it. currPage is raised before a load-more request
 * and lowered again when that request fails or returns nothing.
 */
package com.jalrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrirex.adapter.ContentListAdapter2;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.api.Constants;
import com.jalrirex.util.user.UserManager;
import com.jalrirex.util.common.SwitchTypeChecker;
import com.jalrirex.navigation.Navigator;
import com.jalrirex.model.Block;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.SystemInfo;
import com.jalrirex.model.request.ConListReq;
import com.jalrirex.model.request.InterestListReq;
import com.jalrirex.model.response.ConListData;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.task.ApiRequestTask;
import com.jalrirex.task.ContentOperateTask;
import com.jalrirex.view.refresh.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.FileTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;
import com.garvezo.app.CustomApplication;
import com.garvezo.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Also implements View.OnClickListener, but its onClick is empty; real clicks go through the
 * anonymous listeners set up in init, initFunctionView and fillBtmConListData.
 */
public class XHomeViewNew extends BaseFrameLayout implements View.OnClickListener {

	private PtrClassicFrameLayout pullView;
	private ListView btmConListView;
	private ContentListAdapter2 btmListAdapter;

	private AutoNoSwitchGallery gallery;
	private String strTime;
	/**
	 * Replaced with a fresh list on each successful gallery response.
	 */
	private List<ContentStruct> allGalleryList = new ArrayList<ContentStruct>();

	/**
	 * Backs the list adapter. The callbacks clear and refill it in place where they can, so the
	 * adapter, built on this same instance, sees each change.
	 */
	private List<ContentStruct> allBtmConList = new ArrayList<ContentStruct>();

	/**
	 * Set to true after a refresh and to false by load more; btmListCallBack.onError reads it to
	 * decide whether to fall back to the cached list.
	 */
	public boolean isPullFresh = false;
	/**
	 * One-based page number with 15 items per page.
	 */
	private int currPage = 1;// 分页页码
	private String catId = "";// 底部列表栏目ID
	private String source = "";

	private String topData = "";
	private String bottomData = "";
	private boolean isYaoWen = false;
	/**
	 * Makes autoRefresh run only on the first loadData call; later calls just update the stored
	 * parameters.
	 */
	private boolean isFirstLoad = true;
	public long hisTime = 0;
	private View headerView;
	private String galleyId = "";
	/**
	 * When non-empty, both refresh and load more fetch the interest list instead of the paged
	 * column list.
	 */
	private String uuid = "";
	/**
	 * 换一换
	 */
	private TextView huanyihuan = null;

	/** 要闻栏目id */
	private final String HOME_YAOWEN_ID = "6";
	/** 功能导航栏目id */
	private final String HOME_MIDLE_ID = "9";
	/**
	 * Keeps the menu row from being added as a second list header on repeat loadData calls.
	 */
	private boolean isLoadMenu = false;

	/**
	 * 功能导航的点击事件
	 */
	private View.OnClickListener itemClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the menu entry attached in initFunctionView.
			Block.MenusEntity menu = (Block.MenusEntity) v.getTag();
			Navigator.openBlockMenu(menu, false, mContext, pageName);
		}
	};

	public XHomeViewNew(Context context) {
		super(context);
		init(context);
	}

	public XHomeViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XHomeViewNew(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Inflates the layout into this frame and wires the refresh, load-more and change-batch
	 * handlers. No data is requested until loadData runs.
	 */
	private void init(Context context) {

		this.mContext = context;
		pageName = "眼界";

		View view = LayoutInflater.from(context).inflate(
				R.layout.view_homeview_new, this);

		pullView = (PtrClassicFrameLayout) findViewById(R.id.pulltorefresh);

		pullView.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				if (ObjTool.isNotNull(uuid)) {
					loadInterestList(interestListTaskCallBack, uuid, "");
				} else {
					isPullFresh = true;
					currPage = 1;
					loadBtmConData(btmListCallBack);
				}
				// Load more is turned back on if it was off, so paging can resume after a fresh
				// first page.
				if (!frame.isLoadMoreEnable()) {
					frame.setLoadMoreEnable(true);
				}
			}
		});

		pullView.setOnLoadMoreListener(new OnLoadMoreListener() {

			@Override
			public void loadMore() {
				if (ObjTool.isNotNull(uuid)) {
					loadInterestList(interestListTaskCallBack, uuid, "");
				} else {
					isPullFresh = false;
					// The page is raised before the request. btmListMoreCallBack lowers it again
					// if the page cannot be used.
					currPage++;
					loadBtmConData(btmListMoreCallBack);
				}
			}
		});

		pullView.disableWhenHorizontalMove(true);
		btmConListView = (ListView) view.findViewById(R.id.channel_lv);

		headerView = View.inflate(getContext(),
				R.layout.header_gallery, null);
		
		// Added before any adapter is set. The gallery header is always the first header row.
		btmConListView.addHeaderView(headerView);
		huanyihuan = (TextView) view.findViewById(R.id.huanyihuan);// 换一换
		gallery = (AutoNoSwitchGallery) view
				.findViewById(R.id.auto_scroll_gallery);

		huanyihuan = (TextView) view.findViewById(R.id.huanyihuan);
		huanyihuan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only works in interest mode. It sends reget "1", while refresh and load more
				// send "".
				if (ObjTool.isNotNull(uuid)) {
					loadInterestList(interestListTaskCallBack, uuid, "1");
				}
			}
		});
	}

	/**
	 * 加载功能导航区
	 */
	@SuppressWarnings("unchecked")
	private void initFunctionView(){
		// Reads the cached system info file and takes the menus of the block whose id is "9". If
		// several blocks match, the last one wins because the loop does not break.
		List<Block.MenusEntity> menus = null;
		
		String jsonStr = FileTool.readFile(Constants.mainColumnDir + "sys");
		if (ObjTool.isNotNull(jsonStr)) {
			SingleResult<SystemInfo> sys = new Gson().fromJson(jsonStr, new TypeToken<SingleResult<SystemInfo>>() {
			}.getType());
			
			List<Block> blocks  = sys.getData().getBlocks();
			for(Block block : blocks){
				if(HOME_MIDLE_ID.equals(block.getBlock_id())){
					menus = block.getMenus();
				}
			}
		}
		
		// With no cached file or no matching block, menus stays null and no menu row is added.
		if(ObjTool.isNotNull(menus)){
			HorizontalScrollView horizontalScrollView = new HorizontalScrollView(mContext);
			horizontalScrollView.setHorizontalScrollBarEnabled(false);
			horizontalScrollView.setBackgroundColor(getResources().getColor(R.color.white));
			LinearLayout linearLayout = new LinearLayout(mContext);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			linearLayout.setBackgroundColor(getResources().getColor(R.color.divider_line_color));
			for (int i = 0 ; i < menus.size();i++) {
				View item  = LayoutInflater.from(mContext).inflate(R.layout.item_headline_function, null);
				LinearLayout.LayoutParams layoutParams = null;
				 // With more than four entries, each item is 2/9 of the screen width, so about 4.5
				 // show and the row scrolls. For example, at 1080 px and 6 entries each item is
				 // 240 px (1440 px in total). With 3 entries each is 1080/3 = 360 px and the row
				 // fills the screen.
				 if(menus.size()>4){
					 layoutParams = new LinearLayout.LayoutParams(PhoneUtil.getDMWidth(mContext)*2 / 9, LinearLayout.LayoutParams.WRAP_CONTENT);
				 }else{
					 layoutParams = new LinearLayout.LayoutParams(PhoneUtil.getDMWidth(mContext)/menus.size(), LinearLayout.LayoutParams.WRAP_CONTENT);
				 }
				 layoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.dp3), 0,getResources().getDimensionPixelSize(R.dimen.dp3));
				 item.setLayoutParams(layoutParams);
				 
				String name = menus.get(i).getName();
				String iconUrl = menus.get(i).getIcon();
				
				((TextView)item.findViewById(R.id.item_function_name)).setText(name);
				CustomApplication.getApp().getImageLoader()
				.displayImage(iconUrl, (ImageView)item.findViewById(R.id.item_function_icon), CustomApplication.listImageOptions);
				// itemClick reads this tag to open the entry.
				item.setTag(menus.get(i));
				item.setOnClickListener(itemClick);
				linearLayout.addView(item);
			} 
			horizontalScrollView.addView(linearLayout);
			btmConListView.addHeaderView(horizontalScrollView);
			
			
		}
	}
	
	private boolean isHuanYiHuan(){
		return true;
	}

	/**
	 * 初始化数据
	 * 
	 * @param catId
	 *            栏目id
	 * @param cat
	 *            所属大频道栏目
	 * @param pageName
	 *            所属app栏目名称
	 * @param galleyId
	 * @param isYaoWen
	 */
	public void loadData(String catId, String sour, final String galleyId,
			String cat, String pageName, String uuid,boolean isYaoWen) {
		// Stores every parameter on each call, so later refreshes and page loads use the latest
		// column, source, gallery id and uuid.
		LogUtils.e("+++++++++++++++loadData请求次数, catid: " + catId);
		this.catId = catId;
		this.source = sour;
		LogUtils.e("---===----." + sour);
		this.galleyId = galleyId;
		this.wCat = cat;
		this.pageName = pageName;
		this.uuid = uuid;
		this.isYaoWen = isYaoWen;

		if (isFirstLoad) {
			pullView.autoRefresh();
			isFirstLoad = false;
		}

		// The menu row is built only for column "6", and only once per view.
		if (HOME_YAOWEN_ID.equals(catId)) {
			if(!isLoadMenu){
				initFunctionView();
				isLoadMenu = true;
			}
		}

	}

	/**
	 * 加载大图推荐数据
	 */
	private void loadTopGalleryData() {
		// Requests one page of 5 items for the gallery, and only when a gallery id was given.
		if (ObjTool.isNotNull(galleyId)) {
			LogUtils.e("++++++++++++++++loadTopGalleryData");
			new ApiRequestTask(topGalleryCallBack).execute(ApiConfig.listsUrl,
					new ConListReq(galleyId, source, 5, 1,
							Constants.channelKeys[0],
							"isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,is_weekaward,copyfrom,audiourl,videourl"));
		}
	}

	/**
	 * 加载头部图片区数据
	 * 
	 * @param galleryList
	 */
	private void fillGalleryData(List<ContentStruct> galleryList) {

		// The gallery is made visible only once there is data for it.
		if (ObjTool.isNotNull(galleryList)) {
			gallery.setVisibility(View.VISIBLE);
			gallery.setData(galleryList, pageName, "大图推荐", source);
		}
	}

	/**
	 * 加载兴趣列表数据，结果始终交给 interestListTaskCallBack
	 * 
	 * @param uuid
	 * @param reget
	 */
	private void loadInterestList(NetCallBack netCallBack, String uuid, String reget) {
		LogUtils.e("+++++++++++++++请求次数loadBtmConData2");

		if (ObjTool.isNotNull(uuid)) {

			// Unlike loadBtmConData, an empty uuid does nothing here and shows no message.
			new ApiRequestTask(interestListTaskCallBack).execute(
					ApiConfig.interestUrl, new InterestListReq(uuid, reget));
		}
	}

	/**
	 * 底部列表区，，加载底部内容区数据
	 * 
	 * @param netCallBack
	 */
	private void loadBtmConData(NetCallBack netCallBack) {
		if (ObjTool.isNotNull(catId)) {
			LogUtils.e("+++++++++++++++请求次数loadBtmConData");

			// Requests 15 items of page currPage. The result goes to whichever callback the caller
			// passed: btmListCallBack for a refresh, btmListMoreCallBack for a page.
			new ApiRequestTask(netCallBack).execute(ApiConfig.listsUrl,
					new ConListReq(catId, source, 15, currPage,
							Constants.channelKeys[0],
							"isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,is_weekaward,copyfrom,audiourl,videourl"));
		} else {
			AppTool.tsMsg(mContext, "栏目ID为空，无法获取数据");
		}
	}

	/**
	 * 填充底部内容区数据
	 * 
	 * @param btmList
	 */
	public void fillBtmConListData(final List<ContentStruct> btmList) {
		// The first non-empty call creates the adapter and click listener around btmList. Later
		// calls only notify, so they must pass that same list instance; every caller here passes
		// allBtmConList.
		if (ObjTool.isNotNull(btmList)) {

			if (ObjTool.isNotNull(btmListAdapter)) {
				btmListAdapter.notifyDataSetChanged();
			} else {
				btmListAdapter = new ContentListAdapter2(btmList, mContext);
				btmConListView.setAdapter(btmListAdapter);

				btmConListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int pos, long arg3) {

						// ListView positions include header rows. With the gallery and menu
						// headers (count 2), position 2 maps to index 0. Clicks on headers give
						// negative indexes and are ignored.
						int index = pos - btmConListView.getHeaderViewsCount();
						if (index < 0 || index >= btmList.size()) {
							return;
						}
						final ContentStruct bean = btmList.get(index);

						// Uses the raw position, headers included. With only the gallery header,
						// positions 1 to 3 are the first three items.
						if (pos <= 3 && isYaoWen) {
							Navigator.openTopContent(mContext, bean, pageName, "列表",source);
						} else {
							Navigator.openContent(mContext, bean, pageName, "列表",source);
						}

						// Local switch types bump the hit count right away. Other types bump it
						// only after ContentOperateTask reports success.
						if (SwitchTypeChecker.isLocalType(bean.getSwitch_type())) {
							bean.setHits(bean.getHits() + 1);
							btmListAdapter.notifyDataSetChanged();
						} else {
							new ContentOperateTask(new NetCallBack() {

								@Override
								public void onSuccess(Object... values) {
									bean.setHits(bean.getHits() + 1);
									btmListAdapter.notifyDataSetChanged();
								}

								@Override
								public void onError(Object... values) {
								}
							}).execute(bean.getCatid(), bean.getId(),
									UserManager.getUserId());
						}
					}
				});
			}
		}
	}
	
	@Override
	public void onClick(View v) {
	}
	
	/**
	 * 幻灯回调
	 */
	NetCallBack topGalleryCallBack = new NetCallBack() {

		@Override
		public void onSuccess(Object... values) {
			pullView.refreshComplete();
			if (ObjTool.isNotNull(values)&&ObjTool.isNotNull(Navigator.getContentList(values[0]))) {
				allGalleryList = Navigator.getContentList(values[0]);
				fillGalleryData(allGalleryList);
			}
		}

		@Override
		public void onError(Object... values) {
			pullView.refreshComplete();
			// On failure the cached gallery file is read into topData.
			topData = FileTool.readFile("5" + galleyId);
		}
	};

	/**
	 * 兴趣列表回调
	 */
	NetCallBack interestListTaskCallBack = new NetCallBack() {

		@Override
		public void onSuccess(Object... values) {
			// Replaces the list rather than appending. loadMoreComplete(true) leaves load more
			// available for the next batch.
			isPullFresh = true;
			pullView.refreshComplete();
			pullView.loadMoreComplete(true);
			if (ObjTool.isNotNull(values)&&ObjTool.isNotNull(Navigator.getContentList(values[0]))) {

				if (ObjTool.isNotNull(allBtmConList)) {
					allBtmConList.clear();
					allBtmConList.addAll(Navigator.getContentList(values[0]));
				} else {
					allBtmConList = Navigator.getContentList(values[0]);
				}
				fillBtmConListData(allBtmConList);
			}
		}

		@Override
		public void onError(Object... values) {
			pullView.refreshComplete();
			pullView.loadMoreComplete(true);
		}
	};

	NetCallBack btmListCallBack = new NetCallBack() {
		@Override
		public void onSuccess(Object... values) {
			isPullFresh = true;
			// The gallery request is chained after the first list response, whether it succeeds or
			// fails.
			loadTopGalleryData();
			pullView.refreshComplete();
			if (ObjTool.isNotNull(values)&&ObjTool.isNotNull(Navigator.getContentList(values[0]))) {

				if (ObjTool.isNotNull(allBtmConList)) {
					allBtmConList.clear();
					allBtmConList.addAll(Navigator.getContentList(values[0]));
				} else {
					allBtmConList = Navigator.getContentList(values[0]);
				}

				fillBtmConListData(allBtmConList);

				// After a refresh currPage is 1, so fewer than 15 items means there is no further
				// page. For example, 12 items gives loadMoreComplete(false).
				if (allBtmConList.size() < currPage * 15) {
					pullView.loadMoreComplete(false);
				} else {
					pullView.loadMoreComplete(true);
				}
			}
		}

		@Override
		public void onError(Object... values) {
			pullView.refreshComplete();

			// Only a refresh falls back to the cached column list. A failed page load is handled
			// by btmListMoreCallBack instead.
			if (isPullFresh) {
				// 本地缓存
				bottomData = FileTool.readFile(Constants.listContentDir
						+ catId);
				if (ObjTool.isNotNull(bottomData)) {

					SingleResult<ConListData> conListData = new Gson()
							.fromJson(
									bottomData,
									new TypeToken<SingleResult<ConListData>>() {
									}.getType());

					if (ObjTool.isNotNull(allBtmConList)) {
						allBtmConList.clear();
						allBtmConList.addAll(conListData.getData().getLists());
					} else {
						allBtmConList = conListData.getData().getLists();
					}
					fillBtmConListData(allBtmConList);
				}

				loadTopGalleryData();
			}
		}
	};

	NetCallBack btmListMoreCallBack = new NetCallBack() {
		@Override
		public void onSuccess(Object... values) {
			pullView.refreshComplete();
			if (ObjTool.isNotNull(values)&&ObjTool.isNotNull(Navigator.getContentList(values[0]))) {
				// Appends the new page to the existing items.
				allBtmConList.addAll(Navigator.getContentList(values[0]));

				fillBtmConListData(allBtmConList);

				// Compares the running total with the full-page count. For example, on page 3 with
				// 40 items in total, 40 < 45 marks the end.
				if (allBtmConList.size() < currPage * 15) {
					pullView.loadMoreComplete(false);
				} else {
					pullView.loadMoreComplete(true);
				}
			} else {
				// An empty page rolls the page number back and stops further loading.
				currPage--;
				pullView.loadMoreComplete(false);
			}
		}

		@Override
		public void onError(Object... values) {
			pullView.refreshComplete();
			// A failed page is rolled back, but load more stays enabled so the same page can be
			// retried.
			currPage--;
			pullView.loadMoreComplete(true);
		}
	};

}
