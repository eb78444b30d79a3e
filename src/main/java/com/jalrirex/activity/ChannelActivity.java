/*
 * Shows the channel subscription screen: a sortable grid of the user's subscribed channels above
 * one grid per other category, and lets the user move a channel between them with a short fly-over
 * animation. initData loads channels from the database, seeding it first from the cached "sys"
 * config when no user channel exists, and builds one ChannelOtherView per category. A click marks
 * the item in the source adapter, adds it hidden to the target adapter, and animates a bitmap
 * copy; when the animation ends, the target item is shown and the source item removed. The
 * isMoving flag blocks further clicks until then, and saveChannels rewrites the database on back.
 */
package com.jalrirex.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.adapter.ChannelAdapter;
import com.jalrirex.adapter.DragAdapter;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.activity.home.HeadlineActivity;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.api.Constants;
import com.jalrirex.task.ApiRequestTask;
import com.jalrirex.model.ChannelEntity;
import com.jalrirex.model.ChannelManage;
import com.jalrirex.model.RssInfo.RssChannelEntity;
import com.jalrirex.model.SystemInfo;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.view.ChannelOtherView;
import com.jalrirex.view.DragGrid;
import com.ocean.util.FileTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.garvezo.app.CustomApplication;
import com.garvezo.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 频道订阅
 */
