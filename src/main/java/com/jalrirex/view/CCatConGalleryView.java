/*
 * Builds a gallery above a stack of category sections from two requests run one after the other.
 * loadData stores the ids and starts the gallery content request. Its success saves topGalleryList
 * and only then starts the category request. That request's success fills catConList and calls
 * updateConListData, which feeds both lists into the views. If the first request fails or returns
 * null, the category request is never made.
 */
package com.jalrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jalrirex.task.ApiRequestTask;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.api.Constants;
import com.jalrirex.navigation.Navigator;
import com.jalrirex.model.CategoryStruct;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.ZhuanTiInfo;
import com.jalrirex.model.request.ConListReq;
import com.jalrirex.model.request.DaZhuanTiListReq;
import com.jalrirex.model.template.SingleResult;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.garvezo.app.R;

import java.util.List;

public class CCatConGalleryView extends BaseFrameLayout {

	private String catID;
	private String galleryID;
	private AutoNoSwitchGallery gallery;
	private LinearLayout mainContainer;
	private Context mContext;
	private String source;
	private List<ContentStruct> topGalleryList;
	private List<CategoryStruct> catConList = null;

	public CCatConGalleryView(Context context) {
		super(context);
		// source stays empty until loadData supplies one.
		source="";
		init(context);
	}

	public CCatConGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		source="";
		init(context);
	}

	public CCatConGalleryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		source="";
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		View view = LayoutInflater.from(context).inflate(
				R.layout.l_widget_catcon_gallery_view, this);
		gallery = (AutoNoSwitchGallery) view.findViewById(R.id.auto_gallery);
		mainContainer = (LinearLayout) view.findViewById(R.id.m_container);
		loadingView=view.findViewById(R.id.loading_view);
	}

	/**
	 * pageName goes into the inherited field, and updateConListData later uses it as the prefix of
	 * the gallery's wCat.
	 */
	public void loadData(String catID, String galleryID, String pageName,String sour) {
		this.catID = catID;
		this.galleryID = galleryID;
		this.pageName=pageName;
		this.source=sour;
		loadGalleryData();
	}

	/**
	 * 大专题图片推荐列表
	 */
	private void loadGalleryData() {
		showLoading(loadingView);
		// Requests page 1 with 15 items for galleryID, using the first channel key and the listed
		// content fields.
		new ApiRequestTask(conListCallBack).execute(ApiConfig.listsUrl, new ConListReq(galleryID, source, 15, 1,
				Constants.channelKeys[0], "isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,is_weekaward,copyfrom,audiourl,videourl"));
	}
	
	private void loadMenusData() {
		// Requests the category tree for catID, passing two identical category field lists, the
		// "5" argument and the content field list.
		new ApiRequestTask(catConListCallBack).execute(ApiConfig.categoryIndexUrl, new DaZhuanTiListReq(
				catID, "catid,catname,child,description,image,itv_setting,itv_other,full_path",
				"catid,catname,child,description,image,itv_setting,itv_other,full_path", "5",
				"isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,is_weekaward,copyfrom,audiourl,videourl", source));
		
	}
	
	NetCallBack conListCallBack=new NetCallBack() {
		
		@Override
		public void onSuccess(Object... obj) {
			disLoading(loadingView);
			// With a null result the chain stops here, and the loading view is already hidden.
			if(ObjTool.isNotNull(obj)){
				// 图片推荐
				topGalleryList = Navigator.getContentList(obj[0]);
				loadMenusData();
			}
		}
		
		@Override
		public void onError(Object... obj) {
			disLoading(loadingView);
			// Shows the first error argument as text, and the category request is never made.
			AppTool.tsMsg(mContext, obj[0]+"");
		}
	};
	
	NetCallBack catConListCallBack=new NetCallBack() {
		@SuppressWarnings("unchecked")
		@Override
		public void onSuccess(Object... obj) {
			disLoading(loadingView);
			if (ObjTool.isNotNull(obj)) {
				// obj[0] is cast as a SingleResult wrapping a ZhuanTiInfo, and its children become
				// the sections. A result of any other type throws ClassCastException.
				catConList = ((ZhuanTiInfo)((SingleResult<ZhuanTiInfo>)obj[0]).getData()).getChildren();
				updateConListData();
			}
		}
		
		@Override
		public void onError(Object... obj) {
			// The loading view was already dismissed in conListCallBack, so only the message is
			// shown.
			AppTool.tsMsg(mContext, ""+obj[0]);
		}
	};
	



	void updateConListData() {
		disLoading(loadingView);
		// The gallery's wCat is pageName plus a fixed suffix, and topGalleryList comes from the
		// first request.
		gallery.setData(topGalleryList,pageName,pageName+"_大图推荐",source);		
		// 加载所有的专题分类
		Navigator.addCategoryViews(mContext, mainContainer, catConList,source);
	}
	
}
