/*
 * Shows a paged list of posts for one category, with an optional row of menu buttons above it.
 * loadData first draws the list saved in the local cache file, then asks the server for page 1
 * and, if menu_id is set, for the menu tree. Pulling down resets currPage to 1 and replaces the
 * shared zhuanTi through btmListCallBack. Pulling up asks for the next page and appends it through
 * btmListMoreCallBack. Every change ends in fillBtmConListData, which rebuilds the whole content
 * area from zhuanTi.
 */
package com.jalrirex.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.adapter.ContentListAdapter2;
import com.jalrirex.adapter.MenuGridAdapter;
import com.jalrirex.adapter.VideoListAdapter;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.api.Constants;
import com.jalrirex.navigation.Navigator;
import com.jalrirex.util.common.LocalCacheTime;
import com.jalrirex.util.common.SwitchTypeChecker;
import com.jalrirex.util.time.TimeUtil;
import com.jalrirex.util.user.UserManager;
import com.jalrirex.model.Block;
import com.jalrirex.model.CategoryStruct;
import com.jalrirex.model.ChildrenMenuList;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.ItvOther;
import com.jalrirex.model.request.ConListReq;
import com.jalrirex.model.request.ZhengWuMenuReqReq;
import com.jalrirex.model.response.ConListData;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.task.ApiRequestTask;
import com.jalrirex.task.ContentOperateTask;
import com.jalrirex.view.popupwindow.PopupWindowMenuLists;
import com.handmark.pulltorefresh.library.PullToRefreshView;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.FileTool;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;
import com.ocean.util.StringTool;
import com.garvezo.app.CustomApplication;
import com.garvezo.app.R;

import java.util.List;

/**
 * 眼界－专题页面
 */
public class ZhuanTiSmallView extends BaseFrameLayout implements View.OnClickListener {
	
	private LinearLayout zhuanti_linearlayout;// 帖子列表布局
	private PullToRefreshView mPullRefreshScrollView = null;
	/**
	 * The list being shown; load-more appends new pages into its getLists() in place, so it grows
	 * across pages until a pull-down replaces it.
	 */
	private ConListData zhuanTi = null; // 数据所有帖子的集合
	/**
	 * Becomes true after the first successful list load or pull-down; while it is false, loadData
	 * always starts the header refresh animation.
	 */
	boolean isPullFresh = false;
	
	private String catId = "";
	
	private String menu_id = "";// 菜单id
	
	private String jsonStr = "";// 缓存数据
	private String strTime = ""; // 本地存储的时间
	/**
	 * Milliseconds since the cached list was saved, adjusted by the server time offset; loadData
	 * compares it with Constants.reloadIntervalMs.
	 */
	public long hisTime = 0; // 本地离现在的跳距
	/**
	 * Starts at 1; pull-down resets it to 1, pull-up raises it before the request, and a failed
	 * load-more lowers it again.
	 */
	private int currPage = 1; // 分页　底部加载更多用到的当前页数
	private TextView description  = null;// 专题描述
	private ImageView top_image  = null;// 专题顶部的图片
	private LinearLayout linearLayout_description  = null;
	
	private NoScrollGridView catName;
	private NoScrollGridView childrenMenu;
	
	private TextView line;
	
	private PopupWindowMenuLists popupWindowMenuLists;

	/**
	 * 判断是否是推送过来的
	 */
	private boolean isPush ;
	/**
	 * 来源
	 */
	private String source;
	
