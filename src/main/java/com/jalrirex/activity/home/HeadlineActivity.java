/*
 * Shows a news screen with one swipeable list page per default channel from the intent's "rss"
 * extra, plus a tab strip that moves the pager when a tab is picked. readIntent fills menu,
 * rssInfo and pageName, then runs initViews and initData. initData filters the channels and hands
 * them to showChannels, which rebuilds the tabs, the pages and the adapter. Each page selection
 * scrolls the tab strip, reloads that channel's page and logs a nav click. Once the pages exist, a
 * pending push notice is opened and cleared.
 */
package com.jalrirex.activity.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.adapter.ViewPagerAdapter;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.activity.user.UserCenterActivity;
import com.jalrirex.navigation.Navigator;
import com.jalrirex.util.user.UserManager;
import com.jalrirex.util.push.PendingNotice;
import com.jalrirex.model.Block;
import com.jalrirex.model.ChannelEntity;
import com.jalrirex.model.RssInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.view.ColumnItemViewChannelCat;
import com.jalrirex.view.XHomeViewNew;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;
import com.ocean.util.TranTool;
import com.garvezo.app.CustomApplication;
import com.garvezo.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 头条
 */
public class HeadlineActivity extends BaseActivity {

	private TextView titleView;
	private ImageView avatarView;
	
	private List<ChannelEntity> visibleChannels;
	private ColumnItemViewChannelCat columnView = null;
	// 页卡
	private ViewPager pager = null;
	private List<View> pageViews = null;
	private ViewPagerAdapter pagerAdapter = null;
	private ChannelEntity currentChannel = null;

	private List<ChannelEntity> channels = new ArrayList<ChannelEntity>();
	
	private Block.MenusEntity menu;
	
	private TextView newChannelTip;
	private List<String> titleList = new ArrayList<String>();
	private List<String> pendingTitles = new ArrayList<String>();
	private Timer hideTimer;
	private RssInfo rssInfo;
	/**
	 * Static, so every instance shares this flag; showChannels resets it to false.
	 */
	public static boolean isLoading = false;
	
