/*
 * Reuses TakeoutListActivity's list screen to show a recommended-dishes list from a
 * RecommendAdapter under the title "主厨推荐菜". After a fixed 500 ms delay it swaps the loading view
 * for the list.
 */
package com.jalrirex.activity;

import android.os.Bundle;
import android.view.View;

import com.jalrirex.adapter.RecommendAdapter;

public class RecommendActivity extends TakeoutListActivity{
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initHeader();
		initViews();
		initData();
	}
	
	@Override
	public void initViews() {
		super.initViews();
		RecommendAdapter mAdapter= new RecommendAdapter();
		listView.setAdapter(mAdapter);
		// The swap is timed rather than tied to any data load, since initData here does nothing.
		loadingView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				loadingView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
		}, 500);
	}
	
	@Override
	protected void initHeader() {
		super.initHeader();
		header.headTitleTv.setText("主厨推荐菜");
	}
	
	@Override
	public void initData() {
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
}
