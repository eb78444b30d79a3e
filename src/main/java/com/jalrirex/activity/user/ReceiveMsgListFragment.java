/*
 * Fills the message list with a SwipeListAdapter and simulates loading: the loading view shows for
 * 500 ms before the list appears. Pulling down just ends the refresh; pulling up waits 500 ms,
 * grows the adapter's count and then ends it. Tapping any row opens MyReceiveMsgActivity.
 */
package com.jalrirex.activity.user;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.jalrirex.adapter.SwipeListAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ocean.util.TranTool;

public class ReceiveMsgListFragment extends BaseMsgListFragment {

	@Override
	public void loadData() {
		loadingView.setVisibility(View.VISIBLE);
		loadingView.postDelayed(new Runnable() {
			@Override
			public void run() {
				//假装延迟 加载完成
				loadingView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
		}, 500);

		// A new adapter is built on every loadData call, which the base runs each time the view is
		// created, so rows added by earlier pull-ups are not kept.
		adapter = new SwipeListAdapter();
		listView.setAdapter(adapter);
		refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Completed at once, since a pull-down loads nothing.
				ReceiveMsgListFragment.this.refreshView.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// The refresh is ended only after the adapter is notified, so the indicator stays
				// until the larger count is shown.
				ReceiveMsgListFragment.this.refreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						adapter.increaseCount();
						adapter.notifyDataSetChanged();
						ReceiveMsgListFragment.this.refreshView.onRefreshComplete();
					}
				}, 500);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				TranTool.toAct(parent.getContext(), MyReceiveMsgActivity.class);
			}
		});
	}
}