public class ChannelActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	public static String logTag = "ChannelActivity";
	/**
	 * Count of user channels whose fixed flag is "1", recomputed in each initData call.
	 */
	public static int fixedCount = 0;
	/** 可拖拽排序的GridView控件 */
	private DragGrid dragGrid;
	/** 用户的频道适配器 */
	private DragAdapter userAdapter;
	/**
	 * Index i here must match child i of otherChannelLayout, because selectedIndex is used with
	 * getChildAt to find a category's grid.
	 */
	private List<RssChannelEntity> otherChannels = new ArrayList<RssChannelEntity>();
	private RssChannelEntity userChannel = null;
	/** 是否正在移动频道 */
	boolean isMoving = false;
	/** 其它频道的容器布局 */
	private LinearLayout otherChannelLayout = null;
	/**
	 * Position in otherChannels of the category that owns the channel being moved.
	 */
	private int selectedIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel);
		initHeader();
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		Drawable drawable = getResources().getDrawable(R.drawable.back_white);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		header.headLeftTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		// 用户栏目排序
		dragGrid = (DragGrid) findViewById(R.id.userGridView);
		// 其它频道
		otherChannelLayout = (LinearLayout) findViewById(R.id.otherChannel);
	}

	@Override
	public void initData() {
		header.headTitleTv.setText("频道订阅");
		// Reset before counting so a repeated initData call does not add to the previous total.
		fixedCount = 0;
		// 显示用户频道
		userChannel = ChannelManage.getManage(CustomApplication.getApp().getDbHelper()).getUserChannel();
		// Only a user channel with a non-null item list counts as already stored; otherwise the
		// database is seeded from the cached config below.
		if (ObjTool.isNotNull(userChannel) && ObjTool.isNotNull(userChannel.getLists())) {
			// 显示其它频道
			otherChannels = (ArrayList<RssChannelEntity>) ChannelManage.getManage(CustomApplication.getApp().getDbHelper()).getOtherChannel();
		} else {
			String jsonStr = FileTool.readFile(Constants.mainColumnDir + "sys");
			if (ObjTool.isNotNull(jsonStr)) {
				SingleResult<SystemInfo> sys = (SingleResult<SystemInfo>) ApiRequestTask.loadLocalData(
						ApiConfig.configUrl, jsonStr);
				if (ObjTool.isNotNull(sys.getData()) && ObjTool.isNotNull(sys.getData().getRss()) && ObjTool.isNotNull(sys.getData().getRss().getLists())) {
					RssChannelEntity rssChannelEntity = new RssChannelEntity();
					rssChannelEntity.setCate_id("0");
					rssChannelEntity.setName("已订阅栏目");
					// Moves every item marked fixed or isdefault into the subscribed group and out
					// of its category, e.g. a category [A fixed, B, C default] leaves [B] and adds
					// A then C to the group.
					for (int i = 0; i < sys.getData().getRss().getLists().size(); i++) {
						for (int j = 0; j < sys.getData().getRss().getLists().get(i).getLists().size(); j++) {
							if ("1".equals(sys.getData().getRss().getLists().get(i).getLists().get(j).getFixed())
									|| "1".equals(sys.getData().getRss().getLists().get(i).getLists().get(j).getIsdefault())) {
								rssChannelEntity.getLists().add(sys.getData().getRss().getLists().get(i).getLists().get(j));
								sys.getData().getRss().getLists().get(i).getLists().remove(j);
								// Steps back after remove(j) so the item that shifted into slot j
								// is still checked.
								j--;
							}
						}
					}
					// The table is cleared and rewritten: the subscribed group with flag 1, each
					// remaining category with flag 0, the same flags saveChannels uses.
					ChannelManage.getManage(CustomApplication.getApp().getDbHelper()).deleteAllChannel();
					ChannelManage.getManage(CustomApplication.getApp().getDbHelper()).saveUserChannel(rssChannelEntity, 1);
					for (int k = 0; k < sys.getData().getRss().getLists().size(); k++) {
						ChannelManage.getManage(CustomApplication.getApp().getDbHelper()).saveUserChannel(
								sys.getData().getRss().getLists().get(k), 0);
					}
				}
			}
			// Read back from the database so both paths fill userChannel and otherChannels in the
			// same way.
			userChannel = ChannelManage.getManage(CustomApplication.getApp().getDbHelper()).getUserChannel();
			otherChannels = (ArrayList<RssChannelEntity>) ChannelManage.getManage(CustomApplication.getApp().getDbHelper()).getOtherChannel();
		}
		for (int i = 0; i < userChannel.getLists().size(); i++) {
			if ("1".equals(userChannel.getLists().get(i).getFixed()))
				fixedCount++;
		}
		// The adapter works on the user channel's own list, so saveChannels reads the final order
		// back from the adapter.
		userAdapter = new DragAdapter(this, userChannel.getLists());
		dragGrid.setAdapter(userAdapter);

		// Adds each config category whose cate_id is missing from otherChannels as an entry
		// carrying only cate_id and name, e.g. config 1,2,3 against stored 1,3 adds category 2
		// with no items.
		List<RssChannelEntity> locOtherChannelList = null;
		String jsonStr = FileTool.readFile(Constants.mainColumnDir + "sys");
		if (ObjTool.isNotNull(jsonStr)) {
			SingleResult<SystemInfo> sys = (SingleResult<SystemInfo>) ApiRequestTask.loadLocalData(ApiConfig.configUrl,
					jsonStr);
			if (ObjTool.isNotNull(sys.getData()) && ObjTool.isNotNull(sys.getData().getRss()) && ObjTool.isNotNull(sys.getData().getRss().getLists())) {
				locOtherChannelList = new ArrayList<RssChannelEntity>();
				for (int i = 0; i < sys.getData().getRss().getLists().size(); i++) {
					boolean has = false;
					for (int j = 0; j < otherChannels.size(); j++) {
						if (sys.getData().getRss().getLists().get(i).getCate_id().equals(otherChannels.get(j).getCate_id())) {
							has = true;
							break;
						}
					}
					if (!has) {
						RssChannelEntity re = new RssChannelEntity();
						re.setCate_id(sys.getData().getRss().getLists().get(i).getCate_id());
						re.setName(sys.getData().getRss().getLists().get(i).getName());
						locOtherChannelList.add(re);
					}
				}
			}
		}
		if (ObjTool.isNotNull(locOtherChannelList)) {
			otherChannels.addAll(locOtherChannelList);
			// Sorted with RssChannelEntity's own ordering before the grids are built, so grid
			// order follows that ordering.
			Collections.sort(otherChannels);
		}
		for (int i = 0; i < otherChannels.size(); i++) {
			// Final so the click listener below can reach this category's grid and adapter.
			final ChannelOtherView otherGridView = new ChannelOtherView(mContext);
			LogUtils.e("频道: " + i);
			otherGridView.initData(otherChannels.get(i).getLists(), otherChannels.get(i).getName());
			otherGridView.otherGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, final View view, final int position, long arg3) {
					// 如果点击时，正在滑动频道，不做处理
					final ImageView moveImageView = createDragImage(view);
					if (moveImageView != null && !isMoving) {
						isMoving = true;
						TextView newTextView = (TextView) view.findViewById(R.id.text_item);
						final int[] startLocation = new int[2];
						newTextView.getLocationInWindow(startLocation);
						final ChannelEntity channel = ((ChannelAdapter) parent.getAdapter()).getChannel(position);
						// The added item stays hidden until the animation ends, when
						// startMoveAnimation makes it visible.
						userAdapter.setVisible(false);
						userAdapter.addItem(channel);
						
						// The 50 ms delay lets the user grid lay out the new item before its
						// window position is read.
						new Handler().postDelayed(new Runnable() {
							public void run() {
								try {
									// 获取目标位置
									int[] endLocation = new int[2];
									// 获取终点的View
									View endView = dragGrid.getChildAt(dragGrid.getLastVisiblePosition() - dragGrid.getFirstVisiblePosition());
									if (endView == null) {
										endView = dragGrid;
									}
									endView.getLocationInWindow(endLocation);
									startMoveAnimation(moveImageView, startLocation, endLocation, channel, otherGridView.otherGridView);
									// Only marks the item; it is removed from the category when
									// the animation ends.
									otherGridView.otherAdapter.setRemove(position);
								} catch (Exception localException) {
								}
							}
						}, 50L);
					}
				}
			});
			otherChannelLayout.addView(otherGridView);
		}
		dragGrid.setOnItemClickListener(this);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	@Override
	public void onClick(View v) {
	}
	@Override
	public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
		// Ignores clicks while a channel is moving, so at most one move runs at a time.
		if (isMoving) {
			return;
		}
		switch (parent.getId()) {
			case R.id.userGridView:
				// 固定频道不可以进行任何操作
				if (userChannel.getLists().get(position).getFixed().equals("1")) {
				} else {
					isMoving = true;
					final ImageView moveImageView = createDragImage(view);
					if (moveImageView != null) {
						TextView newTextView = (TextView) view.findViewById(R.id.text_item);
						final int[] startLocation = new int[2];
						newTextView.getLocationInWindow(startLocation);
						final ChannelEntity channel = ((DragAdapter) parent.getAdapter()).getChannel(position);// 获取点击的频道内容
						// The channel returns to the category whose cate_id matches its own;
						// without a match no animation starts.
						for (int i = 0; i < otherChannels.size(); i++) {
							if (otherChannels.get(i).getCate_id().equals(channel.getCate_id())) {
								selectedIndex = i;
								((ChannelOtherView) otherChannelLayout.getChildAt(selectedIndex)).otherAdapter.setVisible(false);
								// The returned insert position is used to find the grid cell the
								// copy should fly to.
								final int insertPos = ((ChannelOtherView) otherChannelLayout.getChildAt(selectedIndex)).otherAdapter.addItem(channel);
								new Handler().postDelayed(new Runnable() {
									public void run() {
										// 获取目标位置
										try {
											int[] endLocation = new int[2];
											// 获取终点的View
											View endView = ((ChannelOtherView) otherChannelLayout.getChildAt(selectedIndex)).otherGridView
													.getChildAt(insertPos);
											if (endView == null) {
												endView = ((ChannelOtherView) otherChannelLayout.getChildAt(selectedIndex)).otherGridView;
											}
											endView.getLocationInWindow(endLocation);
											startMoveAnimation(moveImageView, startLocation, endLocation, channel, dragGrid);
											// Only marks the user item; userAdapter.remove() at
											// animation end takes it out.
											userAdapter.setRemove(position);// 移除该频道
										} catch (Exception localException) {
										}
									}
								}, 50L);
								break;
							}
						}
					}
				}
		}
	}
	/**
	 * Animates a copy of the clicked item from startLocation to endLocation over 300 ms on an
	 * overlay added to the window's decor view. On end it removes the copy, makes the target
	 * adapter's hidden item visible and removes the marked item from the source adapter.
	 * clickGridView tells the direction: a DragGrid source means the channel left the user grid.
	 */
	private void startMoveAnimation(View moveView, int[] startLocation, int[] endLocation, final ChannelEntity moveChannel, final GridView clickGridView) {
		HeadlineActivity.isLoading = true;
		// 初始动画位置
		int[] initLocation = new int[2];
		moveView.getLocationInWindow(initLocation);
		// 创建移动动画
		final ViewGroup moveViewGroup = getMoveViewGroup();
		final View mMoveView = addMoveView(moveViewGroup, moveView, initLocation);
		TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1], endLocation[1]);
		moveAnimation.setDuration(300L);
		AnimationSet moveAnimationSet = new AnimationSet(true);
		// Without fill-after the copy is not kept at the end point; it is removed in
		// onAnimationEnd anyway.
		moveAnimationSet.setFillAfter(false);
		moveAnimationSet.addAnimation(moveAnimation);
		mMoveView.startAnimation(moveAnimationSet);
		moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				isMoving = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				moveViewGroup.removeView(mMoveView);
				// Looks up the owning category again because selectedIndex may have been set by a
				// different move.
				for (int i = 0; i < otherChannels.size(); i++) {
					if (otherChannels.get(i).getCate_id().equals(moveChannel.getCate_id())) {
						selectedIndex = i;
						break;
					}
				}
				if (clickGridView instanceof DragGrid) {
					((ChannelOtherView) otherChannelLayout.getChildAt(selectedIndex)).otherAdapter.setVisible(true);
					((ChannelOtherView) otherChannelLayout.getChildAt(selectedIndex)).otherAdapter.notifyDataSetChanged();
					userAdapter.remove();
				} else {
					userAdapter.setVisible(true);
					userAdapter.notifyDataSetChanged();
					((ChannelOtherView) otherChannelLayout.getChildAt(selectedIndex)).otherAdapter.remove();
				}
				// Clicks are allowed again only here, after both adapters are updated.
				isMoving = false;
			}
		});
	}
	/**
	 * Adds the view to the overlay and offsets it by initLocation through left and top margins.
	 */
	private View addMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
		int x = initLocation[0];
		int y = initLocation[1];
		viewGroup.addView(view);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		mLayoutParams.leftMargin = x;
		mLayoutParams.topMargin = y;
		view.setLayoutParams(mLayoutParams);
		return view;
	}
	
	/**
	 * 创建移动的ITEM对应的ViewGroup布局容器
	 */
	private ViewGroup getMoveViewGroup() {
		// Each call adds a new full-size LinearLayout to the decor view, so the copy is drawn
		// above the whole screen.
		ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
		LinearLayout moveLinearLayout = new LinearLayout(this);
		moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.FILL_PARENT,
				android.widget.LinearLayout.LayoutParams.FILL_PARENT));
		moveViewGroup.addView(moveLinearLayout);
		return moveLinearLayout;
	}
	
	/**
	 * 创建点击的Item对应View的镜像图片
	 */
	private ImageView createDragImage(View view) {
		// Drops any old cache so the snapshot shows the item as it looks now.
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
		// Copies the cache bitmap so the image survives turning the drawing cache off on the next
		// line.
		Bitmap catchBmp = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		ImageView iv = new ImageView(this);
		iv.setImageBitmap(catchBmp);
		return iv;
	}
	
	/**
	 * 退出时保存用户频道排序
	 */
	private void saveChannels() {
		// Rewrites all rows: the user channel in its current adapter order with flag 1, then each
		// other category with flag 0.
		ChannelManage.getManage(CustomApplication.getApp().getDbHelper()).deleteAllChannel();
		userChannel.setLists(userAdapter.getChannelList());
		ChannelManage.getManage(CustomApplication.getApp().getDbHelper()).saveUserChannel(userChannel, 1);
		for (int i = 0; i < otherChannels.size(); i++) {
			ChannelManage.getManage(CustomApplication.getApp().getDbHelper()).saveUserChannel(otherChannels.get(i), 0);
		}
	}
	@Override
	protected void goBack() {
		super.goBack();
		// Runs after super.goBack, so the current channel state is saved whenever this activity
		// goes back.
		saveChannels();
	}
	@Override
	public void onBackPressed() {
		// Back goes through goBack so the channel order is saved before the default back handling
		// runs.
		goBack();
		super.onBackPressed();
	}
}
