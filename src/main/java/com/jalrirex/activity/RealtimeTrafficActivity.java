/*
 * Lists live road-traffic items in a two-column grid, with pull-down refresh, pull-up paging and a
 * header popup that switches category. loadRoads fetches page 1, and on the first call only it
 * also fetches the category list. loadMoreRoads fetches the next page. Separate NetCallBack fields
 * handle each response: roadListCallback replaces the grid, loadMoreCallback appends to it, and
 * categoryCallback rebuilds the parallel name and id lists that the popup and its click handler
 * index by position. catId, pageIndex and the static currentCategory are shared between these
 * paths. "115" stands in whenever no category id is set.
 */
package com.jalrirex.activity;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.adapter.RoadAdapter;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.activity.user.UserCenterActivity;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.util.user.UserManager;
import com.jalrirex.model.CategoryStruct;
import com.jalrirex.model.LiveItemStruct;
import com.jalrirex.model.request.ColumnListReq;
import com.jalrirex.model.request.RoadListReq;
import com.jalrirex.model.response.ColumnListData;
import com.jalrirex.model.response.RoadInfoData;
import com.jalrirex.model.template.ObjResult;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.task.ApiRequestTask;
import com.jalrirex.view.popupwindow.PopupWindowStreet;
import com.handmark.pulltorefresh.library.PullToRefreshView;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;
import com.ocean.util.TranTool;
import com.garvezo.app.CustomApplication;
import com.garvezo.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 实时路况
 */
public class RealtimeTrafficActivity extends BaseActivity {
	private PopupWindowStreet streetPopup;
	private GridView gridView;
	private ImageView avatarView;
	private TextView titleView;
	private RelativeLayout headLayout;
	private LinearLayout rootLayout;

	private WindowManager windowManager;

	/**
	 * Owned by roadListCallback, which replaces it. loadMoreCallback appends to the same list, and
	 * the adapter and click listener read that same list.
	 */
	private List<LiveItemStruct> roadItems;
	private List<CategoryStruct> categories;// 分类
	/**
	 * categoryNames and categoryIds are parallel lists, with entry i of each describing the same
	 * popup row.
	 */
	private ArrayList<String> categoryNames;
	private ArrayList<String> categoryIds;
	private RoadAdapter roadAdapter;

	/**
	 * Set from the "catid" extra, then from the popup selection. While null, requests use "115".
	 */
	private String catId;// 父级id

	/**
	 * 1-based page number sent with each road request of 15 items.
	 */
	private int pageIndex = 1;

	private ImageView toggleButton;
	private RelativeLayout trafficLayout;


	/**
	 * Static, so PopupWindowStreet can read it; onCreate resets it, so each visit starts at index 0,
	 * "全部".
	 */
	public static int currentCategory = 0;// 当前选中的分类下标



	private View loadingView;


	private PullToRefreshView pullRefreshView;

