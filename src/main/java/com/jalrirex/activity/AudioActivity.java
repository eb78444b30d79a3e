/*
 * Shows one audio item and drives its playback through AudioPlayService. The catID, conID, title
 * and source extras select the item, and loadContent fetches it. The callback stores the item in
 * currentContent, starts playback when it has an audio URL, and opens the detail tab. The service
 * reports back through broadcasts: PlayStatusReceiver updates the seek bar, the time labels and
 * the play button, and a finished seek is sent back as a broadcast. Detail, related and comment
 * views share one FrameLayout, one at a time, and favorite add/remove requests keep the favorite
 * button in step with currentContent.
 */
package com.jalrirex.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.activity.user.LoginActivity;
import com.jalrirex.adapter.ContentListAdapter2;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.api.Constants;
import com.jalrirex.model.ContentListResult;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.FavAddResult;
import com.jalrirex.model.request.ConReq;
import com.jalrirex.model.request.FavAddReq;
import com.jalrirex.model.request.FavDelReq;
import com.jalrirex.model.request.SearchReq;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.task.ApiRequestTask;
import com.jalrirex.util.PageTracker;
import com.jalrirex.util.share.ShareHelper;
import com.jalrirex.util.user.UserManager;
import com.jalrirex.view.XCommentPListView;
import com.handmark.pulltorefresh.library.PullToRefreshView;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.StringTool;
import com.garvezo.app.CustomApplication;
import com.garvezo.app.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * 音频播放
 *
 */