	/**
	 * The handler is bound to the thread that creates the activity, so the timer's message is
	 * handled there rather than on the timer thread, and it can change the tip's visibility.
	 */
	private Handler hideHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 112) {
				// Only the timer from the latest startHideTimer call is cancelled here.
				hideTimer.cancel();
				newChannelTip.setVisibility(View.GONE);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_toutiao);
		readIntent();
	}
	
	private void readIntent(){
		this.mContext = this;
		menu = (Block.MenusEntity) this.getIntent().getSerializableExtra(
				"menu");
		rssInfo=(RssInfo)this.getIntent().getSerializableExtra(
				"rss");
		pageName=menu.getName();
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		titleView = (TextView) findViewById(R.id.center);
		titleView.setText("旺苍新闻");
		avatarView = (ImageView) findViewById(R.id.rightImage);
		newChannelTip = (TextView) findViewById(R.id.newLanMu);
		columnView = (ColumnItemViewChannelCat) findViewById(R.id.columnItemView);
		pager = (ViewPager) this.findViewById(R.id.vpViewPager);
		avatarView.setOnClickListener(this);
	}
	
	/**
	 * Each call makes a new Timer whose task fires once, after 4000 ms, and posts message 112 to
	 * hideHandler.
	 */
	public void startHideTimer() {
		hideTimer = new Timer();
		hideTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				hideHandler.sendEmptyMessage(112);

			}
		}, 4000);
	}


	@Override
	public void initData() {
		// Only the channels of the first list in the rss info are used. A channel is shown when
		// its isdefault text ends in "1", so "1" passes and "0" does not.
		List<ChannelEntity> templists=rssInfo.getLists().get(0).getLists();
		visibleChannels=new ArrayList<ChannelEntity>();
		for (ChannelEntity channel : templists) {
			if (channel.getIsdefault().endsWith("1"))
				visibleChannels.add(channel);
		}
		pageViews= new ArrayList<View>();
		pager.setOnPageChangeListener(new PageChangeListener());
		showChannels(visibleChannels);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rightImage:
			TranTool.toAct(mContext, UserCenterActivity.class);
			break;
		default:
			break;
		}
	}
	
	private void showChannels(List<ChannelEntity> selected) {
		// channels and pageViews are cleared first so that a repeat call replaces the tabs and
		// pages instead of appending. selected needs at least one channel because its first entry
		// becomes currentChannel.
		isLoading = false;
		channels.clear();
		pageViews.clear();
		channels.addAll(selected);
		currentChannel = channels.get(0);
		columnView.initColumn(
				channels,
				PhoneUtil.px2dip(
						mContext,
						getResources().getDimensionPixelOffset(
								R.dimen.dp35)),
				new ColumnItemViewChannelCat.OnItemSelectedListener() {

					@Override
					public void onItemSelected(View paramView,
							ChannelEntity paramChannel, int paramInt) {
						pager.setCurrentItem(paramInt);
					}
				});

		// One page is built for every selected channel, so page i loads the channel of tab i.
		for (int i=0;i<channels.size();i++){
			XHomeViewNew xpListView = new XHomeViewNew(mContext);
			xpListView.loadData(channels.get(i).getType_data().getCatid(), "", 
					channels.get(i).getType_data().getBanner_catid(),
					"catid,catname,child,description,image,itv_setting,itv_other,full_path",
					pageName, "", false);
			pageViews.add(xpListView);
		}
		setupAdapter();
		// A push notice stored before this screen opened is acted on once the pages exist. It is
		// then cleared so that it is not opened a second time.
		if(ObjTool.isNotNull(PendingNotice.getNotice()) && ObjTool.isNotNull(PendingNotice.getNotice().getType())){
			Navigator.openPushAction(mContext, "garvezo", PendingNotice.getNotice());	
			PendingNotice.clearNotice();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (UserManager.isLoggedIn()) {
			CustomApplication.instance.getImageLoader().displayImage(UserManager.getUser().getAvatar(), avatarView,
					CustomApplication.userIconImageOptions, CustomApplication.appState);
		}else {
			avatarView.setImageResource(R.drawable.icon_rightimg_user);
		}
	}

	private void setupAdapter() {
		// A new adapter is made on every call, matching the freshly rebuilt pageViews list.
		pagerAdapter = new ViewPagerAdapter(pageViews);
		pager.setAdapter(pagerAdapter);
	}
	
	/**
	 * For example, pageName "News" and channel "Sports" give "News_Sports", which is used both as
	 * the click label and as the logged page.
	 */
	private String buildPageName(String s) {
		return pageName + "_" + s;
	}

	private boolean isSpecialType(ChannelEntity paramChannel) {
		boolean rst = false;
		// 栏目类型为 8 时返回 true
		if ("8".equals(paramChannel.getType_data().getType_id())) {
			rst = true;
		}
		return rst;
	}

	public class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			LogUtils.e(pageName + "--" + channels.size() + "--" + arg0);
			// An index past the channel list is ignored, so it causes no tab scroll, reload or
			// log.
			if (channels.size() > arg0) {
				boolean isH5 = isSpecialType(channels.get(arg0));
				columnView.slidingAround(arg0);
				loadChannelPage(arg0);
			}
		}
	}
	
	/**
	 * The page at index is cast to XHomeViewNew, which holds because showChannels adds only that
	 * type. Its data is loaded again on every selection, with the same arguments used when the
	 * page was built.
	 */
	private void loadChannelPage(int index) {
		currentChannel = channels.get(index);
		((XHomeViewNew) ((View) this.pagerAdapter.getPage(index))).loadData(
				currentChannel.getType_data().getCatid(), "", 
				currentChannel.getType_data().getBanner_catid(),
				"catid,catname,child,description,image,itv_setting,itv_other,full_path",
				pageName, "", false);
		
		clickInfo.setLabel(this.buildPageName(currentChannel.getName()));
		MATool.getInstance().sendActionLog(mContext, this.buildPageName(currentChannel.getName()), "nav_click", JSONHelper.toJSON(clickInfo));
	}

}