	public ZhuanTiSmallView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ZhuanTiSmallView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ZhuanTiSmallView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Inflates the layout into this view and wires both pull listeners; it must run before
	 * loadData, which uses mPullRefreshScrollView.
	 */
	private void init(Context context) {
		this.mContext = context;
		pageName="眼界";
		View view = LayoutInflater.from(context).inflate(R.layout.zhuanti_small_view, this);
		mPullRefreshScrollView = (PullToRefreshView) view.findViewById(R.id.scroll_v);
		mPullRefreshScrollView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				isPullFresh = true;
				// 下拉刷新
				currPage = 1;
				// Uses btmListCallBack, so the page-1 result replaces the whole list rather than
				// adding to it.
				loadOrFreshDataFromNet(btmListCallBack);
			}
		});
		
		mPullRefreshScrollView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// 加载更多
				currPage++;
				// currPage is raised before the request so the request asks for the next page;
				// btmListMoreCallBack.onError lowers it if the load fails.
				loadBtmConData(btmListMoreCallBack);
			}
		});
		
		zhuanti_linearlayout = (LinearLayout) view.findViewById(R.id.zhuanti_linearlayout);
		description  = (TextView) view.findViewById(R.id.description);
		top_image  = (ImageView) view.findViewById(R.id.top_image);
		linearLayout_description  = (LinearLayout) view.findViewById(R.id.linearLayout_description);
		catName  = (NoScrollGridView) view.findViewById(R.id.catName);
		childrenMenu  = (NoScrollGridView) view.findViewById(R.id.childrenMenu);
		
		line= (TextView) view.findViewById(R.id.line);
	}
	

	/**
	 * 加载初始数据
	 * @param pageName 当前页面
	 */
	public void loadData(String catId,String menu_id,String cat,String pageName,boolean isPush,String sour) {
		// Stores the arguments in fields; the request builders and click handlers read them later.
		this.menu_id = menu_id;
		this.catId = catId;
		this.wCat=cat;
		this.pageName=pageName;
		this.isPush = isPush;
		this.source=sour;
		// The cache file is keyed by catId, so each category keeps its own saved JSON.
		jsonStr = FileTool.readFile(Constants.listContentDir + catId);
		// When no save time is stored for this catId, the current time is used instead, so the
		// cache counts as fresh.
		strTime = ObjTool.isNotNull(LocalCacheTime.getTime(catId)) ? LocalCacheTime.getTime(catId) : "" + TimeUtil.getCurrentTime();
		// Example: if the adjusted current time is 5,000,000 and the stored time is 3,200,000,
		// hisTime is 1,800,000 ms.
		hisTime = System.currentTimeMillis() + TimeUtil.getTimeOffset() * 1000L - StringTool.strIntoLong(strTime);
		// The cached JSON goes through the same parser as a listsUrl response, so the cache and
		// the server data have the same shape.
		zhuanTi = (ConListData) ((SingleResult) ApiRequestTask.loadLocalData(ApiConfig.listsUrl, jsonStr)).getData();
		if (!isPullFresh || hisTime > Constants.reloadIntervalMs) { // 未刷新过或时间跳距大于半小时，则触发一次刷新
			mPullRefreshScrollView.headerRefreshing();
		}
		// Draws the cached list at once so the screen is not empty while the network call runs;
		// fillBtmConListData does nothing if the cache held no list.
		fillBtmConListData(zhuanTi);
		
		// 加载最新的数据
		loadOrFreshDataFromNet(btmListCallBack);
		
		// 获取菜单列表
		if (ObjTool.isNotNull(menu_id)) {
			// The menu tree is only requested when a menu id was passed in.
			loadMenuData(menuListCallBack);
		}
	}
	
	/**
	 * 加载最新的帖子列表
	 */
	public void loadOrFreshDataFromNet(NetCallBack callback) {
		loadBtmConData(callback);
	}
	
	/**
	 * 加载数据
	 * @param netCallBack
	 */
	private void loadBtmConData(NetCallBack netCallBack) {
		// With no catId, no request is sent: the header spinner is stopped and a toast is shown.
		if (ObjTool.isNotNull(catId)) {
			// Asks for 15 items of page currPage. The two strings name the fields wanted for each
			// post and for the category.
			new ApiRequestTask(netCallBack).execute(ApiConfig.listsUrl, new ConListReq(
					catId,
					15,
					currPage,
					Constants.channelKeys[0],
					"isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,is_weekaward,copyfrom,audiourl,videourl",
					"catid,catname,child,description,image,itv_setting,itv_other,full_path",
					source
					)
			);
		} else {
			// 标记刷新完成
			mPullRefreshScrollView.onHeaderRefreshComplete();
			
			AppTool.tsMsg(mContext, "栏目ID为空，无法获取数据");
		}
	}
	
	private void loadMenuData(NetCallBack netCallBack) {
		// Checks catId, not menu_id; the caller, loadData, has already checked menu_id.
		if (ObjTool.isNotNull(catId)) {
			new ApiRequestTask(netCallBack).execute(ApiConfig.menuTreeUrl, new ZhengWuMenuReqReq(menu_id));
		} else {
			// 标记刷新完成
			mPullRefreshScrollView.onHeaderRefreshComplete();
			
			AppTool.tsMsg(mContext, "栏目ID为空，无法获取数据");
		}
	}
	
	/**
	 * 加载数据回调
	 */
	NetCallBack btmListCallBack = new NetCallBack() {
		
		@Override
		public void onSuccess(Object... obj) {
			// Setting this here means later loadData calls only force the refresh animation when
			// the cache is older than the reload interval.
			isPullFresh = true;
			
			mPullRefreshScrollView.onHeaderRefreshComplete();
			if(ObjTool.isNotNull(obj))
			{
				// A page-1 result replaces zhuanTi outright, dropping any pages that load-more
				// added earlier.
				zhuanTi = (ConListData) ((SingleResult<ConListData>)obj[0]).getData();
				fillBtmConListData(zhuanTi); // 赋值给自定义View
			}
		}
		
		@Override
		public void onError(Object... obj) {

			// On failure the list already shown stays in place; only the spinner is stopped.
			mPullRefreshScrollView.onHeaderRefreshComplete();
		}
	};
	
	/**
	 * 加载菜单回调
	 */
	@SuppressWarnings("unchecked")
	NetCallBack menuListCallBack = new NetCallBack() {
		
		@Override
		public void onSuccess(Object... obj) {
			if(ObjTool.isNotNull(obj))
			{
				final SingleResult<ChildrenMenuList> cResult = (SingleResult<ChildrenMenuList>) obj[0];
				if (ObjTool.isNotNull(cResult)&&ObjTool.isNotNull(cResult.getData())&&ObjTool.isNotNull(cResult.getData().getChildren())) {
					line.setVisibility(View.VISIBLE);
					childrenMenu.setVisibility(View.VISIBLE);
					// One column per child, so all the top-level menu items sit in a single row
					// across the width.
					childrenMenu.setNumColumns(cResult.getData().getChildren().size());
					MenuGridAdapter childrenMenuAdpter = new MenuGridAdapter(mContext, cResult.getData().getChildren());
					childrenMenu.setAdapter(childrenMenuAdpter);
					childrenMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
							// Items that have their own children open a popup of sub-items; items
							// without children navigate at once.
							if (ObjTool.isNotNull((cResult.getData().getChildren().get(arg2).getChildren()))) {
								popupWindowMenuLists = new PopupWindowMenuLists((Activity)mContext, cResult.getData().getChildren().get(arg2).getChildren(), new PopupWindowMenuLists.PopupMenuListLintener() {
									
									@Override
									public void selectItem(Block.MenusEntity msn) {
										Navigator.openMenuItem(mContext, source, msn, pageName, null);
										// The popup closes only after navigation has been started
										// for the chosen sub-item.
										popupWindowMenuLists.dismiss();
									}
								});
								// Works out the popup's horizontal offset from the screen centre,
								// in cell widths. With 3 items, -3/2 in integer math is -1, so
								// item 0 gets -1, item 1 gets 0 and item 2 gets +1.
								float i = -cResult.getData().getChildren().size()/2;
								// With an even count the 0.5 shift moves each offset onto the cell
								// centre. With 4 items i is -1.5, so item 0 sits at -0.375 of the
								// screen width, the centre of the first quarter.
								if (cResult.getData().getChildren().size()%2 == 0) {
									i += 0.5;
								}
								popupWindowMenuLists.showAtLocation(arg1, Gravity.BOTTOM, (int)(PhoneUtil.getDMWidth(mContext)*(arg2+i)/cResult.getData().getChildren().size()),getResources().getDimensionPixelOffset(R.dimen.dp48));
							}else {
								Navigator.openMenuItem(mContext, source, cResult.getData().getChildren().get(arg2), pageName, null);
							}
						}
					});
				}
			}
		}
		
		@Override
		public void onError(Object... obj) {

		}
	};
	
	/**
	 * 加载更多回调
	 */
	NetCallBack btmListMoreCallBack = new NetCallBack() {
		
		@Override
		public void onSuccess(Object... obj) {
			// The footer spinner is stopped before the data is used, so it also stops when the
			// result is null.
			mPullRefreshScrollView.onFooterRefreshComplete();
			if(ObjTool.isNotNull(obj))
			{
				ConListData zt = (ConListData) ((SingleResult<ConListData>)obj[0]).getData();
				// 赋值给自定义View
				if (ObjTool.isNotNull(zhuanTi) && ObjTool.isNotNull(zhuanTi.getLists())) {
					// Adds to the existing list object itself; the new adapter built in
					// fillBtmConListData then shows every page loaded so far.
					zhuanTi.getLists().addAll(zt.getLists());
				} else {
					// With nothing shown yet, the loaded page becomes the whole list.
					zhuanTi = zt;
				}
				
				fillBtmConListData(zhuanTi);
			}
		}
		
		@Override
		public void onError(Object... obj) {
			// Lowers the page counter again so the next pull-up asks for the same page.
			currPage--;
			mPullRefreshScrollView.onFooterRefreshComplete();
		}
	};
	
	/**
	 * When zhuanTi or its list fails ObjTool.isNotNull, the current views are left unchanged.
	 */
	public void fillBtmConListData(final ConListData zhuanTi) {
		if (ObjTool.isNotNull(zhuanTi) && ObjTool.isNotNull(zhuanTi.getLists())) {
			// Each call rebuilds the content area from scratch, removing the list or grid added
			// last time.
			zhuanti_linearlayout.removeAllViews();
			//添加描述
			if (ObjTool.isNotNull(zhuanTi.getNowcat())&&ObjTool.isNotNull(zhuanTi.getNowcat())) {
				boolean isShowDis = true;
				if (ObjTool.isNotNull(zhuanTi.getNowcat().getItv_other())) {
					// Only the first LM_list_description entry counts, because of the break; a
					// value of "1" hides the description.
					for (ItvOther io : zhuanTi.getNowcat().getItv_other()) {
						if ("LM_list_description".equals(io.getType())) {
							if ("1".equals(io.getValue())) {
								isShowDis = false;
							}
							break;
						}
					}
				}
				if (isShowDis && ObjTool.isNotNull(zhuanTi.getNowcat().getDescription())){
					linearLayout_description.setVisibility(View.VISIBLE);
					description.setText(zhuanTi.getNowcat().getDescription());
				}else{
					linearLayout_description.setVisibility(View.GONE);
				}
				if (ObjTool.isNotNull(zhuanTi.getNowcat())&&ObjTool.isNotNull(zhuanTi.getNowcat().getImage())) {
					top_image.setVisibility(View.VISIBLE);
					// The top image fills the screen width at a 750:200 ratio; a 1080 px screen
					// gives 1080 × 200 / 750 = 288 px high.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(PhoneUtil.getDMWidth(mContext), PhoneUtil.getDMWidth(mContext) * 200 / 750);
					top_image.setLayoutParams(lp);
					CustomApplication.instance.getImageLoader().displayImage(zhuanTi.getNowcat().getImage(), top_image, CustomApplication.galleryImageOptions, CustomApplication.appState);
				}else {
					top_image.setVisibility(View.GONE);
				}
			}
			final List<ContentStruct> list = zhuanTi.getLists();
			boolean isVideo = false;
			CategoryStruct data = zhuanTi.getNowcat();
			// The list or grid is only built when the category info is present; without it, the
			// content area stays empty after removeAllViews.
			if(ObjTool.isNotNull(data))
			{
				if(ObjTool.isNotNull(data.getItv_other())){
					for (ItvOther io : data.getItv_other()) {
						// A list_style entry with value "1" selects the two-column video grid;
						// anything else gives the text-and-picture list.
						if ("list_style".equals(io.getType()) && "1".equals(io.getValue())) {
							isVideo = true;
							break;
						}
					}
				}
				if (isVideo) { //视频列表
					NoScrollGridView gridView =  new NoScrollGridView(mContext);
					gridView.setNumColumns(2);
					gridView.setBackgroundResource(R.drawable.transparent_drawable);
					gridView.setCacheColorHint(getResources().getColor(R.color.transparent1));
					gridView.setGravity(Gravity.CENTER);
					// One dp10 value is used for both spacings and all four padding sides of the
					// grid.
					int m = getResources().getDimensionPixelOffset(R.dimen.dp10);
					gridView.setHorizontalSpacing(m);
					gridView.setVerticalSpacing(m);
					gridView.setPadding(m, m, m, m);
					gridView.setSelector(R.drawable.transparent_drawable);
					VideoListAdapter gridVideoAdpter = new VideoListAdapter(mContext, list);
					gridView.setAdapter(gridVideoAdpter);
					gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
							ContentStruct bean = list.get(arg2);
							// Items opened from a push notification use the push opening path;
							// other items use the normal path.
							if(isPush){
								Navigator.openPushContent(mContext, bean, pageName, "列表", source);
							}else{
								Navigator.openContent(mContext, bean, pageName, "列表", source);
							}
						}
					});
					zhuanti_linearlayout.addView(gridView);
				}else {//图文列表
					NoScrollListView  conListView = new NoScrollListView(mContext);
					final ContentListAdapter2 btmListAdapter = new ContentListAdapter2(list, mContext);
					conListView.setAdapter(btmListAdapter);
					conListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
							final ContentStruct bean = list.get(pos);
							if(isPush){
								Navigator.openPushContent(mContext, bean, pageName, "列表", source);
							}else{
								Navigator.openContent(mContext, bean, pageName, "列表", source);
							}
							// Link-type items get their hit count raised locally at once. Other
							// items report the view through ContentOperateTask and raise the count
							// only when that call succeeds.
							if(SwitchTypeChecker.isLinkType(bean.getSwitch_type())){ // 直接在本地增加点击数
								bean.setHits(bean.getHits() +1);
								btmListAdapter.notifyDataSetChanged();
							} else {
								new ContentOperateTask(new NetCallBack() {
									
									@Override
									public void onSuccess(Object... obj) {
										bean.setHits(bean.getHits() +1);
										btmListAdapter.notifyDataSetChanged();
									}
									
									@Override
									public void onError(Object... obj) {

									}
								}).execute(bean.getCatid(), bean.getId(), UserManager.getUserId());
							}
						}
					});
					// The list is added to the content area only after its adapter and click
					// handler are set.
					zhuanti_linearlayout.addView(conListView);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		
	}
}
