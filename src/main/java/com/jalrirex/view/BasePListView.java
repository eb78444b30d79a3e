/*
 * Generic paged pull-to-refresh list. Subclasses supply loadData for the page in currPage,
 * parseList to pull items from the response, and createAdapter; conList is the shared backing
 * list. A pull-down or reload sets currPage to 1 and replaces conList through
 * conListRefreshCallBack. A pull-up increments currPage and appends through
 * conListLoadMoreCallBack. After a load, pull-up is switched off once the list holds fewer than
 * currPage*15 items.
 */
package com.jalrirex.view;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.garvezo.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页下拉列表的公共部分(同XConPListView/NXCommodityPListView): 布局view_p_conlist,
 * 每页15条, 下拉刷新第一页, 上拉加载下一页
 */
public abstract class BasePListView<T> extends BaseFrameLayout {

	protected PullToRefreshListView pullToRefreshListView = null;
	protected int currPage = 1;
	protected List<T> conList = new ArrayList<T>();
	protected BaseAdapter conListAdapter = null;
	public boolean isLoading = false;

	public BasePListView(Context context) {
		super(context);
		init(context);
	}

	public BasePListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BasePListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.view_p_conlist, this);
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListView);
		// loadingView is the base class field, so showLoading and disLoading in reload and the
		// refresh callbacks act on this view.
		loadingView = view.findViewById(R.id.loading_view);
		// view_p_conlist也放了XConPListView用的视图, 这里不用
		View other = view.findViewById(R.id.loading_view_gengxing);
		if (other != null) other.setVisibility(GONE);
		other = view.findViewById(R.id.homeViewNew);
		if (other != null) other.setVisibility(GONE);
		// BOTH enables pull-down refresh and pull-up loading until a short page switches pull-up
		// off.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.setOnRefreshListener(new RefreshListener());
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 第0行是下拉列表的头
				if (position - 1 >= 0 && position - 1 < conList.size()) {
					// Row 0 of the list is the pull header, so positions are shifted by one:
					// position 3 maps to conList item 2, and rows outside conList are ignored.
					BasePListView.this.onItemClick(view, conList.get(position - 1), position - 1);
				}
			}
		});
	}

	/** 加载当前页 currPage */
	protected abstract void loadData(NetCallBack netCallBack);

	/** 从返回结果取出列表 */
	protected abstract List<T> parseList(Object obj);

	protected abstract BaseAdapter createAdapter(List<T> list);

	/** 点击列表项, 默认不处理 */
	protected void onItemClick(View view, T item, int index) {
	}

	/** 从第一页重新加载 */
	protected void reload(boolean showLoading) {
		// currPage must be set before loadData, since subclasses load the page it names.
		currPage = 1;
		if (showLoading) {
			showLoading(loadingView);
		}
		loadData(conListRefreshCallBack);
	}

	public void showList() {
		// The adapter is created once around conList; later calls only notify it, because the same
		// list object is changed in place.
		if (conListAdapter == null) {
			conListAdapter = createAdapter(conList);
			pullToRefreshListView.setAdapter(conListAdapter);
		} else {
			conListAdapter.notifyDataSetChanged();
		}
	}

	NetCallBack conListRefreshCallBack = new NetCallBack() {
		@Override
		public void onSuccess(Object... obj) {
			isLoading = true;
			disLoading(loadingView);
			pullToRefreshListView.onRefreshComplete();
			// A refresh replaces all items, and a null result leaves the list empty.
			conList.clear();
			List<T> list = ObjTool.isNotNull(obj) ? parseList(obj[0]) : null;
			if (list != null) {
				conList.addAll(list);
			}
			showList();
			// Fewer items than full pages means the end was reached. For example, on page 1 a
			// result of 9 items is below 15, so only pull-down stays enabled.
			if (conList.size() < currPage * 15) {
				pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
		}

		@Override
		public void onError(Object... obj) {
			disLoading(loadingView);
			pullToRefreshListView.onRefreshComplete();
			AppTool.tsMsg(mContext, obj[0] + "");
		}
	};

	NetCallBack conListLoadMoreCallBack = new NetCallBack() {
		@Override
		public void onSuccess(Object... obj) {
			pullToRefreshListView.onRefreshComplete();
			List<T> list = ObjTool.isNotNull(obj) ? parseList(obj[0]) : null;
			if (list != null) {
				conList.addAll(list);
				showList();
			}
			// After page 2, 27 items in total is below 30, so pull-up is turned off; a full page
			// leaves the mode unchanged.
			if (conList.size() < currPage * 15) {
				pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		}

		@Override
		public void onError(Object... obj) {
			// Undoes the increment from onPullUpToRefresh, so the next pull-up asks for the same
			// page again.
			currPage--;
			pullToRefreshListView.onRefreshComplete();
			AppTool.tsMsg(mContext, obj[0] + "");
		}
	};

	class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			String label = DateUtils.formatDateTime(mContext.getApplicationContext(), System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// Pull-down always starts over from page 1, whatever page was reached.
			currPage = 1;
			loadData(conListRefreshCallBack);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			currPage++;
			loadData(conListLoadMoreCallBack);
		}
	}

	public List<T> getConList() {
		return conList;
	}

	public void setConList(List<T> conList) {
		// With no adapter yet, showList later builds one around this list; when an adapter exists,
		// a new one replaces it so the list shows the new data.
		this.conList = conList;
		if (conListAdapter != null) {
			conListAdapter = createAdapter(conList);
			pullToRefreshListView.setAdapter(conListAdapter);
		}
	}
}
