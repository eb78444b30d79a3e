/*
 * Builds a video screen from three separate requests, each keyed by a category id on the menu
 * extra: a banner gallery, live channels, and a grid of on-demand categories. init finds the views
 * and starts an auto-refresh, whose handler calls initData; pulling to refresh repeats the same
 * path. Each request has its own NetCallBack field, which fills only its own section: the gallery,
 * liveLayout or vodLayout. The live and on-demand show methods clear their layout before adding
 * views, so a refresh replaces those sections instead of stacking them.
 */
package com.jalrirex.activity.home;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.adapter.CategoryAdapter3;
import com.jalrirex.activity.ZhuanTiSmallActivity;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.activity.user.UserCenterActivity;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.api.Constants;
import com.jalrirex.task.ApiRequestTask;
import com.jalrirex.navigation.Navigator;
import com.jalrirex.util.user.UserManager;
import com.jalrirex.model.Block;
import com.jalrirex.model.CateEntity;
import com.jalrirex.model.CateListStruct;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.LiveListStruct;
import com.jalrirex.model.LiveStruct;
import com.jalrirex.model.request.ConListReq;
import com.jalrirex.model.request.LiveListReq;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.view.AutoNoSwitchGalleryStyle2;
import com.jalrirex.view.NoScrollGridView;
import com.jalrirex.view.ZbChannelView;
import com.jalrirex.view.refresh.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.ocean.util.TranTool;
import com.garvezo.app.CustomApplication;
import com.garvezo.app.R;

import java.util.List;

/**
 * 视屏
 *
 */
