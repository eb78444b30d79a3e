/*
 * A paged list of prizes in the 已确定 state, built on BasePListView: each page is fetched with the
 * user's auth value and the base class's current page, and the rows are shown with
 * AwardDoneAdapter.
 */
package com.jalrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;

import com.jalrirex.adapter.AwardDoneAdapter;
import com.jalrirex.model.AwardStruct;
import com.jalrirex.task.AwardDoneListTask;
import com.jalrirex.util.user.UserManager;
import com.ocean.net.NetCallBack;

import java.util.List;

/**
 * 我的奖品: 已确定(已兑换)列表
 */
public class XAwardDoneListView extends BasePListView<AwardStruct> {

	public XAwardDoneListView(Context context) {
		super(context);
	}

	public XAwardDoneListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XAwardDoneListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 每次进入页面都从第一页刷新, 只有第一次显示加载视图 */
	public void initCatID() {
		// The reload flag is the opposite of the base class's isLoading.
		reload(!isLoading);
	}

	@Override
	protected void loadData(NetCallBack netCallBack) {
		// The base class's page counter is sent with the auth value, so each call fetches the page
		// the base class is on.
		new AwardDoneListTask(netCallBack).execute(UserManager.getAuth(), currPage);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected List<AwardStruct> parseList(Object obj) {
		// Any result that is not a List yields null, which this class passes to the base class as
		// the parsed list.
		return obj instanceof List ? (List<AwardStruct>) obj : null;
	}

	@Override
	protected BaseAdapter createAdapter(List<AwardStruct> list) {
		return new AwardDoneAdapter(list, mContext);
	}
}
