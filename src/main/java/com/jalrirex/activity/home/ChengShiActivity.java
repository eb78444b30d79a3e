/*
 * Shows two swipeable pages, live (ZhiBoView) and on-demand (DianBoView), under a pair of title
 * tabs, built from the Block.MenusEntity passed in the intent as "menu". Tapping a tab moves the
 * pager, and swiping updates the tabs and logs a nav_click event, so both paths keep the selected
 * tab matching the page. The top-right image shows the user's avatar when logged in and opens the
 * user center.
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
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.view.DianBoView;
import com.jalrirex.view.ZhiBoView;
import com.ocean.util.ObjTool;
import com.ocean.util.TranTool;
import com.garvezo.app.CustomApplication;
import com.garvezo.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 城事页面；包含直播和点播两个页面
 * 
 */
public class ChengShiActivity extends BaseActivity {

	private ViewPager pager = null;// 滑动view
	private List<View> pageViews = null;// 主界面集合
	private ViewPagerAdapter pagerAdapter = null;// 适配器
	private TextView titleLeftTv;// 直播标题
	private TextView titleRightTv;// 点播标题
	private Block.MenusEntity menu;// 菜单
	private ImageView rightImage;// 右边图片

	// 初始化XML文件
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_chengshi);
		// Runs after setContentView so that initViews can find the views.
		readMenu();
	}

	private void readMenu() {
		context = this;
		menu = (Block.MenusEntity) getIntent().getSerializableExtra("menu");
		// pageName keeps the base class default when no menu is sent.
		if (ObjTool.isNotNull(menu)) {
			pageName = menu.getName();
		}
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		pager = (ViewPager) findViewById(R.id.vpViewPager);
		titleLeftTv = (TextView) findViewById(R.id.left);
		titleRightTv = (TextView) findViewById(R.id.right);
		rightImage = (ImageView) findViewById(R.id.rightImage);
	}

	@Override
	public void initData() {
		titleLeftTv.setText("直播");
		titleRightTv.setText("点播");

		// The live tab starts selected because the pager opens on page 0.
		titleLeftTv.setSelected(true);

		titleLeftTv.setOnClickListener(this);
		titleRightTv.setOnClickListener(this);
		rightImage.setOnClickListener(this);

		pageViews = new ArrayList<View>();

		ZhiBoView channelView = new ZhiBoView(context);
		// Each page loads its content with category ids from the menu's type data before it is
		// added.
		channelView.loadLiveData(menu.getType_data().getLive_catid());
		DianBoView dianBoView = new DianBoView(context);
		dianBoView.loadLiveData(menu.getType_data().getVod_banner_catid(), menu
				.getType_data().getVod_catlist_catid(), "garvezo");

		// Page order matters: index 0 is live and index 1 is on-demand, which matches the
		// setCurrentItem values in onClick and the positions in onPageSelected.
		pageViews.add(channelView);
		pageViews.add(dianBoView);

		setupPager();
	}

	/*************************************
	 * 添加pager
	 *************************************/
	private void setupPager() {
		pager.setOnPageChangeListener(new PageListener());
		// The adapter is made once; a later call only refreshes it with the current pageViews.
		if (pagerAdapter == null) {
			pagerAdapter = new ViewPagerAdapter(pageViews);
			pager.setAdapter(pagerAdapter);
		} else {
			pagerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.left:
			// When the page actually changes, onPageSelected also runs, sets the tabs again and
			// logs the click.
			pager.setCurrentItem(0);
			titleLeftTv.setSelected(true);
			titleRightTv.setSelected(false);
			break;
		case R.id.right:
			pager.setCurrentItem(1);
			titleLeftTv.setSelected(false);
			titleRightTv.setSelected(true);
			break;
		case R.id.rightImage:
			TranTool.toAct(context, UserCenterActivity.class);
			break;
		default:
			break;
		}

	}

	/** 设置滑动点事件 */
	private class PageListener implements ViewPager.OnPageChangeListener {
		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Positions other than 0 and 1 leave the tabs and label unchanged but are still logged.
		 */
		public void onPageSelected(int pos) {
			if (pos == 0) {
				titleLeftTv.setSelected(true);
				titleRightTv.setSelected(false);
				clickInfo.setLabel("直播");
			} else if (pos == 1) {
				titleLeftTv.setSelected(false);
				titleRightTv.setSelected(true);
				clickInfo.setLabel("点播");
			}
			// clickInfo is the shared bean from the base class, so the label set here stays until
			// the next selection.
			MATool.getInstance().sendActionLog(context, menu.getName(), "nav_click",
					JSONHelper.toJSON(clickInfo));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed in onResume so the avatar reflects a login or logout done on another screen.
		if (UserManager.isLogin()) {
			CustomApplication.instance.getImageLoader().displayImage(
					UserManager.getUserInfo().getAvatar(), rightImage,
					CustomApplication.avatarImageOptions,
					CustomApplication.appState);
		} else {
			rightImage.setImageResource(R.drawable.def_user);
		}
	}
}
