/*
 * Shows one channel as a tab strip of its subcategories above a ViewPager holding one XHomeViewNew
 * page per subcategory. The category list is first parsed from a file cached under mainColumnDir
 * plus catId, then requested again from categoryUrl. When nothing was cached at start, the success
 * callback re-reads that file. Picking a tab, swiping to a page or resuming the activity reloads
 * the current page's content. Only swipes send a navigation click log, named by buildTitle.
 */
package com.jalrirex.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jalrirex.adapter.ViewPagerAdapter;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.api.Constants;
import com.jalrirex.model.CategoryStruct;
import com.jalrirex.model.ItvOther;
import com.jalrirex.model.request.ColumnListReq;
import com.jalrirex.navigation.Navigator;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.task.ApiRequestTask;
import com.jalrirex.view.ColumnItemView;
import com.jalrirex.view.XHomeViewNew;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.FileTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.StringTool;
import com.garvezo.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日重点
 * 
 */
public class NXJRCDActivity extends BaseActivity {
	private ColumnItemView columnView = null;
	private ViewPager viewPager = null;
	/**
	 * One page view per category, in the same order as categories; the adapter is built over this
	 * list.
	 */
	private List<View> pages = null;
	private ViewPagerAdapter adapter = null;
	/**
	 * Only the success callback sets this, so the check in initData is still false and the request
	 * is always made on create.
	 */
	private boolean loaded = false;
	private String catId = "";
	private String cachedJson = "";
	private String title = "";
    /**
     * currentIndex and currentCategory follow the selected page; currentCategory stays null until
     * categories are shown, which is what onResume checks.
     */
    private int currentIndex = 0;
    private CategoryStruct currentCategory = null;
    private List<CategoryStruct> categories = new ArrayList<CategoryStruct>();  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_jrcd_new);
		init();
	}
	
	private void init(){
		mContext = this;
		title = getIntent().getStringExtra("title");
		catId = getIntent().getStringExtra("catId");
		pageName = title;
		initHeader();
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		columnView = (ColumnItemView) findViewById(R.id.columnItemView);
		viewPager = (ViewPager) findViewById(R.id.vpViewPager);
	}

	@Override
	public void initData() {
		header.headLeftTv.setVisibility(View.VISIBLE);
		header.headTitleTv.setText(title);
		pages = new ArrayList<View>();
		viewPager.setOnPageChangeListener(new PageChangeListener());
		cachedJson = FileTool.readFile(Constants.mainColumnDir + catId);
		if (ObjTool.isNotNull(cachedJson)) {
			parseCategories(cachedJson);
		}

		if (!loaded) {
			LogUtils.i("TabDjActivity:刷新了栏目");
			loadCategories();
		}
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 加载信息
	 */
	NetCallBack dataCallback = new NetCallBack() {
		@Override
		public void onSuccess(Object... obj) {
			dismissProgress();
			loaded = true;
			// If cached categories were already shown at start, the screen is not rebuilt from the
			// refreshed data here.
			if (!ObjTool.isNotNull(cachedJson)) {
				parseCategories(FileTool.readFile(Constants.mainColumnDir + catId));
			}
		}

		@Override
		public void onError(Object... obj) {
			dismissProgress();
			// The first callback argument is shown as toast text.
			AppTool.tsMsg(mContext, "" + obj[0]);
		}
	};

	/**
	 * The raw JSON goes through loadLocalData for categoryUrl, then Navigator turns the result
	 * into the category list; a null result shows nothing.
	 */
	private void parseCategories(String str) {
		// 解析数据
		List<CategoryStruct> categoryStructs = Navigator
				.getCategoryList(ApiRequestTask.loadLocalData(
						ApiConfig.categoryUrl, str));
		if (ObjTool.isNotNull(categoryStructs)) {
			showCategories(categoryStructs);
		}
	}

	/**
	 * 设置栏目等
	 * 
	 * @param results
	 */
	private void showCategories(List<CategoryStruct> results) {
		// categories is replaced, but pages is appended to and the adapter is reused. Only the
		// first page loads data here; the others stay empty until selected.
		categories.clear();
		categories.addAll(results);
        // The first category becomes current, matching the ViewPager's initial position 0.
        currentCategory =categories.get(0);
		columnView.initColumn(categories, 35, new ItemSelectListener());
		for (int i = 0; i < categories.size(); i++) {
			XHomeViewNew xpListView = new XHomeViewNew(mContext);
			if (i==0) {
				xpListView.loadData(categories.get(i).getCatid(), "", getGalleryId(currentCategory),StringTool.getParentCatName(currentCategory.getFull_path()), pageName,"",false);
			}
			pages.add(xpListView);
		}
		setupAdapter();
	}
	
	/**
     * 获取栏目中 slide_catid 对应的轮播图栏目id
     * @param cs
     * @return 未找到时为空串
     */
	private String getGalleryId(CategoryStruct cs){
		// Returns the value of the first itv_other entry whose type is "slide_catid". With entries
		// of type "title" and then "slide_catid" with value "88", the result is "88"; with no
		// match, or a null category, it is the empty string.
		String galleryId = "";
		if (ObjTool.isNotNull(cs) && ObjTool.isNotNull(cs.getItv_other())) {
			for (ItvOther io : cs.getItv_other()) {
				if ("slide_catid".equals(io.getType())) {
					galleryId = io.getValue();
					break;
				}
			}
		}
		return galleryId;
	}
	
	/**
	 * 获取栏目
	 * 
	 */
	private void loadCategories(){
		// The loading indicator appears only when no cached file exists; otherwise the cached tabs
		// stay visible during the refresh.
		if (!ObjTool.isNotNull(FileTool.readFile(Constants.mainColumnDir + catId))) {
			showLoading();
		}
		// The second request argument names the category fields the response should contain.
		new ApiRequestTask(dataCallback).execute(ApiConfig.categoryUrl, new ColumnListReq(catId,"catid,catname,child,description,image,itv_setting,itv_other,full_path"));
	}

	@Override
	protected void onResume() {
		super.onResume();
        // Reloads the current page on every resume, including the first one after onCreate when
        // the cache has filled the pager.
        if (ObjTool.isNotNull(currentCategory)) {
    		((XHomeViewNew) adapter.getPage(currentIndex)).loadData(categories.get(currentIndex).getCatid(), "", getGalleryId(currentCategory),StringTool.getParentCatName(currentCategory.getFull_path()), pageName,"",false);
		}
		
	}
	
	private void setupAdapter() {
		// The first call creates and attaches the adapter; later calls only notify it of changes
		// to pages.
		if (adapter == null) {
			adapter = new ViewPagerAdapter(pages);
			viewPager.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	public class ItemSelectListener implements ColumnItemView.OnItemSelectedListener {
		@Override
		public void onItemSelected(View paramView,
				CategoryStruct paramChannel, int pos) {
			// When pos differs from the current page, ViewPager also reports onPageSelected, so
			// selectPage loads the page and logs a click as well.
			viewPager.setCurrentItem(pos);
            currentIndex = pos;
            currentCategory = categories.get(pos);
			((XHomeViewNew) adapter.getPage(pos)).loadData(categories.get(pos).getCatid(), "",getGalleryId(currentCategory), StringTool.getParentCatName(currentCategory.getFull_path()), pageName,"",false);

		}
	}

	public class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int pos) {
			LogUtils.e(title + "----" + pos);
			// Keeps the tab strip's highlight in step with pages changed by swiping.
			columnView.slidingAround(pos);
            selectPage(pos);
		}

	}
	
	
	/**
	 * 拼装pageName   :主栏目名字_二级栏目名字
	 * @param catName
	 * @return
	 */
	private String buildTitle(String  catName){
		// For example, title "新闻" and catName "本地" give "新闻_本地".
		return  title+"_"+catName;
	}

	/**
	 * 被选中的栏目:导航tag点击统计
	 * 
	 * @param pos
	 */
	private void selectPage(int pos) {
		currentIndex = pos;
        currentCategory = categories.get(pos);
		((XHomeViewNew) adapter.getPage(pos)).loadData(categories.get(pos).getCatid(), "", getGalleryId(currentCategory),
				StringTool.getParentCatName(currentCategory.getFull_path()), pageName, "", false);
		// 导航点击统计
		clickInfo.setLabel(buildTitle(currentCategory.getCatname()));
		MATool.getInstance().sendActionLog(mContext,
				buildTitle(currentCategory.getCatname()), "nav_click",
				JSONHelper.toJSON(clickInfo));
	}

	
	

}
