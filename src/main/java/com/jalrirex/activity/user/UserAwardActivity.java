/*
 * Shows the user's prizes as two list pages in a ViewPager that is kept in step with a top column
 * bar. Pages are added with the done list first, so index 0 is XAwardDoneListView and index 1 is
 * XAwardUnDoneListView, and refreshPage relies on that order when it casts a page. Selecting a
 * column, swiping to a page and resuming the activity each call initCatID on the current list.
 */
package com.jalrirex.activity.user;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.adapter.ViewPagerAdapter;
import com.jalrirex.model.CategoryStruct;
import com.jalrirex.view.ColumnItemView;
import com.jalrirex.view.XAwardDoneListView;
import com.jalrirex.view.XAwardUnDoneListView;
import com.ocean.util.PhoneUtil;
import com.garvezo.app.R;

import java.util.ArrayList;
import java.util.List;

public class UserAwardActivity extends BaseActivity {
	private ColumnItemView columnView=null; //顶部选中改变视图
	private ViewPager pager=null;
	private List<View> pageViews=null;
	private ViewPagerAdapter pagerAdapter=null;
	private boolean dataLoaded=false;
	private List<CategoryStruct> categories=new ArrayList<CategoryStruct>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_user_award);

		init();
	}

	private void init(){
		mContext = this;
		pageName=getResources().getString(R.string.NXUserAwardActivity);
		initHeader(); //初始化头部菜单
		initViews();  //初始化布局
		initData();   //初始化数据
	}

	public void initViews() {
		columnView = (ColumnItemView)findViewById(R.id.columnItemView);
		pager = (ViewPager)findViewById(R.id.vpViewPager);
	}

	@Override
	public void initData() {
		header.headLeftTv.setVisibility(View.VISIBLE);
		header.headRightTv.setVisibility(View.INVISIBLE); //头部属性
		header.headTitleTv.setText("我的奖品");      //头部的标题
		
		pageViews=new ArrayList<>();
		pager.setOnPageChangeListener(new PagerChangeListener());

		loadCategories();
	}

	/**加载分类信息*/
	private void loadCategories(){
		categories.add(new CategoryStruct("1","已确定"));
		categories.add(new CategoryStruct("2","未确定"));
		// The dp35 dimension is read in pixels and converted back to dip before initColumn gets it
		// as the column size.
		columnView.initColumn(categories, PhoneUtil.px2dip(mContext, getResources().getDimensionPixelOffset(R.dimen.dp35)), new ColumnSelectListener());
		XAwardUnDoneListView unDoneListView = new XAwardUnDoneListView(mContext);
		XAwardDoneListView donListView = new XAwardDoneListView(mContext);
		unDoneListView.initCatID();
		donListView.initCatID();
		// Order matters: the column labels put 已确定 first, and the done list goes to page 0 to
		// match.
		pageViews.add(donListView);
		pageViews.add(unDoneListView);
		
		setupPager();
	}

	private void setupPager(){
		// The first call builds the adapter on pageViews; later calls only notify it that the same
		// list changed.
		if (pagerAdapter==null){
			pagerAdapter =new ViewPagerAdapter(pageViews);
			pager.setAdapter(pagerAdapter);
		}else{
			pagerAdapter.notifyDataSetChanged();
		}
	}

	private void refreshCurrentPage(){
		// Skips refreshing until an adapter exists, since refreshPage reads pages through it.
		if (pagerAdapter!=null){
			refreshPage(pager.getCurrentItem());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshCurrentPage();
	}

	private void refreshPage(int pos){
		// Position 0 is cast to the done list, and any other position is treated as the undone
		// list.
		if(pos == 0){
			XAwardDoneListView donListView = (XAwardDoneListView) pagerAdapter.getPage(pos);
			donListView.initCatID();
		}else{
			XAwardUnDoneListView unDoneListView = (XAwardUnDoneListView) pagerAdapter.getPage(pos);
			unDoneListView.initCatID();
		}


	}

	public class ColumnSelectListener implements ColumnItemView.OnItemSelectedListener{
		@Override
		public void onItemSelected(View paramView, CategoryStruct paramChannel, int pos) {
			pager.setCurrentItem(pos);
			refreshPage(pos);
		}
	}

	@Override
	public void onClick(View v) {
	}

	public class PagerChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageSelected(int pos) {
			columnView.slidingAround(pos);
			refreshPage(pos);
		}
	}

}
