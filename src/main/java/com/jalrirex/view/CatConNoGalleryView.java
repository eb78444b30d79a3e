/*
 * Shows the category sections for one category id, with no gallery. initCatID clears the container
 * and starts a single request. The callback adds a view for each child category through
 * Navigator.addCategoryViews. When catID is rejected, a toast appears instead and the container
 * stays empty.
 */
package com.jalrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jalrirex.task.ApiRequestTask;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.navigation.Navigator;
import com.jalrirex.model.CategoryStruct;
import com.jalrirex.model.ZhuanTiInfo;
import com.jalrirex.model.request.DaZhuanTiListReq;
import com.jalrirex.model.template.SingleResult;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.garvezo.app.R;

import java.util.List;

/**
 * <p>
 * l_widget_catcon_no_gallery_view布局包含的内容
 * </p>
 */
public class CatConNoGalleryView extends BaseFrameLayout {

	private Context mContext;
	
	private String catID;
	private String source;
	private String tag = "CatConNoGalleryView";

	private LinearLayout mainContainer;
	private List<CategoryStruct> catConList = null;

	public CatConNoGalleryView(Context context) {
		super(context);
		init(context);
	}

	public CatConNoGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CatConNoGalleryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		View view = LayoutInflater.from(context).inflate(
				R.layout.l_widget_catcon_no_gallery_view, this);
		mainContainer=(LinearLayout)view.findViewById(R.id.m_container);
		loadingView=view.findViewById(R.id.loading_view);
	}
	
	public void initCatID(String catid,String pageName,String sour) {
		this.catID = catid;
		this.source=sour;
		this.pageName=pageName;
		// Clearing before the request makes old sections disappear at once, even if the new
		// request fails.
		mainContainer.removeAllViews();
		loadCatConData();
	}

	private void loadCatConData() {
		// When ObjTool.isNotNull rejects catID, no request is sent and no loading view is shown.
		if (ObjTool.isNotNull(catID)) {
			LogUtils.d("loadCatConData" + "  not null" + "  catID=" + catID);
			showLoading(loadingView);
			//大专题分类
			new ApiRequestTask(catConListCallBack).execute(ApiConfig.categoryIndexUrl, new DaZhuanTiListReq(
					catID, "catid,catname,child,description,image,itv_setting,itv_other,full_path",
					"catid,catname,child,description,image,itv_setting,itv_other,full_path", "5",
					"isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,is_weekaward,copyfrom,audiourl,videourl", source));
		}else{
			LogUtils.d("loadCatConData" + " is null" + "  catID=" + catID);
			// Shows a toast and leaves the cleared container empty.
			AppTool.tsMsg(mContext, "栏目ID为空，无法获取数据");
		}
	}


	NetCallBack catConListCallBack=new NetCallBack() {
		@SuppressWarnings("unchecked")
		@Override
		public void onSuccess(Object... obj) {
			disLoading(loadingView);
			if (ObjTool.isNotNull(obj)) {
				// Uses the same cast chain as a SingleResult wrapping ZhuanTiInfo. A result of
				// another type throws ClassCastException.
				catConList = ((ZhuanTiInfo)((SingleResult<ZhuanTiInfo>)obj[0]).getData()).getChildren();
				// 加载所有的专题分类
				Navigator.addCategoryViews(mContext, mainContainer, catConList,source);
			}
		}
		
		@Override
		public void onError(Object... obj) {
			// Hides the loading view and shows the first error argument as text. The container
			// stays empty.
			disLoading(loadingView);
			AppTool.tsMsg(mContext, ""+obj[0]);
		}
	};


	

}