public class VideoLiveActivity extends BaseActivity{
	private TextView titleView;
	private ImageView rightImageView;
	private Block.MenusEntity menu;
	private AutoNoSwitchGalleryStyle2 gallery;
	private LinearLayout liveLayout;
	private LinearLayout vodLayout;
	/**
	 * Last on-demand category response; showVodCategories reads it.
	 */
	private SingleResult<CateListStruct> cateResult;
	protected List<ContentStruct> galleryList ;
	private PtrClassicFrameLayout refreshLayout;
	/**
	 * Filled from the live response. Each entry with data becomes one channel view.
	 */
	private List<LiveStruct> liveList = null; //各个频道的直播信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_video_live);
		init();
	}

	private void init() {
		mContext = this;
		menu = (Block.MenusEntity) getIntent().getSerializableExtra("menu");
		if (ObjTool.isNotNull(menu)) {
			pageName = menu.getName();
		} else {
			pageName = "视频";
		}
		initViews();
		// The first load goes through onRefreshBegin, the same path as a user pull.
		refreshLayout.autoRefresh();
	}
	
	@Override
	public void initViews() {
		titleView = (TextView) findViewById(R.id.center);
		titleView.setText(pageName);
		rightImageView = (ImageView) findViewById(R.id.rightImage);
		rightImageView.setOnClickListener(this);
		gallery = (AutoNoSwitchGalleryStyle2) findViewById(R.id.noScrollGridView);
		liveLayout = (LinearLayout) findViewById(R.id.zhibo_layout);
		vodLayout = (LinearLayout) findViewById(R.id.dianbo_layout);
		refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.pulltorefresh);
		refreshLayout.setPtrHandler(new PtrDefaultHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				initData();
			}
		});
		// Horizontal moves, such as swipes on the gallery, are not taken as a pull.
		refreshLayout.disableWhenHorizontalMove(true);
	}

	@Override
	public void initData() {
		// Without the menu extra there is nothing to request, so the refresh ends here. The three
		// requests run independently, and each callback ends the refresh on its own.
		if (!ObjTool.isNotNull(menu)) {
			refreshLayout.refreshComplete();
			return;
		}
		loadBanner(menu.getType_data().getTV_banner_catid());
		loadLiveList(menu.getType_data().getLive_catid());
		loadVodList(menu.getType_data().getVod_catlist_catid());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(UserManager.isLoggedIn()){
			CustomApplication.instance.getImageLoader().displayImage(UserManager.getUser().getAvatar(), rightImageView, CustomApplication.userIconImageOptions, CustomApplication.appState);
		}else{
			rightImageView.setImageResource(R.drawable.icon_rightimg_user);
		}
	}

	/**
	 * 加载大图推荐
	 */
	NetCallBack bannerCallback = new NetCallBack(){
		@Override
		public void onSuccess(Object... obj) {
			refreshLayout.refreshComplete();
			// galleryList is replaced only by a non-empty result, so an empty response leaves the
			// previous banner shown.
			if(ObjTool.isNotNull(obj)&&Navigator.getContentList(obj[0]).size()>0){
				galleryList = Navigator.getContentList(obj[0]);
				//广播横幅
				showBanner(galleryList);
			}
		}
		@Override
		public void onError(Object... obj) {
			refreshLayout.refreshComplete();
			// On error the gallery is hidden and the first error argument is shown as a message.
			gallery.setVisibility(View.GONE);
			AppTool.tsMsg(mContext, obj[0].toString());
		}
	};

	/**
	 * An empty banner cat id hides the gallery without sending a request.
	 */
	private void loadBanner(String catid) {
		if(ObjTool.isNotNull(catid)){
			// 有catid的话加载上方滚动图片
			ApiRequestTask task = new ApiRequestTask(bannerCallback);
			task.execute(ApiConfig.listsUrl,
					new ConListReq(catid, "", 5, 1, Constants.channelKeys[0], "isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,is_weekaward,copyfrom,audiourl,videourl"));
		}else{
			gallery.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 显示banner
	 */
	private void showBanner(List<ContentStruct> banner){
		if(ObjTool.isNotNull(banner)){
			gallery.setVisibility(View.VISIBLE);
			gallery.setData(banner, pageName, "大图推荐", "");
		}
	} 

	/**
	 * 加载直播列表
	 */
	NetCallBack liveCallback = new NetCallBack(){	
		@Override
		public void onSuccess(Object... obj) {
			refreshLayout.refreshComplete();
			// The task hands back the parsed response as obj[0], cast here to the live-list result
			// type.
			SingleResult<LiveListStruct> liveStructs = (SingleResult<LiveListStruct>) obj[0];
			if (ObjTool.isNotNull(liveStructs.getData())) {
				liveList = liveStructs.getData().lists;
				showLiveChannels();
			} 
		}
		@Override
		public void onError(Object... obj) {
			refreshLayout.refreshComplete();
		}
	};

	/**
	 * Unlike the banner and on-demand loaders, this one sends its request even when the cat id is
	 * empty.
	 */
	public void loadLiveList(String catId) {
		ApiRequestTask task = new ApiRequestTask(liveCallback);
		task.execute(ApiConfig.liveUrl, new LiveListReq(catId));
	}
	
	/**
	 * Each channel view gets its index in the full list. If entry 1 has no data, the views built
	 * get indices 0 and 2.
	 */
	private void showLiveChannels(){
		if (ObjTool.isNotNull(liveList)) {
			liveLayout.removeAllViews();
			for (int i = 0; i < liveList.size(); i++) {
				if (ObjTool.isNotNull(liveList.get(i)) && ObjTool.isNotNull(liveList.get(i).getData())) {
					ZbChannelView zbChannelView = new ZbChannelView(mContext);
					zbChannelView.loadLiveData(liveList.get(i), i);
					liveLayout.addView(zbChannelView);
				}
			}
		}
	}
	
	/** 加载点播列表 */
	NetCallBack vodCallback = new NetCallBack() {
		@Override
		public void onSuccess(Object... obj) {
			refreshLayout.refreshComplete();
			if (ObjTool.isNotNull(obj)) {
				// The whole response is kept in cateResult and then rendered.
				cateResult = (SingleResult<CateListStruct>) obj[0];
				showVodCategories();
			}
		}

		@Override
		public void onError(Object... obj) {
			refreshLayout.refreshComplete();
		}

	};

	/**
	 * Requests the category tree (15 per page, page 1). An empty cat id sends nothing and leaves
	 * vodLayout unchanged.
	 */
	private void loadVodList(String catid) {
		if (ObjTool.isNotNull(catid)) {
			ApiRequestTask task = new ApiRequestTask(vodCallback);
			task.execute(ApiConfig.categorysUrl, new ConListReq(catid, "", 15, 1, Constants.channelKeys[0], "isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,is_weekaward,copyfrom,audiourl,videourl"));
		}
	}

	/**
	 * Only the first top-level category is used; its children fill a two-column grid under a title
	 * view. vodLayout is cleared once the response has children, even if no grid is then added.
	 */
	private void showVodCategories() {
		if (ObjTool.isNotNull(cateResult) && ObjTool.isNotNull(cateResult.getData()) && ObjTool.isNotNull(cateResult.getData().getChildren())) {
			List<CateEntity> list = cateResult.getData().getChildren();
			vodLayout.removeAllViews();
			if( ObjTool.isNotNull(list.get(0).getChildren())) {
				final List<CateEntity> childrenList = list.get(0).getChildren();
				NoScrollGridView gridView = new NoScrollGridView(mContext);
				gridView.setNumColumns(2);
				gridView.setBackgroundResource(R.drawable.transparent_drawable);
				gridView.setCacheColorHint(getResources().getColor(io.vov.vitamio.R.color.transparent));
				gridView.setGravity(Gravity.CENTER);
				// The one dp10 size is used for spacing between cells and for the grid padding.
				int padding = getResources().getDimensionPixelOffset(R.dimen.dp10);
				gridView.setHorizontalSpacing(padding);
				gridView.setVerticalSpacing(padding);
				gridView.setPadding(padding, padding, padding, padding);
				gridView.setSelector(R.drawable.transparent_drawable);
				CategoryAdapter3 gridVideoAdpter = new CategoryAdapter3(mContext, childrenList);
				gridView.setAdapter(gridVideoAdpter);
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Passes the tapped child's cat id, menu id and name, an empty source, and
						// a page name joined with an underscore. For example, page "视频" and child
						// "X" give "视频_X".
						Bundle bundle = new Bundle();
						bundle.putString("catId", childrenList.get(position).getCatid());
						bundle.putString("menu_id", childrenList.get(position).getMenu_id());
						bundle.putString("title", childrenList.get(position).getCatname());
						//专题
						bundle.putString("source", "");
						bundle.putString("pageName", pageName+"_"+childrenList.get(position).getCatname());
						TranTool.toAct(mContext, ZhuanTiSmallActivity.class, bundle);
					}
				});
				//标题
				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// The title is added before the grid, so it appears above it.
				View mPaneView = inflater.inflate(R.layout.view_shipin_db_title,null);
				vodLayout.addView(mPaneView);
				vodLayout.addView(gridView);
			}
		}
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
}
