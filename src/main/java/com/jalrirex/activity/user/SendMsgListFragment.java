/*
 * Fills the list with a SwipeListAdapter and simulates loading: the loading view shows for 500 ms
 * before the list appears, a pull-down ends at once, and a pull-up waits 500 ms, grows the
 * adapter's count and redraws. A tap on any item opens MySendMsgActivity without passing anything
 * about the tapped row.
 */
package com.jalrirex.activity.user;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.jalrirex.activity.MySendMsgActivity;
import com.jalrirex.adapter.SwipeListAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ocean.util.TranTool;

public class SendMsgListFragment extends BaseMsgListFragment {

	@Override
	public void loadData() {
		loadingView.setVisibility(View.VISIBLE);
		loadingView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				loadingView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
		}, 500);
		
		adapter = new SwipeListAdapter();
		listView.setAdapter(adapter);

		refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Nothing is reloaded on pull-down; the refresh indicator is simply closed.
				SendMsgListFragment.this.refreshView.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				SendMsgListFragment.this.refreshView.postDelayed(new Runnable() {

					@Override
					public void run() {
						adapter.increaseCount();
						adapter.notifyDataSetChanged();
						SendMsgListFragment.this.refreshView.onRefreshComplete();
					}
				}, 500);
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				TranTool.toAct(parent.getContext(), MySendMsgActivity.class);
			}
		});
	}

}
