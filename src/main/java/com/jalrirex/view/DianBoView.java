/*
 * A 点播 page that shows a banner gallery above a two-column grid of video categories, with
 * pull-to-refresh. loadLiveData stores the two column ids and the source, then calls loadData, so
 * it must run before a pull can fetch anything. A pull calls loadData again with the stored
 * values. loadData sends up to two requests: bannerCallback fills or hides the gallery, and
 * vodCallback ends the refresh and rebuilds the grid through showVodCategories.
 */
package com.jalrirex.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.jalrirex.activity.ZhuanTiSmallActivity;
import com.jalrirex.adapter.CategoryAdapter3;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.api.Constants;
import com.jalrirex.model.CateEntity;
import com.jalrirex.model.CateListStruct;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.request.ConListReq;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.navigation.Navigator;
import com.jalrirex.task.ApiRequestTask;
import com.jalrirex.view.refresh.PtrClassicFrameLayout;
import com.ocean.net.NetCallBack;
import com.ocean.util.ObjTool;
import com.ocean.util.TranTool;
import com.garvezo.app.R;

import java.util.List;

/**
 * 点播页: 大图推荐 + 点播分类(两列), 下拉刷新
 */
public class DianBoView extends BaseFrameLayout {

	/**
	 * Comma-separated list of content fields sent with both requests.
	 */
	private static final String FIELDS = "isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,is_weekaward,copyfrom,audiourl,videourl";
	private PtrClassicFrameLayout refreshLayout;
	private AutoNoSwitchGalleryStyle2 gallery;
	private LinearLayout vodLayout;
	/**
	 * Set by loadLiveData and reused on every pull-to-refresh.
	 */
	private String bannerCatid, catlistCatid, source;

	public DianBoView(Context context) {
		super(context);
		init(context);
	}

	public DianBoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DianBoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		pageName = "点播";
		View view = LayoutInflater.from(context).inflate(R.layout.view_dianbo, this, true);
		gallery = (AutoNoSwitchGalleryStyle2) view.findViewById(R.id.dianbo_gallery);
		vodLayout = (LinearLayout) view.findViewById(R.id.dianbo_layout);
		refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.pulltorefresh);
		refreshLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				loadData();
			}
		});
		// Stops the refresh layout from reacting to mostly horizontal drags, such as swiping the
		// gallery.
		refreshLayout.disableWhenHorizontalMove(true);
	}

	/**
	 * @param bannerCatid 大图推荐栏目
	 * @param catlistCatid 点播分类栏目
	 */
	public void loadLiveData(String bannerCatid, String catlistCatid, String source) {
		this.bannerCatid = bannerCatid;
		this.catlistCatid = catlistCatid;
		this.source = source;
		loadData();
	}

	/**
	 * A blank banner id hides the gallery without a request. A blank category id ends the refresh
	 * at once, since no vodCallback will arrive to end it.
	 */
	private void loadData() {
		if (ObjTool.isNotNull(bannerCatid)) {
			new ApiRequestTask(bannerCallback).execute(ApiConfig.listsUrl,
					new ConListReq(bannerCatid, source, 5, 1, Constants.channelKeys[0], FIELDS));
		} else {
			gallery.setVisibility(GONE);
		}
		if (ObjTool.isNotNull(catlistCatid)) {
			new ApiRequestTask(vodCallback).execute(ApiConfig.categorysUrl,
					new ConListReq(catlistCatid, source, 15, 1, Constants.channelKeys[0], FIELDS));
		} else {
			refreshLayout.refreshComplete();
		}
	}

	NetCallBack bannerCallback = new NetCallBack() {
		@Override
		public void onSuccess(Object... obj) {
			// Turns the first result object into a content list; when no result arrives, the list
			// is null and the gallery is hidden.
			List<ContentStruct> list = ObjTool.isNotNull(obj) ? Navigator.getContentList(obj[0]) : null;
			if (ObjTool.isNotNull(list)) {
				gallery.setVisibility(VISIBLE);
				// The gallery gets the page name, the section label "大图推荐" and the source along
				// with the list.
				gallery.setData(list, pageName, "大图推荐", source);
			} else {
				gallery.setVisibility(GONE);
			}
		}

		@Override
		public void onError(Object... obj) {
			gallery.setVisibility(GONE);
		}
	};

	NetCallBack vodCallback = new NetCallBack() {
		@SuppressWarnings("unchecked")
		@Override
		public void onSuccess(Object... obj) {
			// Only this request ends the pull-to-refresh animation, whether it succeeds or fails.
			refreshLayout.refreshComplete();
			SingleResult<CateListStruct> result = ObjTool.isNotNull(obj) ? (SingleResult<CateListStruct>) obj[0] : null;
			// Every level must be present: the result, its data and a children list that ObjTool
			// accepts. Otherwise the grid built earlier stays as it is.
			if (result != null && result.getData() != null && ObjTool.isNotNull(result.getData().getChildren())) {
				showVodCategories(result.getData().getChildren());
			}
		}

		@Override
		public void onError(Object... obj) {
			refreshLayout.refreshComplete();
		}
	};

	/**
	 * Only the first top-level category is used; the grid shows its children.
	 */
	private void showVodCategories(List<CateEntity> list) {
		// Old views are removed before the check below, so a refresh whose first category has no
		// children leaves the area empty.
		vodLayout.removeAllViews();
		if (!ObjTool.isNotNull(list.get(0).getChildren())) {
			return;
		}
		final List<CateEntity> childrenList = list.get(0).getChildren();
		NoScrollGridView gridView = new NoScrollGridView(mContext);
		gridView.setNumColumns(2);
		gridView.setGravity(Gravity.CENTER);
		// One dp10 value sets the row spacing, the column spacing and all four paddings.
		int padding = getResources().getDimensionPixelOffset(R.dimen.dp10);
		gridView.setHorizontalSpacing(padding);
		gridView.setVerticalSpacing(padding);
		gridView.setPadding(padding, padding, padding, padding);
		gridView.setSelector(R.drawable.transparent_drawable);
		gridView.setAdapter(new CategoryAdapter3(mContext, childrenList));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putString("catId", childrenList.get(position).getCatid());
				bundle.putString("menu_id", childrenList.get(position).getMenu_id());
				bundle.putString("title", childrenList.get(position).getCatname());
				bundle.putString("source", source);
				// The page name passed on is this page's name, an underscore and the category
				// name, so clicking category "X" on this page sends "点播_X".
				bundle.putString("pageName", pageName + "_" + childrenList.get(position).getCatname());
				TranTool.toAct(mContext, ZhuanTiSmallActivity.class, bundle);
			}
		});
		// The title view is added before the grid, so it sits above it in the vertical layout.
		vodLayout.addView(LayoutInflater.from(mContext).inflate(R.layout.view_shipin_db_title, null));
		vodLayout.addView(gridView);
	}
}
