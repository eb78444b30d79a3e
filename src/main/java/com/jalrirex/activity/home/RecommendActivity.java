/*
 * Shows a pull-to-refresh, paged list of content items, with a banner gallery and a title row as
 * list headers. initData reads cached system settings to find the list and banner category ids,
 * then starts an auto-refresh. The refresh handler resets to page one and requests the list, and
 * each successful list response in turn requests the banner. Load-more advances the page and sets
 * loadingMore, which listCallback uses to decide between appending and replacing. First-page list
 * and banner responses are saved to local files and read back when a request fails.
 */
package com.jalrirex.activity.home;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrirex.adapter.ContentListAdapter2;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.activity.user.UserCenterActivity;
import com.jalrirex.api.Constants;
import com.jalrirex.task.ApiManager;
import com.jalrirex.navigation.Navigator;
import com.jalrirex.util.ResultCallback;
import com.jalrirex.util.user.UserManager;
import com.jalrirex.model.Block;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.Pagebar;
import com.jalrirex.model.SystemInfo;
import com.jalrirex.model.request.ConListReq;
import com.jalrirex.model.response.ConListData;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.view.AutoNoSwitchGallery;
import com.jalrirex.view.refresh.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ocean.util.FileTool;
import com.ocean.util.ObjTool;
import com.ocean.util.TranTool;
import com.garvezo.app.CustomApplication;
import com.garvezo.app.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 风光
 *
 */
public class RecommendActivity extends BaseActivity{
	private TextView centerTitle;
	private ImageView rightImage;
	private Block.MenusEntity menu;
	private PtrClassicFrameLayout refreshLayout;
	private ListView listView;
	private ContentListAdapter2 adapter;
	private AutoNoSwitchGallery headerGallery;
	private String catId = "";//列表catid
	private String bannerCatId = "";
	private String source = "";
	/**
	 * Page number sent with each list request. It is reset to 1 on pull, raised before a
	 * load-more, and lowered again when that load-more fails.
	 */
	private int page = 1;
	/**
	 * Backing list of the adapter created in updateListView. It is changed in place with
	 * clear/addAll, so the adapter keeps pointing at the same list.
	 */
	private List<ContentStruct> contentList = new ArrayList<ContentStruct>();
	private List<ContentStruct> galleryList = new ArrayList<ContentStruct>();
	/**
	 * True from the start of a load-more until its response or error arrives. It tells
	 * listCallback whether to append or replace.
	 */
	private boolean loadingMore = false;
	
