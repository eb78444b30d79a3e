/*
 * Shows a two-page swiper whose page 0 is a live-channel view and page 1 an on-demand pager, both
 * built from the "menu" extra that init reads. Clicking a title tab and swiping to a page both run
 * the same highlight method, so the tab colours and the visible page stay in step. onCreate runs
 * init, which fills menu and finds the views before initData builds the pages. onResume refreshes
 * the header avatar each time the screen comes back.
 */
package com.jalrirex.activity.home;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.adapter.ViewPagerAdapter;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.activity.user.UserCenterActivity;
import com.jalrirex.util.user.UserManager;
import com.jalrirex.model.Block;
import com.jalrirex.view.DianBoPager;
import com.jalrirex.view.ZhiBoView;
import com.ocean.util.ObjTool;
import com.ocean.util.TranTool;
import com.garvezo.app.CustomApplication;
import com.garvezo.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 点播 、直播 tab
 */
public class DemandLiveActivity extends BaseActivity {
	
	private List<View> pageViews = null;
	private ImageView userAvatar;
	private TextView liveTab;
	private TextView demandTab;
	//页卡
	private ViewPager pager = null;

	private ViewPagerAdapter pagerAdapter = null;

	private Block.MenusEntity menu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_demand_live);
		
		init();
	}

	/**
	 * mContext is set before initViews and initData because both pages are constructed with it.
	 */
	private void init() {
		mContext = this;
		menu = (Block.MenusEntity)getIntent().getSerializableExtra("menu");
		if (ObjTool.isNotNull(menu)) {
			pageName=menu.getName();
		}
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		pager = (ViewPager) this.findViewById(R.id.vpViewPager);
		userAvatar = (ImageView) findViewById(R.id.rightImage);
		liveTab = (TextView) findViewById(R.id.title_zb);
		demandTab = (TextView) findViewById(R.id.title_db);
		liveTab.setOnClickListener(this);
		demandTab.setOnClickListener(this);
		// Page 0 is the default page, so the live tab is highlighted before any page event fires.
		selectLiveTab();
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			@Override
			public void onPageSelected(int arg0) {
				// Only indexes 0 and 1 exist, matching the two views that initData adds in that
				// order.
				switch (arg0) {
				case 0:
					selectLiveTab();
					break;
				case 1:
					selectDemandTab();
					break;
				}
			}
		});
		
	}
	
	/**
	 * The chosen tab gets header_color and the selected state, and the other tab goes back to
	 * white and unselected.
	 */
	private void selectDemandTab() {
		demandTab.setTextColor(getResources().getColor(R.color.header_color));
		liveTab.setTextColor(getResources().getColor(R.color.white));
		liveTab.setSelected(false);
		demandTab.setSelected(true);
		
	}

	private void selectLiveTab() {
		liveTab.setTextColor(getResources().getColor(R.color.header_color));
		demandTab.setTextColor(getResources().getColor(R.color.white));
		liveTab.setSelected(true);
		demandTab.setSelected(false);
	}

	@Override
	public void initData() {
		userAvatar.setOnClickListener(this);
		pageViews= new ArrayList<View>();
		ZhiBoView channelView=new ZhiBoView(mContext);
		// menu and its type data must be non-null here, even though init allows a
		// missing "menu" extra.
		channelView.loadLiveData(menu.getType_data().getLive_catid());
		pageViews.add(channelView);
		
		DianBoPager dianBoView=new DianBoPager(mContext,menu);
		pageViews.add(dianBoView);
		setupAdapter();
	}
	
	/**
	 * The adapter is created and attached on the first call; later calls only notify the existing
	 * adapter.
	 */
	private void setupAdapter() {
		if (null == pagerAdapter) {
			pagerAdapter = new ViewPagerAdapter(pageViews);
			pager.setAdapter(pagerAdapter);
		} else {
			pagerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rightImage:
			TranTool.toAct(mContext, UserCenterActivity.class);
			break;
		case R.id.title_zb:
			// The tab is highlighted first and then the page is set, so onPageSelected may apply
			// the same highlight again with no further change.
			selectLiveTab();
			pager.setCurrentItem(0);
			break;
		case R.id.title_db:
			selectDemandTab();
			pager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A logged-in user sees their avatar loaded from the user record; otherwise the default
		// user drawable is set, which also replaces an avatar shown earlier.
		if (UserManager.isLoggedIn()) {
			CustomApplication.instance.getImageLoader().displayImage(UserManager.getUser().getAvatar(), userAvatar,
					CustomApplication.avatarImageOptions, CustomApplication.appState);
		}else {
			userAvatar.setImageResource(R.drawable.def_user);
		}
	}
	
	

}
