/*
 * Shared base for message-list fragments: each time the view is created it binds the
 * pull-to-refresh scroll view, list and loading view from fragment_msglist, adds a gray top
 * divider, and then calls the subclass's loadData. The subclass must assign adapter in loadData
 * before disableLoadMore or enableLoadMore is called; these switch between an editing state with
 * every row opened and refresh turned off, and the normal pull-both mode.
 */
package com.jalrirex.activity.user;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalrirex.adapter.SwipeListAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.garvezo.app.R;

public abstract class BaseMsgListFragment extends BaseFragment {
	protected PullToRefreshScrollView refreshView;
	protected ListView listView;
	protected View loadingView;
	protected SwipeListAdapter adapter;

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		initViews(view);
		loadData();
	}

	private void initViews(View view)
	{
		refreshView = (PullToRefreshScrollView)view.findViewById(R.id.pullToRefreshView);
		listView = (ListView)view.findViewById(R.id.listview);
		loadingView = view.findViewById(R.id.loading_view);
		refreshView.setMode(PullToRefreshBase.Mode.BOTH);
		// BaseFragment can hand back the same root view, so this list may already carry the
		// divider; the count check keeps it from being added twice.
		if (listView.getHeaderViewsCount() == 0) addHeaderDivider();
	}

	private void addHeaderDivider()
	{
		View headDivier = LayoutInflater.from(context).inflate(R.layout.view_header_divier, null);
		View view = headDivier.findViewById(R.id.view);
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// The divider height is set in code to the dp15 dimension instead of the height in its
		// layout file.
		params.height = getResources().getDimensionPixelOffset(R.dimen.dp15);
		view.setLayoutParams(params);
		headDivier.setBackgroundColor(Color.parseColor("#f2f2f2"));
		listView.addHeaderView(headDivier);
	}

	public abstract void loadData();

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_msglist;
	}

	public void disableLoadMore(){
		refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
		// Edit mode is switched on and every row opened while refresh is disabled, so no pull can
		// start during editing.
		adapter.setEditorStatus(true);
		adapter.setAllOpened(true);
		adapter.notifyDataSetChanged();
	}

	public void enableLoadMore(){
		refreshView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter.setAllOpened(false);
		adapter.notifyDataSetChanged();
	}
}