	/**
	 * Both branches end the refresh animation. Success replaces the gallery items and saves the
	 * response; an error restores the last saved response, if there is one.
	 */
	private ResultCallback<SingleResult<ConListData>> bannerCallback = new ResultCallback<SingleResult<ConListData>>() {

		@Override
		public void onSuccess(SingleResult<ConListData> result) {
			refreshLayout.refreshComplete();
			if(ObjTool.isNotNull(result) && result.getCode() == 0 && ObjTool.isNotNull(result.getData())){
				galleryList.clear();
				galleryList.addAll(result.getData().getLists());
				
				try {
					// The file name is the banner cat id with a fixed prefix, and onError reads
					// the same name back.
					FileTool.writeFileSdcardFile("5" + bannerCatId, new Gson().toJson(result));
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				showBanner();
			}
		}

		@Override
		public void onError(Call call, Exception e) {
			refreshLayout.refreshComplete();
			String jsonString = FileTool.readFile("5" + bannerCatId);
			if(ObjTool.isNotNull(jsonString)){
				// A TypeToken is needed so Gson builds the nested generic
				// SingleResult<ConListData> rather than plain maps.
				SingleResult<ConListData> result = new Gson().fromJson(jsonString, new TypeToken<SingleResult<ConListData>>(){}.getType());
				if(ObjTool.isNotNull(result.getData()) && ObjTool.isNotNull(result.getData().getLists())){
					galleryList.clear();
					galleryList.addAll(result.getData().getLists());
					showBanner();
				}
			}
		}
	};
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(android.widget.AdapterView<?> parent,
				View view, int position, long id) {
			// Two headers (gallery, then title) come before the rows. With 2 headers, position 2
			// maps to contentList index 0. Taps on a header give a negative index and are ignored.
			int index = position - listView.getHeaderViewsCount();
			if (index < 0 || index >= contentList.size()) {
				return;
			}
			ContentStruct bean = contentList.get(index);
			Navigator.openContent(mContext, bean, pageName, "列表", source);
		}
	};
	private ResultCallback<SingleResult<ConListData>> listCallback = new ResultCallback<SingleResult<ConListData>>() {

		@Override
		public void onSuccess(SingleResult<ConListData> result) {
			refreshLayout.refreshComplete();
			// The flag is copied and cleared at once, so the load-more state ends whichever branch
			// runs below.
			boolean appending = loadingMore;
			loadingMore = false;
			if(ObjTool.isNotNull(result) && result.getCode() == 0){
				// The banner is requested again after every successful list page, load-more pages
				// included.
				if(ObjTool.isNotNull(bannerCatId)){
					requestBanner();
				}
				if(ObjTool.isNotNull(result.getData())){
					// Load-more pages are added after the existing rows. Only a first-page
					// response is written to the cache file and replaces the list.
					if(appending){
						contentList.addAll(result.getData().getLists());
						loadingMore = false;
					}else{
						try {
							FileTool.writeFileSdcardFile(Constants.listContentDir + catId, new Gson().toJson(result));
						} catch (IOException e) {
							e.printStackTrace();
						}
						
						contentList.clear();
						contentList.addAll(result.getData().getLists());
					}
					updateListView();
					
					Pagebar pb = result.getData().getPagebar();
					if (ObjTool.isNotNull(pb)) {
						// For example, nowpage 3 of pages 3 calls loadMoreComplete(false), which
						// turns load-more off. Nowpage 2 of 3 keeps it on. Without a pagebar, the
						// load-more state is left untouched.
						if (pb.getNowpage() >= pb.getPages()) {
							refreshLayout.loadMoreComplete(false);
						} else {
							refreshLayout.loadMoreComplete(true);
						}
					}
				}
			}else if(appending){
				// A load-more with a failed code undoes the page increment, so the next attempt
				// asks for the same page.
				page--;
				refreshLayout.loadMoreComplete(true);
			}
		}

		@Override
		public void onError(Call call, Exception e) {
			refreshLayout.refreshComplete();
			// Only a first-page failure falls back to the cached list. A failed load-more keeps
			// the shown rows, clears the flag and steps the page back.
			if(!loadingMore){
				String jsonString = FileTool.readFile(Constants.listContentDir + catId);
				if(ObjTool.isNotNull(jsonString)){
					SingleResult<ConListData> result = new Gson().fromJson(jsonString, new TypeToken<SingleResult<ConListData>>(){}.getType());
					if(ObjTool.isNotNull(result.getData()) && ObjTool.isNotNull(result.getData().getLists())){
						contentList.clear();
						contentList.addAll(result.getData().getLists());
						updateListView();
					}
				}
			}else{
				loadingMore = false;
				page--;
				refreshLayout.loadMoreComplete(true);
			}
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init looks up views.
		setContentView(R.layout.act_recommend);
		init();
	}

	private void init() {
		// pageName comes from the menu extra, or from the fixed title when there is none.
		// initViews runs before initData because initData uses refreshLayout.
		mContext = this;
		menu = (Block.MenusEntity) getIntent().getSerializableExtra("menu");
		if(ObjTool.isNotNull(menu)){
			pageName = menu.getName();
		}else{
			pageName = "风光";
		}
		initViews();
		initData();
	}
	
	@Override
	public void initViews() {
		centerTitle = (TextView) findViewById(R.id.center);
		centerTitle.setText(pageName);
		
		rightImage = (ImageView) findViewById(R.id.rightImage);
		rightImage.setOnClickListener(this);
		
		refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.pulltorefresh);
		listView = (ListView) findViewById(R.id.listview);
		refreshLayout.setPtrHandler(new PtrDefaultHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A last-page response turns load-more off, so a pull turns it back on before
				// reloading from page 1.
				if(!frame.isLoadMoreEnable()){
					frame.setLoadMoreEnable(true);
				}
				loadingMore = false;
				page = 1;
				requestList();
			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			
			@Override
			public void loadMore() {
				// The page is advanced before the request; both failure paths in listCallback step
				// it back.
				page++;
				loadingMore = true;
				requestList();
			}
		});
		listView.setOnItemClickListener(itemClickListener);
		// Guards against adding the header views to the list a second time.
		if(headerGallery == null){
			initHeaderGallery();
		}
	}
	
	/**
	 * 请求banner
	 */
	private void requestBanner(){
		// Asks for 5 items, page 1, of the banner category, with the same field list that
		// requestList uses.
		ApiManager.getInstance().fetchConList(new ConListReq(bannerCatId, source, 5, 1, Constants.channelKeys[0], "isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,is_weekaward,copyfrom,audiourl,videourl"),bannerCallback);
	}
	
	/**
	 * 显示banner
	 */
	private void showBanner(){
		if(ObjTool.isNotNull(galleryList)){
			headerGallery.setVisibility(View.VISIBLE);
			headerGallery.setData(galleryList, pageName, "大图推荐", source);
		}
	}
	
	/**
	 * Adds the gallery header and then the title header. This order and count give the header
	 * offset used in itemClickListener. Both are added before updateListView sets the adapter.
	 */
	private void initHeaderGallery() {
		View headerView = View.inflate(mContext, R.layout.header_gallery, null);
		headerGallery = new AutoNoSwitchGallery(mContext);
		headerGallery = (AutoNoSwitchGallery) headerView.findViewById(R.id.auto_scroll_gallery);
		if(ObjTool.isNotNull(listView)){
			listView.addHeaderView(headerView);
		}
		
		addTitleHeader();
	}

	@Override
	public void initData() {
		// Reads the cached system info and takes the list and banner cat ids from the menu with
		// the matching block and menu ids. If several match, the last one wins. Without a cache,
		// both ids stay empty.
		String jsonString = FileTool.readFile(Constants.mainColumnDir + "sys");
		if(ObjTool.isNotNull(jsonString)){
			SingleResult<SystemInfo> result = new Gson().fromJson(jsonString, new TypeToken<SingleResult<SystemInfo>>(){}.getType());
			List<Block> blocks = result.getData().getBlocks();
			for(Block bean : blocks){
				if("1".equals(bean.getBlock_id())){
					List<Block.MenusEntity> menus = bean.getMenus();
					for(Block.MenusEntity menuEntity : menus){
						if("5".equals(menuEntity.getMenu_id())){
							catId = menuEntity.getType_data().getCatid();
							bannerCatId = menuEntity.getType_data().getBanner_catid();
						}
					}
				}
			}
		}
		// After 300 ms, autoRefresh fires onRefreshBegin, which makes the first requestList call.
		refreshLayout.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				refreshLayout.autoRefresh();
			}
		}, 300);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rightImage://个人中心
			TranTool.toAct(mContext, UserCenterActivity.class);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so a login or logout made in the user center shows when the user
		// returns.
		if(UserManager.isLoggedIn()){
			CustomApplication.instance.getImageLoader().displayImage(UserManager.getUser().getAvatar(), rightImage, CustomApplication.userIconImageOptions, CustomApplication.appState);
		}else{
			rightImage.setImageResource(R.drawable.icon_rightimg_user);
		}
	}

	private void requestList(){
		// Asks for 15 items per page of the list category at the current page.
		ApiManager.getInstance().fetchConList(new ConListReq(catId, source, 15, page, Constants.channelKeys[0], "isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,is_weekaward,copyfrom,audiourl,videourl"), listCallback);
	}
	
	private void updateListView(){
		// The adapter is created on the first data; later calls only notify it, because it shares
		// contentList.
		if(ObjTool.isNotNull(contentList)){
			if(ObjTool.isNotNull(adapter)){
				adapter.notifyDataSetChanged();
			}else{
				adapter = new ContentListAdapter2(contentList, mContext);
				listView.setAdapter(adapter);
			}
		}
	}
	
	private void addTitleHeader(){
		Resources res = getResources();
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		View layout = mInflater.inflate(R.layout.fengguang_list_title,
				null);
		layout.setOnClickListener(null);
		if(ObjTool.isNotNull(listView)){
			listView.addHeaderView(layout);
		}
	}
}
