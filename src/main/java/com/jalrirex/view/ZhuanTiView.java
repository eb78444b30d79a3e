/*
 * Category home page: loadData shows the cached response for the category at once when one exists,
 * or a loading view when not, then always requests fresh data. showData builds category views
 * through Navigator from the response children, replacing what was shown only when there are
 * children. Pull-to-refresh reruns the same request with the stored values.
 */
package com.jalrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.api.Constants;
import com.jalrirex.model.ZhuanTiInfo;
import com.jalrirex.model.request.DaZhuanTiListReq;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.navigation.Navigator;
import com.jalrirex.task.ApiRequestTask;
import com.jalrirex.view.refresh.PtrClassicFrameLayout;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.FileTool;
import com.ocean.util.ObjTool;
import com.garvezo.app.R;

/**
 * 大合集(专题): 先显示缓存, 再请求栏目主页列表, 按分类显示, 下拉刷新
 */
public class ZhuanTiView extends BaseFrameLayout {

	/**
	 * Field lists sent with the request: the category fields are sent for two parameters and the
	 * content fields for another.
	 */
	private static final String CAT_FIELDS = "catid,catname,child,description,image,itv_setting,itv_other,full_path";
	private static final String CON_FIELDS = "isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,is_weekaward,copyfrom,audiourl,videourl";
	private PtrClassicFrameLayout refreshLayout;
	private LinearLayout mainContainer;
	private String catId, menuId, source;
	private boolean isZhengWu, isPush;

	public ZhuanTiView(Context context) {
		super(context);
		init(context);
	}

	public ZhuanTiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ZhuanTiView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.view_zhuanti, this, true);
		loadingView = view.findViewById(R.id.loading_view);
		mainContainer = (LinearLayout) view.findViewById(R.id.main_container);
		refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.pulltorefresh);
		refreshLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				requestData();
			}
		});
		refreshLayout.disableWhenHorizontalMove(true);
	}

	public void loadData(String catId, String menuId, String cat, String pageName, boolean isZhengWu, boolean isPush,
			String source) {
		this.catId = catId;
		this.menuId = menuId;
		this.wCat = cat;
		this.pageName = pageName;
		this.isZhengWu = isZhengWu;
		this.isPush = isPush;
		this.source = source;
		// A missing category id stops here: no cache read, no request, only a toast.
		if (!ObjTool.isNotNull(catId)) {
			AppTool.tsMsg(mContext, "栏目ID为空，无法获取数据");
			return;
		}
		// 先显示缓存
		String cache = FileTool.readFile(Constants.listContentDir + catId);
		// Cached text is parsed as a reply to the category index URL, giving the same object shape
		// as a network reply, so showData treats both alike.
		if (ObjTool.isNotNull(cache)) {
			showData(ApiRequestTask.loadLocalData(ApiConfig.categoryIndexUrl, cache));
		} else {
			// The loading view appears only when there is no cache to show.
			showLoading(loadingView);
		}
		// Runs after the cache display, so fresh data replaces the cached views when it arrives.
		requestData();
	}

	private void requestData() {
		new ApiRequestTask(callBack).execute(ApiConfig.categoryIndexUrl,
				new DaZhuanTiListReq(catId, CAT_FIELDS, CAT_FIELDS, "5", CON_FIELDS, source));
	}

	@SuppressWarnings("unchecked")
	private void showData(Object obj) {
		if (obj instanceof SingleResult) {
			ZhuanTiInfo info = ((SingleResult<ZhuanTiInfo>) obj).getData();
			// Empty children leave the current views in place, so an empty reply does not wipe the
			// cached page.
			if (info != null && ObjTool.isNotNull(info.getChildren())) {
				mainContainer.removeAllViews();
				Navigator.addCategoryViews(mContext, mainContainer, info.getChildren(), source);
			}
		}
	}

	NetCallBack callBack = new NetCallBack() {
		@Override
		public void onSuccess(Object... obj) {
			// Both callbacks hide the loading view and end any pull, whether the request came from
			// loadData or a refresh.
			disLoading(loadingView);
			refreshLayout.refreshComplete();
			if (ObjTool.isNotNull(obj)) {
				showData(obj[0]);
			}
		}

		@Override
		public void onError(Object... obj) {
			disLoading(loadingView);
			refreshLayout.refreshComplete();
			AppTool.tsMsg(mContext, "" + obj[0]);
		}
	};
}