public class AudioActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Progress comes from the "pos" extra of player broadcasts, and releasing the thumb sends the
	 * same value back, so both sides use one scale.
	 */
	private SeekBar seekBar;
	private TextView currentTimeTv;
	private TextView totalTimeTv;
	private ImageView headIconView = null;

	private ImageView backView = null;
	/**
	 * Selected state means playing; clicks, the receiver and progress broadcasts all set it.
	 */
	private ImageView playView = null;
	private RadioGroup tabGroup;
	private RadioButton detailRadio;
	private RadioButton introRadio;
	private TextView contentTv;
	private TextView inputTimeTv;
	
	private View detailView;
	private TextView titleTv, fromTv,keywordsTv;
	private FrameLayout contentContainer;
	
	private TextView favTv;
	private TextView shareTv;
	
	private View commentView;
	private XCommentPListView commentListView;	
	
	private View relatedView;
	private ListView relatedListView;
	private ContentListAdapter2 relatedAdapter;
	private ArrayList<ContentStruct> relatedList;
	private PullToRefreshView refreshView;
	
	/**
	 * Null until the first content response arrives, so tab switches and play clicks before then
	 * are ignored. A related-list tap replaces it.
	 */
	private ContentStruct currentContent; 
	
	//参数
	private String catId;
	private String conId;
	private String title;
	private String source;
	
	/**
	 * Index 0 is detail, 1 related, 2 comments. currentTab starts at detail, and re-checking the
	 * tab already shown does nothing.
	 */
	private String[] tabKeys = {"zx","xg","pl"};
	private String currentTab = tabKeys[0];
	
	/**
	 * Pages are 1-based: reloadRelated resets to 1, and loadMoreRelated adds one. pageSize is also
	 * the threshold for spotting the last page.
	 */
	private int pageNum = 1;
	private int pageSize = 10;
	
	/**
	 * Registered in init and unregistered in onDestroy, one registration per activity instance.
	 */
	private PlayStatusReceiver receiver;	//播放器广播
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_audio_broadcast);
		init();
	}
	
	/**
	 * 初始化
	 */
	private void init() {
		mContext = this;
		pageName = "音频";
		receiver = new PlayStatusReceiver();
		IntentFilter filter = new IntentFilter();
		// The first action carries progress updates. The three widget actions change only play
		// state, and any other received action is treated as a progress update.
		filter.addAction("com.cditv.audio_play");
		filter.addAction("com.cditv.cando.UPDATA_STATUS_FROM_WIDGET_START");
		filter.addAction("com.cditv.cando.UPDATA_STATUS_FROM_WIDGET_STOP");
		filter.addAction("com.cditv.cando.UPDATA_STATUS_FROM_WIDGET_PAUSE");
		registerReceiver(receiver, filter);
		// Views must exist before initData attaches listeners and sets text on them.
		initHeader();		//初始化标题栏
		initViews();		//初始化控件
		initData();			//加载数据
	} 

	/**
	 * 初始化view
	 */
	@Override
	public void initViews() {
		backView = (ImageView) this.findViewById(R.id.back);
		seekBar = (SeekBar)this.findViewById(R.id.seekbar1);
		currentTimeTv = (TextView) this.findViewById(R.id.tv_timecurrent1);
		totalTimeTv = (TextView) this.findViewById(R.id.tv_time_total1);
		playView = (ImageView) this.findViewById(R.id.play);
		headIconView = (ImageView) this.findViewById(R.id.head_icon);
		tabGroup = (RadioGroup) findViewById(R.id.tab_rg);
		introRadio = (RadioButton) findViewById(R.id.rd_jjxg);
		detailRadio = (RadioButton) findViewById(R.id.rd_xq);
		//详情
		detailView = LayoutInflater.from(mContext).inflate(
				R.layout.view_vp_detail_db, null);
		titleTv = (TextView) detailView.findViewById(R.id.title_tv);
		fromTv = (TextView) detailView.findViewById(R.id.fromstr);
		keywordsTv = (TextView) detailView.findViewById(R.id.keywords_tv);
		contentTv = (TextView) detailView.findViewById(R.id.content_tv);
		inputTimeTv = (TextView) detailView.findViewById(R.id.inputtime_tv);

		favTv = (TextView) detailView.findViewById(R.id.p_t_sc);
		shareTv = (TextView) detailView.findViewById(R.id.p_t_share);

		contentContainer = (FrameLayout) this
				.findViewById(R.id.content_container);
		initRelatedView();

		commentView = LayoutInflater.from(mContext).inflate(R.layout.view_vp_comlist, null);
		commentListView = (XCommentPListView) commentView.findViewById(R.id.com_lv);
	}

	/**
	 * 加载数据
	 */
	@Override
	public void initData() {
		// These fields start from the intent and are overwritten when a related item of another
		// type is opened in place.
		catId = this.getIntent().getStringExtra("catID");
		conId=getIntent().getStringExtra("conID");
		title = this.getIntent().getStringExtra("title");
		source = getIntent().getStringExtra("source");
		header.headTitleTv.setText(title);
		backView.setOnClickListener(this);
		playView.setOnClickListener(this);
		favTv.setOnClickListener(this);
		shareTv.setOnClickListener(this);
		
		//拖动进度条监听
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				Intent intent = new Intent();
				intent.setAction("com.cditv.audio_play_one");
				intent.putExtra("pos", seekBar.getProgress());
				sendBroadcast(intent);
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
				
			}
		});
		setupPlayer();
		// The request is asynchronous; until it answers, currentContent is null and the tab
		// listener below ignores changes.
		loadContent();
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Every tab view reads currentContent, so nothing switches before content has
				// loaded.
				if (null != currentContent) {
					switch (checkedId) {
					case R.id.rd_xq://详情
						// Skipping a tab that is already current avoids re-adding its view and
						// re-querying.
						if (!currentTab.equalsIgnoreCase(tabKeys[0])) {
							currentTab = tabKeys[0];
							showDetailView();
						}
						break;
					case R.id.rd_jjxg://相关
						if (!currentTab.equalsIgnoreCase(tabKeys[1])) {
							currentTab = tabKeys[1];
							showRelatedView();
						}
						break;
					case R.id.rd_pl://评论
						if (!currentTab.equalsIgnoreCase(tabKeys[2])) {
							currentTab = tabKeys[2];
							showCommentView();
						}
						break;
					default:
						break;
					}
				}
			}
		});
	}

	/**
	 * 显示评论
	 */
	private void showCommentView() {
		// The container holds exactly one tab view; removing first lets the unparented view be
		// attached.
		contentContainer.removeAllViews();
		contentContainer.addView(commentView);
		// Comments are initialised only while the list has no entries, so switching back keeps
		// what was already loaded.
		if (!ObjTool.isNotNull(commentListView.getConList()))
			commentListView.initCatID(catId, conId, title, false, "点播播放页面", source);
	}

	/**
	 * 显示详细内容
	 */	
	private void showDetailView() {
		contentContainer.removeAllViews();
		titleTv.setText(currentContent.getTitle());
		// The source row is hidden when copyfrom is empty, and the copyfrom text itself goes into
		// keywordsTv.
		if (!ObjTool.isNotNull(currentContent.getCopyfrom()))
			fromTv.setVisibility(View.GONE);
		keywordsTv.setText(currentContent.getCopyfrom());
		contentTv.setText(currentContent.getDescription());
		inputTimeTv.setText(currentContent.getUpdateTime());
		contentContainer.addView(detailView);
	}

	/**
	 * 加载内容
	 */
	void loadContent() {
		// The auth token goes with the request, and the returned ifinfavorite value decides the
		// favorite button state below.
		showLoading();
		new ApiRequestTask(contentCallback).execute(
				ApiConfig.showUrl,
				new ConReq(catId
						, conId
						, "series_type,series_list,seriestotal,voteid,zheng_per,fan_per,isTopic,id,switch_type,switch_value,title,description,updatetime,inputtime,content,thumb,keywords_str,android_url,url,full_path,is_weekaward,copyfrom,audiourl"
						, UserManager.getAuth()));
	}
	/**
	 * 内容返回
	 */

	NetCallBack contentCallback = new NetCallBack() {
		@Override
		public void onSuccess(Object... t) {
			dismissProgress();
			if (ObjTool.isNotNull(t)) {
				// The first callback argument is the ContentStruct for the requested catId/conId.
				currentContent =(ContentStruct) t[0];
				// A positive ifinfavorite means favorited. The same number is later sent as the id
				// in FavDelReq when cancelling.
				if (currentContent.getIfinfavorite() > 0) {
					Drawable d = getResources().getDrawable(R.drawable.shoucang_ysc);
					d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
					favTv.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
					favTv.setText("已收藏");
				} else {
					Drawable d = getResources().getDrawable(R.drawable.shoucang);
					d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
					favTv.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
					favTv.setText("收藏");
				}
				CustomApplication.instance.getImageLoader().displayImage(currentContent.getThumb(), headIconView, CustomApplication.listImageOptions, CustomApplication.appState);
				// Playback starts automatically with flag 1 only when the item has an audio URL.
				if(ObjTool.isNotNull(currentContent.getAudiourl()))
					startPlayService(1);
				// If detail is already checked, setChecked would not fire the listener, so the
				// detail view is shown directly. Otherwise checking it leaves the tab listener to
				// respond.
				if (tabGroup.getCheckedRadioButtonId() == detailRadio.getId()) {
					showDetailView();
				}else{
					detailRadio.setChecked(true);
				}
			}
		}
		
		@Override
		public void onError(Object... t) {
			dismissProgress();
			// The error message is the first argument, printed as a string.
			if (t != null)
				AppTool.tsMsg(mContext, t[0]+"");
		}
	};
	
	private void setupPlayer(){

	}

	/**
	 * 收藏
	 */
	NetCallBack favAddCallback = new NetCallBack() {
		@Override
		public void onSuccess(Object... t) {
			dismissProgress();
			AppTool.tsMsg(mContext, "收藏成功");
			// The server returns ifinfavorite as a string, converted to long. Storing it makes the
			// next click take the cancel path.
			SingleResult<FavAddResult> result = (SingleResult<FavAddResult>) t[0];
			FavAddResult favResult = result.getData();
			currentContent.setIfinfavorite(StringTool.strIntoLong(favResult.getIfinfavorite()));
			Drawable d = getResources().getDrawable(R.drawable.shoucang_ysc);
			d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
			favTv.setCompoundDrawablesWithIntrinsicBounds(d, null, null,
					null);
			favTv.setText("已收藏");
		}

		@Override
		public void onError(Object... t) {
			dismissProgress();
			AppTool.tsMsg(mContext, t[0]+"");
		}
	};

	/**
	 * 点击控件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			goBack();
			break;
		case R.id.play: // 播放按钮
			// isFastClick rejects presses within 500 ms of the last accepted one.
			if (currentContent != null && !isFastClick()) {
				LogUtils.e("play.isSelected()=="+playView.isSelected());
				// Selected means playing, so a click sends flag 2 (pause); otherwise it sends flag
				// 1 (play). The button flips at once, and later player broadcasts reset it.
				if (playView.isSelected()) {
					playView.setSelected(false);
					startPlayService(2);
				} else {
					playView.setSelected(true);
					startPlayService(1);
					
				}
			}
			break;
		case R.id.p_t_sc: // 收藏按钮
			// The button toggles: a positive ifinfavorite cancels, and zero or below adds.
			if (currentContent.getIfinfavorite()  > 0)
				cancelFavorite();
			else
				addFavorite();
			break;
		case R.id.p_t_share: // 分享
			// The share uses the item's page URL, thumbnail and title, with the page name as
			// analytics label.
			ShareHelper.share(mContext, currentContent.getUrl(), currentContent.getThumb(), currentContent.getTitle(), pageName, "live_cast_share");
			break;
		default:
			break;
		}
	}

	/**
	 * 取消收藏
	 */
	private void cancelFavorite() {
		showLoading();
		new ApiRequestTask(favDelCallback).execute(
				ApiConfig.favoriteAltUrl,
				new FavDelReq(UserManager.getAuth(), currentContent.getIfinfavorite()));
	}

	NetCallBack favDelCallback = new NetCallBack() {
		@Override
		public void onSuccess(Object... t) {
			dismissProgress();
			AppTool.tsMsg(mContext, "取消收藏成功");
			// Resetting to 0 sends the next click to addFavorite.
			currentContent.setIfinfavorite(0l);
			Drawable d = getResources().getDrawable(R.drawable.shoucang);
			d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
			favTv.setCompoundDrawablesWithIntrinsicBounds(d, null, null,
					null);
			favTv.setText("收藏");
		}

		@Override
		public void onError(Object... t) {
			dismissProgress();
			AppTool.tsMsg(mContext, t[0]+"");
		}
	};

	/**
	 * 添加收藏
	 */
	private void addFavorite() {
		// Without login no request is sent; LoginActivity opens instead, and the user must tap
		// again after logging in.
		if (UserManager.isLogin()) {
			showLoading();
			new ApiRequestTask(favAddCallback).execute(
					ApiConfig.addFavoriteUrl,
					new FavAddReq(currentContent.getCatid(), currentContent.getId(), UserManager.getAuth()));
			// Each add request is logged as a button click with the page name.
			clickInfo.setLabel("收藏");
			MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(clickInfo));
		} else {
			Intent it = new Intent(mContext, LoginActivity.class);
			this.startActivity(it);
			
		}
	}

	/**
	 * 刷新相关列表
	 */

	public void showRelatedList() {
		
		// The adapter holds this same list instance, so notifying is enough to show the appended
		// rows.
		if (ObjTool.isNotNull(relatedList)) {
			relatedAdapter.notifyDataSetChanged();
		} else {
			AppTool.tsMsg(mContext, "无相关视频数据...");
		}
	}

	/**
	 * 显示相关内容
	 */
	private void showRelatedView() {
		contentContainer.removeAllViews();
		contentContainer.addView(relatedView);
		// Related items are requested only on the first show, while the list is empty; after that
		// only pull refresh or load more fetch again.
		if (relatedList.size() <= 0)
			requestRelated();
	}

	/**
	 * 重新加载数据
	 */
	private void reloadRelated() {
		// The page resets before clearing, so the next response fills an empty list from page 1.
		this.pageNum = 1;
		relatedList.clear();
		requestRelated();
	}

	private void loadMoreRelated() {
		this.pageNum++;
		requestRelated();
	}

	/**
	 * Searches by the current item's keywords_str with the first sort key; listCallback appends
	 * the page to relatedList.
	 */
	private void requestRelated() {
		new ApiRequestTask(listCallback).execute(
				ApiConfig.searchInitUrl,
				new SearchReq(currentContent.getKeywords_str()
						, Constants.sortKeys[0], pageNum, pageSize
						, "isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,is_weekaward,copyfrom,audiourl,videourl"
						, source));
	}

	private void initRelatedView() {
		relatedView = LayoutInflater.from(mContext).inflate(
		R.layout.view_vp_rel, null);
		relatedListView = (ListView) relatedView.findViewById(R.id.rel_lv);
		relatedList = new ArrayList<ContentStruct>();
		// The adapter and this activity share relatedList, and all changes go through the list.
		relatedAdapter = new ContentListAdapter2(relatedList, mContext);
		relatedListView.setAdapter(relatedAdapter);
		relatedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Content type "2" opens the text-image screen and "3" the gallery, each finishing
				// this activity. Any other type reloads this screen in place with the new ids.
				currentContent = relatedList
						.get(position);
				if(currentContent.getContenttype().equals("2")){
					Intent it=new Intent(mContext,TxtImgActivity.class);
					it.putExtra("catID", currentContent.getCatid());
					it.putExtra("conID", currentContent.getId());
					startActivity(it);
					finish();
				}else if(currentContent.getContenttype().equals("3")){
					Intent it=new Intent(mContext,PicsWatchGalleryActivity.class);
					it.putExtra("catID", currentContent.getCatid());
					it.putExtra("conID", currentContent.getId());
					startActivity(it);
					finish();
				}else{												
					catId = currentContent.getCatid();
					conId = currentContent.getId();
					title = currentContent.getTitle();
					loadContent();
				}
				
			}
		});
		refreshView = (PullToRefreshView) relatedView
				.findViewById(R.id.refresh_view);
		// Pulling down reloads from page 1, and pulling up fetches the next page.
		refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				reloadRelated();
			}
		});
		refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				loadMoreRelated();
			}
		});
	}

	/**
	 * 获取相关内容
	 */
	NetCallBack listCallback = new NetCallBack() {
		@Override
		public void onSuccess(Object... t) {
			// Both refresh indicators are completed because either kind of pull may have started
			// this request.
			refreshView.onHeaderRefreshComplete();
			refreshView.onFooterRefreshComplete();
			dismissProgress();
			if (ObjTool.isNotNull(t)) {
				SingleResult<ContentListResult>  cResult = (SingleResult<ContentListResult>) t[0];
				if(ObjTool.isNotNull(cResult)){
					if(ObjTool.isNotNull(cResult.getData())){
						if(ObjTool.isNotNull(cResult.getData().getLists())){
							// Results are appended, so load-more pages accumulate after earlier
							// ones.
							relatedList.addAll(cResult.getData().getLists());
							showRelatedList();
							
							// A short page ends paging: with pageSize 10, a page of 7 disables
							// load-more, while a full page of 10 keeps it enabled.
							if (cResult.getData().getLists().size() < pageSize) {
								refreshView.setEnablePullLoadMoreDataStatus(false);
							}
						}else{
							// A missing list, missing data or missing result all disable
							// load-more, the same as a short page.
							refreshView.setEnablePullLoadMoreDataStatus(false);
						}
					}else{
						refreshView.setEnablePullLoadMoreDataStatus(false);
					}
				}else{
					refreshView.setEnablePullLoadMoreDataStatus(false);
				}
			} else {
				// This message shows only when the callback gets no arguments.
				AppTool.tsMsg(mContext, "无相关信息");
			}
		}

		@Override
		public void onError(Object... t) {
			// Indicators are cleared on error too, or the pull header or footer would keep
			// spinning.
			refreshView.onHeaderRefreshComplete();
			refreshView.onFooterRefreshComplete();
			dismissProgress();
			AppTool.tsMsg(mContext, t[0]+"");
		}
	};

	/**
	 * 启动播放服务，flag 1 为播放，2 为暂停
	 */
	public void startPlayService(int flag){
		// The extras hold the URL, the shared PageTracker.playPosition, the flag, isLiving 0, and
		// the title twice, as "title" and "content". Reads currentContent, so it needs content
		// loaded.
		LogUtils.e("flag=="+flag);
		Intent myIntent = new Intent(this.getApplicationContext(), AudioPlayService.class);
		myIntent.putExtra("url", currentContent.getAudiourl());
		myIntent.putExtra("position", PageTracker.playPosition);
		myIntent.putExtra("flag", flag);
		myIntent.putExtra("isLiving", 0);
		myIntent.putExtra("title", currentContent.getTitle());
		myIntent.putExtra("content", currentContent.getTitle());
		this.startService(myIntent);
	}
	
	/**
	 * The value is treated as a duration: formatting epoch-based millis in UTC makes the time of
	 * day equal the elapsed time. For example, 125000 ms prints "02:05". The hour field wraps
	 * after 24 hours.
	 */
	@SuppressLint("SimpleDateFormat")
	public String formatTime(long msec){
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(msec);
		SimpleDateFormat simpleDateFormat;
		// Integer division gives whole minutes, and 60 or more switches to the hour pattern.
		// For example, 3,599,999 ms is 59 minutes and prints as mm:ss, while 3,600,000 ms
		// is 60 minutes and prints as HH:mm:ss.
		if(msec / (1000 * 60) >= 60){
			simpleDateFormat= new SimpleDateFormat("HH:mm:ss");
		}else{
			simpleDateFormat= new SimpleDateFormat("mm:ss");
		}
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		return simpleDateFormat.format(calendar.getTime());
	}
	
	/**
	 * Scans every running service for an exact class-name match and returns false when the list is
	 * empty.
	 */
	public static boolean isServiceRunning(Context mContext,String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager)
				mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList
		= activityManager.getRunningServices(Integer.MAX_VALUE);
		if (!(serviceList.size()>0)) {
			return false;
		}
		for (int i=0; i<serviceList.size(); i++) {
			ActivityManager.RunningServiceInfo s = serviceList.get(i);
			ComponentName serviceName = s.service;
			if(serviceName.getClassName().equals(className)){
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in init so the receiver does not outlive the activity.
		if(receiver != null){
			this.unregisterReceiver(receiver);
		}
	}
	
	/**
	 * Broadcasts without a URL, arriving before content is loaded, or for a different audio URL
	 * per PageTracker.isSameUrl are ignored, so a player for another item cannot move this
	 * screen's controls.
	 */
	private class PlayStatusReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String audioUrl = intent.getStringExtra("url");
				if(audioUrl == null)
					return;
				if(currentContent != null){
					if(!PageTracker.isSameUrl(audioUrl, currentContent.getAudiourl()))
						return;
					String action = intent.getAction();
					if(action == null)
						return;
					if ("com.cditv.cando.UPDATA_STATUS_FROM_WIDGET_START".equals(action)) {
						if(playView != null)
							playView.setSelected(true);
					} else if ("com.cditv.cando.UPDATA_STATUS_FROM_WIDGET_PAUSE".equals(action)) {
						if(playView != null)
							playView.setSelected(false);
					} else if ("com.cditv.cando.UPDATA_STATUS_FROM_WIDGET_STOP".equals(action)) {
						if(playView != null)
							playView.setSelected(false);
						// A stop also rewinds the seek bar to the start.
						if(seekBar != null && playView != null){
							seekBar.setProgress(0);
						}
					} else {
						// "pos" drives the seek bar, and "currentPostion" and "duration" feed the
						// time labels. A pos of -1 marks playback as not running, so the button is
						// deselected.
						long pos = intent.getLongExtra("pos", 0);
						long currentPos = intent.getLongExtra("currentPostion", 0);
						long duration = intent.getLongExtra("duration", 0);
						if (currentTimeTv != null)
							currentTimeTv.setText(formatTime(currentPos));
						if (totalTimeTv != null)
							totalTimeTv.setText(formatTime(duration));
						if(seekBar != null && playView != null){
							seekBar.setProgress((int)pos);
							if(pos == -1)
								playView.setSelected(false);
							else
								playView.setSelected(true);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Static, so the debounce window is shared by all instances of this activity.
	 */
	private static long lastClickTime;
	public static synchronized boolean isFastClick() {
	    long time = System.currentTimeMillis();  
	    boolean flag;
	    // A rejected click does not move lastClickTime. Clicks at 0, 300 and 600 ms: 300 is
	    // rejected, and 600 is accepted because 600 − 0 ≥ 500.
	    if (time - lastClickTime < 500) {
	        flag = true;
	    } else {
	        lastClickTime = time;
	        flag = false;
	    }
	    return flag;  
	}

}
