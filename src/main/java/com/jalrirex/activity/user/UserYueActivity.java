/*
 * Lists the records from YueManager.getAll and lets the user delete one (long press, then confirm)
 * or all of them (header button, then confirm). onResume reloads the list whenever
 * Navigator.checkLoginOrRedirect passes. yueAdapter is built over yueList itself, so removing from
 * yueList and calling notifyDataSetChanged updates the rows. updateRightButton runs after every
 * load or delete to show or hide the clear button.
 */
package com.jalrirex.activity.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalrirex.adapter.YueListAdapter;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.navigation.Navigator;
import com.jalrirex.logic.yue.YueManager;
import com.jalrirex.model.YueStruct;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.garvezo.app.R;

import java.util.ArrayList;

public class UserYueActivity extends BaseActivity {
	ListView listView;
	ArrayList<YueStruct> yueList = null;
	YueListAdapter yueAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_user_yue_list);
		
		initActivity();
	}

	private void initActivity() {
		// mContext is set first because the header, dialogs and loading code use it; initData
		// writes to header fields, so initHeader must run before it.
		mContext = this;
		pageName = getResources().getString(R.string.UserYueActivity);
		initHeader();
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		listView = (ListView) findViewById(R.id.bill_list_lv);
	}

	@Override
	public void initData() {
		header.headTitleTv.setText("直播预约");
		header.headLeftTv.setOnClickListener(headLeftListener);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate means the list is refreshed each time the screen
		// comes back; when the login check fails nothing is loaded.
		if (Navigator.checkLoginOrRedirect(mContext)) {
			loadYueList();
		}
	}

	View.OnClickListener headLeftListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.headLeft:
				goBack();
				break;
			default:
				break;
			}
		}
	};

	private void updateRightButton() {
		// A new click listener is set on every call and replaces the previous one; otherwise the
		// button is made INVISIBLE, which keeps its space in the header.
		if(ObjTool.isNotNull(yueList)){
			header.headRightTv.setText("清空");
			header.headRightTv.setVisibility(View.VISIBLE);
			header.headRightTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showClearDialog();
				}
			});
		}else{
			header.headRightTv.setVisibility(View.INVISIBLE);
		}
		
	}

	/**
	 * 显示清空dialog,二次确认
	 */
	public void showClearDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setIcon(R.drawable.info_ico).setTitle("确定清空历史?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				YueManager.clearAll();
				
				// The in-memory list is emptied and the adapter notified before reloading, so the
				// rows disappear even when the reload finds nothing and keeps the old adapter.
				yueList.clear();
				yueAdapter.notifyDataSetChanged();
				
				loadYueList();
				
			}
		});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.show();
	}

	/**
	 * Each call replaces yueList and builds a new adapter. When getAll yields nothing, the header
	 * button is hidden, a toast is shown and the previous adapter is left as it was.
	 */
	void loadYueList() {
		yueList = YueManager.getAll();
		if (ObjTool.isNotNull(yueList)) {
			updateRightButton();
			yueAdapter = new YueListAdapter(yueList, mContext);
			listView.setAdapter(yueAdapter);
			listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
						int pos, long arg3) {
					// pos is copied into a final local so the anonymous dialog listener can
					// capture it.
					final int deletePos = pos;
					AlertDialog.Builder builder = new AlertDialog.Builder(
							mContext);
					builder.setTitle("提示");
					builder.setMessage("是否删除此条记录?");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									deleteItem(deletePos);
								}
							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
					builder.show();
					// Returning false reports the long press as not consumed.
					return false;
				}
			});

		} else {
			updateRightButton();
			AppTool.tsMsg(mContext, "无数据...");
		}
	}

	private void deleteItem(int pos) {
		// pos is a row position of the adapter, which is backed by yueList, so it indexes the same
		// record; the record is deleted from storage before it is removed from the list.
		final YueStruct vs = yueList.get(pos);
		YueManager.delete(vs);

		yueList.remove(pos);
		yueAdapter.notifyDataSetChanged();
		updateRightButton();
	}
}