	/**
	 * Makes the category request and the loading view happen only on the first loadRoads call;
	 * later refreshes fetch just the road list.
	 */
	private boolean firstLoad = true;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_traffic);
		// initViews must run before loadRoads, which needs loadingView and catId; initData only
		// sets up grid spacing and click listeners.
		currentCategory = 0;
		pageName = "路况";
		initViews();
		loadRoads();
		initData();
	}

	private void loadRoads() {
		// Any refresh or category switch restarts paging at page 1.
		pageIndex = 1;
		if (firstLoad) {
			showView(loadingView);
			showLoading();
			firstLoad = false;
			new ApiRequestTask(categoryCallback).execute(ApiConfig.categoryUrl, new ColumnListReq((catId == null ? "115" : catId),
					"catid,catname,child,description,image,itv_setting,itv_other,full_path"));
		}
		new ApiRequestTask(roadListCallback).execute(ApiConfig.roadInfoUrl, new RoadListReq((catId == null ? "115" : catId),
				"catid,catname,child,description,image,itv_setting,itv_other,full_path", 15, pageIndex));
	}

	private void loadMoreRoads() {
		// If no first page has arrived yet, a pull-up closes the footer spinner and falls back to
		// a fresh page-1 load instead of asking for page 2.
		if (roadItems == null) {
			pullRefreshView.onFooterRefreshComplete();
			loadRoads();
			return;
		}
		// Incremented before the request and decremented again in loadMoreCallback.onError. After
		// page 1, a pull-up asks for page 2, and a failure puts it back to 1.
		pageIndex++;
		new ApiRequestTask(loadMoreCallback).execute(ApiConfig.roadInfoUrl,
				new RoadListReq((catId == null ? "115" : catId),
						"catid,catname,child,description,image,itv_setting,itv_other,full_path", 15, pageIndex));
	}

	@Override
	public void initViews() {
		// 取出父分类id
		if (ObjTool.isNotNull(getIntent().getExtras())) {
			catId = getIntent().getExtras().getString("catid");
		}

		avatarView = (ImageView) findViewById(R.id.rightImage);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("全部");
		headLayout = (RelativeLayout) findViewById(R.id.head);

		rootLayout = (LinearLayout) findViewById(R.id.root_view);
		gridView = (GridView) findViewById(R.id.gridView);
		loadingView = findViewById(R.id.loading_view);
		toggleButton = (ImageView) findViewById(R.id.btn_right);
		trafficLayout = (RelativeLayout) findViewById(R.id.traffic);

		pullRefreshView = (PullToRefreshView) findViewById(R.id.scroll_w);
		pullRefreshView.setEnablePullLoadMoreDataStatus(true);
		pullRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				loadRoads();
			}
		});
		pullRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				loadMoreRoads();
			}
		});

		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		toggleButton.setOnClickListener(this);

	}

	@Override
	public void initData() {
		avatarView.setOnClickListener(this);
		titleView.setOnClickListener(this);
		gridView.setNumColumns(2);
		gridView.setHorizontalSpacing(PhoneUtil.dip2px(mContext, 14));
		gridView.setVerticalSpacing(PhoneUtil.dip2px(mContext, 15));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title:
			showStreetPopup();
			break;
		case R.id.rightImage:
			TranTool.toAct(mContext, UserCenterActivity.class);
			break;
		case R.id.btn_right:
			// Animates a fraction from 0 to 1 over 300 ms to collapse trafficLayout to zero
			// height.
			ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f);
			valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					IntEvaluator intEvaluator = new IntEvaluator();
					// The start height is read again on every frame, so each step moves from the
					// already shrunken height. The height reaches 0 when the fraction reaches 1.
					Integer evaluate = intEvaluator.evaluate(valueAnimator.getAnimatedFraction(), trafficLayout.getHeight(), 0);
					trafficLayout.getLayoutParams().height = evaluate;
					trafficLayout.requestLayout();
				}
			});
			valueAnimator.setDuration(300);
			valueAnimator.start();
			break;
		default:
			break;
		}
	}

	/**
	 * 地域选择的popupwindow
	 */
	private void showStreetPopup() {

		// The popup is built from the categoryNames list held at first open, and built again once the
		// categories have arrived.
		if (streetPopup == null) {
			streetPopup = new PopupWindowStreet(mContext, categoryNames);
		}
		streetPopup.setOutsideTouchable(true);
		streetPopup.setWidth(windowManager.getDefaultDisplay().getWidth());
		streetPopup.showAsDropDown(headLayout, 0, 0);
		// The listener is attached again on every open, and the newest one replaces the previous.
		streetPopup.setOnClickListener(new PopupWindowStreet.onClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping the category that is already selected just closes the popup and makes no
				// request.
				if (currentCategory == position) {
					streetPopup.dismiss();
				} else {
					showLoading();
					currentCategory = position;
					streetPopup.notifyDataChanged();
					streetPopup.dismiss();
					// categoryIds and categoryNames share positions, so position 0 selects "全部"
					// with id "115".
					catId = categoryIds.get(position);
					titleView.setText(categoryNames.get(position));
					// firstLoad is already false here, so this reloads only page 1 of the road
					// list for the new catId.
					loadRoads();
					OnClickInfo on = new OnClickInfo();
					on.setLabel(categoryNames.get(position));
					// 统计
					MATool.getInstance().sendActionLog(mContext, "路况", "btn_click", JSONHelper.toJSON(on));
				}
			}
		});
	}

	/*
	 * 路况回调
	 */
	NetCallBack roadListCallback = new NetCallBack() {

		@Override
		public void onError(Object... obj) {
			pullRefreshView.onHeaderRefreshComplete();
			dismissProgress();
			hideView(loadingView);
			dismissProgress();
			// The first callback argument is expected to be an ObjResult, and its message is shown
			// as a toast.
			ObjResult oResult = (ObjResult) obj[0];
			AppTool.tlMsg(mContext, oResult.getMessage() + "");

		}

		@Override
		public void onSuccess(Object... obj) {
			dismissProgress();
			dismissProgress();
			pullRefreshView.onHeaderRefreshComplete();
			hideView(loadingView);
			SingleResult<RoadInfoData> result = (SingleResult<RoadInfoData>) obj[0];
			// Replaces the list and builds a new adapter, so a refresh or category switch drops
			// all pages loaded earlier.
			roadItems = result.getData().getChildren();
			// tempList refers to the same list as roadItems, so items appended by loadMoreCallback
			// can also be clicked.
			final List<LiveItemStruct> tempList = roadItems;
			roadAdapter = new RoadAdapter(mContext, roadItems);
			gridView.setAdapter(roadAdapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					LiveItemStruct roadInfoStruct = tempList.get(position);
					// Passes the clicked item's fields, plus the whole item as "liStruct", to
					// VideoZBActivity.
					Bundle bundle = new Bundle();
					bundle.putString("title", roadInfoStruct.getTitle());
					bundle.putString("playBillID", roadInfoStruct.getPlaybillid());
					bundle.putString("catID", roadInfoStruct.getCatid());
					bundle.putString("conID", roadInfoStruct.getId());
					bundle.putString("android_url", roadInfoStruct.getAndroid_url());
					bundle.putString("ios_url_hf", roadInfoStruct.getIos_url());
					bundle.putSerializable("liStruct", roadInfoStruct);
					TranTool.toAct(mContext, VideoZBActivity.class, bundle);
				}
			});
		}
	};

	/*
	 * 加载更多路况回调
	 */
	NetCallBack loadMoreCallback = new NetCallBack() {

		@Override
		public void onError(Object... obj) {
			pullRefreshView.onFooterRefreshComplete();
			pageIndex--;
			hideView(loadingView);
			ObjResult oResult = (ObjResult) obj[0];
			AppTool.tlMsg(mContext, oResult.getMessage() + "");

		}

		@Override
		public void onSuccess(Object... obj) {
			pullRefreshView.onFooterRefreshComplete();
			hideView(loadingView);
			SingleResult<RoadInfoData> result = (SingleResult<RoadInfoData>) obj[0];
			List<LiveItemStruct> tempList = result.getData().getChildren();
			// The adapter was built on roadItems, so appending to it and notifying shows the new
			// page without replacing the adapter.
			roadItems.addAll(tempList);
			roadAdapter.notifyDataSetChanged();
		}
	};

	/*
	 * 一级分类回调
	 */
	NetCallBack categoryCallback = new NetCallBack() {
		@Override
		public void onError(Object... obj) {
			hideView(loadingView);
			dismissProgress();
			ObjResult oResult = (ObjResult) obj[0];
			AppTool.tlMsg(mContext, oResult.getMessage() + "");

		}

		@Override
		public void onSuccess(Object... obj) {
			hideView(loadingView);
			dismissProgress();
			SingleResult<ColumnListData> result = (SingleResult<ColumnListData>) obj[0];
			categories = result.getData().getChildren();
			if (ObjTool.isNotNull(categories)) {
				// With categories A (id 7) and B (id 9), names become [全部, A, B] and ids become
				// [115, 7, 9].
				categoryNames = new ArrayList<String>();
				categoryIds = new ArrayList<String>();
				categoryNames.add("全部");
				categoryIds.add("115");
				for (CategoryStruct categoryStruct : categories) {
					categoryNames.add(categoryStruct.getCatname());
					categoryIds.add(categoryStruct.getCatid());
				}
				// Dropping the popup makes the next showStreetPopup build a new one from the fresh
				// names.
				streetPopup = null;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// 替换成账号设置的用户头像
		if (UserManager.isLoggedIn()) {
			CustomApplication.instance.getImageLoader()
					.displayImage(UserManager.getUser().getAvatar(), avatarView, CustomApplication.avatarImageOptions, CustomApplication.appState);
		} else {
			avatarView.setImageResource(R.drawable.def_user);
		}
	}

}
