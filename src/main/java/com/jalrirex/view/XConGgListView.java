/*
 * Paged list of announcements on BasePListView: loadData requests 15 items per page of the given
 * category, parseList and item clicks go through Navigator, and items render with AdListAdapter.
 */
package com.jalrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;

import com.jalrirex.adapter.AdListAdapter;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.api.Constants;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.request.ConListReq;
import com.jalrirex.navigation.Navigator;
import com.jalrirex.task.ApiRequestTask;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;

import java.util.List;

/**
 * 公告列表
 */
public class XConGgListView extends BasePListView<ContentStruct> {

	public String catId;
	private String source;

	public XConGgListView(Context context) {
		super(context);
	}

	public XConGgListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XConGgListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void initCatID(String catId, String pageName, String source) {
		this.catId = catId;
		this.pageName = pageName;
		this.source = source;
		// Fixed label passed to Navigator with each opened item.
		wCat = "公告";
		reload(true);
	}

	@Override
	protected void loadData(NetCallBack netCallBack) {
		// Without a category id no request is made and netCallBack is not called; only a toast is
		// shown.
		if (ObjTool.isNotNull(catId)) {
			// The last argument names the content fields the request asks for.
			new ApiRequestTask(netCallBack).execute(ApiConfig.listsUrl, new ConListReq(catId, source, 15, currPage, Constants.channelKeys[0],
					"id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,contenttype"));
		} else {
			AppTool.tsMsg(mContext, "栏目ID为空，无法获取数据");
		}
	}

	@Override
	protected List<ContentStruct> parseList(Object obj) {
		return Navigator.getContentList(obj);
	}

	@Override
	protected BaseAdapter createAdapter(List<ContentStruct> list) {
		return new AdListAdapter(list, mContext);
	}

	@Override
	protected void onItemClick(View view, ContentStruct item, int index) {
		// Opens the item with this view's pageName, wCat and source.
		Navigator.openContent(mContext, item, pageName, wCat, source);
	}
}
