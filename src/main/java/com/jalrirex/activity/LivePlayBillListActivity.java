/*
 * Shows one channel's schedule day by day. initData reads the launch extras and asks for the
 * schedule by playBillId; playBillCallBack stores the days in bills, and showBills fills the day
 * menu, picks today and lists that day's programs. markItemFlags labels each program by the
 * current time and the saved reminder list. A tap opens replay for a past program or live playback
 * for the current one. selectedPos is shared by the menu, showBillItems and the item click
 * listener, so it must be set before showBillItems runs.
 */
package com.jalrirex.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalrirex.adapter.PlayBillAdapter;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.util.time.TimeUtil;
import com.jalrirex.logic.yue.YueManager;
import com.jalrirex.model.PlayBillItemStruct;
import com.jalrirex.model.PlayBillListStruct;
import com.jalrirex.model.PlayBillStruct;
import com.jalrirex.model.YueStruct;
import com.jalrirex.model.request.PlayBillidReq;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.task.ApiRequestTask;
import com.jalrirex.view.VetItemMenu;
import com.jalrirex.view.VetItemMenu.OnItemSelectedListener;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.StringTool;
import com.ocean.util.TranTool;
import com.garvezo.app.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LivePlayBillListActivity extends BaseActivity implements OnItemSelectedListener {

	private List<PlayBillStruct> bills = null;
	private PlayBillAdapter billAdapter;
	private ListView billListView;
	private VetItemMenu channelMenu; // 菜单
	private ArrayList<PlayBillItemStruct> billItems;
	private String iosUrlHf;

	/**
	 * Index into bills for the day on show; set by findTodayIndex at first, then by
	 * onItemSelected.
	 */
	private int selectedPos = 0;

	private String title = "";
	private String playBillId = ""; // 节目单ID
	private String catId = "";// 栏目ID+
	private String conId = "";
	private String source = "";
	private String androidUrlHf = "";// 视频源
	private LinearLayout emptyLayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_playbill_list);
		init();
	}

	private void init() {
		mContext = this;
		initHeader();
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		Drawable drawable = getResources().getDrawable(R.drawable.back_white);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		header.headLeftTv.setCompoundDrawablesWithIntrinsicBounds(drawable,
				null, null, null);
		billListView = (ListView) findViewById(R.id.bill_list_lv);
		channelMenu = (VetItemMenu) findViewById(R.id.menu_channel);
		// Passes two dimension values, converted to whole pixels, as the menu's sizing.
		channelMenu.initSet(
				(int) getResources().getDimension(R.dimen.dp30),
				(int) getResources().getDimension(R.dimen.dp40));
		header.headRightTv.setVisibility(View.GONE);
		emptyLayout = (LinearLayout) findViewById(R.id.huifang_linearLayout);
	}

	/**
	 * 初始化类目菜单数据
	 */
	@Override
	public void initData() {
		title = getIntent().getStringExtra("title");
		playBillId = getIntent().getStringExtra("playBillID");
		catId = getIntent().getStringExtra("catID");
		conId = getIntent().getStringExtra("conID");
		source = getIntent().getStringExtra("source");
		androidUrlHf = getIntent().getStringExtra("android_url_hf");
		iosUrlHf = getIntent().getStringExtra("ios_url_hf");
		pageName = "回放_"+title;
		if (ObjTool.isNotNull(title)) {
			header.headTitleTv.setText(title);
		}
		// The listener finishes the page only when the tapped view's id is headLeft.
		header.headLeftTv.setOnClickListener(backClickListener);

		// 是否有节目单
		if (ObjTool.isNotNull(playBillId)) {
			// Without a schedule id no request is sent, and the empty-schedule image is shown at
			// once.
			requestPlayBill();
		} else {
			emptyLayout.setBackgroundResource(R.drawable.wjmd);
		}
	}

	OnClickListener backClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.headLeft:
				finish();
				break;

			}
		}
	};

	@Override
	public void onClick(View v) {

	}

	void requestPlayBill() {
		showLoading();
		new ApiRequestTask(playBillCallBack).execute(ApiConfig.playbillUrl,
				new PlayBillidReq(playBillId));
	}

	/**
	 * 显示节目单
	 */
	void showBills() {

		// Needs both the day list and the menu; if either is missing, only a no-data message is
		// shown.
		if (ObjTool.isNotNull(bills) && ObjTool.isNotNull(channelMenu)) {
			channelMenu.setMenus(bills);
			channelMenu.setOnItemSelectedListener(this);
			// If no day matches today, the first day, index 0, is selected.
			selectedPos = findTodayIndex(bills);
			channelMenu.setCurrentPos(selectedPos);
			showBillItems();
		} else {
			AppTool.tsMsg(mContext, "无数据...");
		}
	}

	/**
	 * 清空当前节目列表
	 */
	private void clearBillList() {
		billListView.setAdapter(null);
	}

	/**
	 * 显示节目
	 */
	private void showBillItems() {
		// selectedPos must be a valid index into bills; a day with no content only shows a
		// message, and the list that was cleared before stays empty.
		if (ObjTool.isNotNull(bills.get(selectedPos).getBillcontent())) {
			billItems = markItemFlags(bills.get(selectedPos).getBillcontent());
			billAdapter = new PlayBillAdapter(billItems, mContext);
			billListView.setAdapter(billAdapter);
			billListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View view,
						int pos, long arg3) {
					// pos indexes billItems, which markItemFlags builds from the selected day's
					// content without reordering, so the same pos reads the start and end times
					// from that content below.
					PlayBillItemStruct pbs = billItems.get(pos);
					Bundle bundle = new Bundle();
					// Flag 0 (past) opens replay with the program's start and end times as
					// strings; flag 1 (on air now) opens live playback. Future programs, flags 2
					// and 3, do nothing when tapped.
					if (pbs.getFlag() == 0) {
						bundle.putString("android_url_hf", androidUrlHf);
						bundle.putString("ios_url_hf", iosUrlHf);
						bundle.putString(
								"wsStreamTimeABS",
								bills.get(selectedPos).getBillcontent()
										.get(pos).getStart_time() + "");
						bundle.putString(
								"wsStreamTimeABSEnd",
								bills.get(selectedPos).getBillcontent()
										.get(pos).getEnd_time() + "");
						bundle.putString("catID", catId);
						bundle.putString("conID", conId);
						bundle.putBoolean("isHuiFang", true);
						bundle.putString("playBillID", playBillId);
						bundle.putString("title", title);
						bundle.putString("source", source);
						bundle.putString("conTitle", pbs.getTitle());
						bundle.putString("category", "回放");
						TranTool.toAct(mContext, VideoHuiFangActivity.class,
								bundle);
					} else if (pbs.getFlag() == 1) {
						bundle.putString("catID", catId);
						bundle.putString("conID", conId);
						bundle.putString("playBillID", playBillId);
						bundle.putString("title", title);
						bundle.putString("source", source);
						TranTool.toAct(mContext, VideoZBActivity.class, bundle);
					}
				}
			});

		} else {
			AppTool.tsMsg(mContext, "无节目单...");
		}
	}

	/**
	 * Changes the flags in place and returns the same list. Example with now = 1000: 900–1100 gets
	 * 1 (on air), 800–950 gets 0 (past), and 1200–1300 gets 3, or 2 when a reminder has the same
	 * conId and catId and start time 1200. A start exactly equal to now counts as future, and an
	 * end equal to now counts as past.
	 */
	private ArrayList<PlayBillItemStruct> markItemFlags(
			ArrayList<PlayBillItemStruct> items) {
		long timeStamp = TimeUtil.getTimeStamp();
		ArrayList<YueStruct> yueList = YueManager.getYueList();
		for (int i = 0; i < items.size(); i++) {
			PlayBillItemStruct pbs = items.get(i);
			if (pbs.getStart_time() < timeStamp
					&& timeStamp < pbs.getEnd_time()) {
				pbs.setFlag(1);
			} else if (pbs.getEnd_time() > timeStamp) {
				pbs.setFlag(3);
				for (int j = 0; j < yueList.size(); j++) {
					YueStruct yue = yueList.get(j);
					// All three must match: conId and catId compared ignoring case, and the start
					// time compared exactly against the reminder's timeStamp.
					if (conId.equalsIgnoreCase(yue.conID) && catId.equalsIgnoreCase(yue.catID) && pbs.getStart_time() == yue.timeStamp) {
						pbs.setFlag(2);
						break;
					}
				}
			} else {
				pbs.setFlag(0);
			}
		}
		return items;
	}

	/**
	 * Returns the index of the first day whose playdate checkIsToday accepts for the current
	 * Calendar, or 0 when none does or when an exception is thrown before a match.
	 */
	private int findTodayIndex(List<PlayBillStruct> bills) {
		int index = 0;
		try {
			Calendar cal = Calendar.getInstance();
			for (int i = 0; i < bills.size(); i++) {
				PlayBillStruct pbs = bills.get(i);
				if (StringTool.checkIsToday(cal, pbs.getPlaydate())) {
					index = i;
					break;
				}
			}
		} catch (Exception e) {
			logError(e, mContext);
			LogUtils.e(mContext.getClass().getName() + ":getNowDayIndex()"
					+ e.getMessage());
		}
		return index;
	}

	NetCallBack playBillCallBack = new NetCallBack() {

		@Override
		public void onSuccess(Object... obj) {
			dismissProgress();
			// If nothing comes back or the list is empty, the empty-schedule image is shown
			// instead of the menu.
			if (ObjTool.isNotNull(obj)) {
				@SuppressWarnings("unchecked")
				SingleResult<PlayBillListStruct> result = (SingleResult<PlayBillListStruct>) obj[0];
				bills = result.getData().getLists();
				if (ObjTool.isNotNull(bills)) {
					showBills();
				} else {
					emptyLayout.setBackgroundResource(R.drawable.wjmd);
				}
			} else {
				emptyLayout.setBackgroundResource(R.drawable.wjmd);
			}

		}

		@Override
		public void onError(Object... obj) {
			dismissProgress();
			((Activity) mContext).finish();
			AppTool.tsMsg(mContext, "" + obj[0]);
		}

	};

	@Override
	public void onItemSelected(View paramView, PlayBillStruct paramChannel,
			int pos) {
		// selectedPos is updated before the list is cleared and rebuilt, so showBillItems and the
		// new click listener both read the chosen day.
		selectedPos = pos;
		clearBillList(); // 清空当前的节目列表
		showBillItems();
	}
}
