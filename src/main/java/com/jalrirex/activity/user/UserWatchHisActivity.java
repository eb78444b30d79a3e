/*
 * Lists the locally stored play history and lets the user open, delete or clear entries.
 * loadHistory fetches the list from PlayLogHelper, builds a fresh adapter over it and wires item
 * clicks. updateClearButton shows the header's clear action only when entries exist. Deleting one
 * entry or clearing all changes PlayLogHelper's store first and then the in-memory list, so the
 * screen and the store stay in step. historyItems is the shared list that the adapter, the click
 * handlers and deleteItem all index into.
 */
package com.jalrirex.activity.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.adapter.ContentListAdapter2;
import com.jalrirex.helper.history.PlayLogHelper;
import com.jalrirex.navigation.Navigator;
import com.jalrirex.model.ContentStruct;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.garvezo.app.R;

import java.util.ArrayList;

public class UserWatchHisActivity extends BaseActivity {

	ListView historyList;
	ArrayList<ContentStruct> historyItems = null;
	ContentListAdapter2 historyAdapter; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_only_conlist);
		initPage();
	}
	
	private void initPage(){
		mContext=this;
		pageName=getResources().getString(R.string.UserWatchHisActivity);
		initHeader();
		initViews();
		initData();
	}
	
	
	View.OnClickListener backClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.headLeft:
				finish();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void initViews() {
		historyList=(ListView) findViewById(R.id.con_listview);
		
	}

	@Override
	public void initData() {
		header.headTitleTv.setText("观看历史");
		// The left header label acts as back and just finishes the screen.
		header.headLeftTv.setOnClickListener(backClickListener);
		loadHistory();
	}

	@Override
	public void onClick(View v) {

	}
	private void updateClearButton() {
		// The listener is set again on each call, and setting a click listener replaces the
		// previous one, so repeated calls do not stack handlers.
		boolean hasData = ObjTool.isNotNull(historyItems);
		if (hasData) {
			header.headRightTv.setText("清空");
			header.headRightTv.setVisibility(View.VISIBLE);
			
			header.headRightTv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the clear-all confirmation built in showClearDialog below.
					UserWatchHisActivity.this.showClearDialog();
				}
			});
		} else {
			// INVISIBLE hides the label but keeps its space in the header layout.
			header.headRightTv.setVisibility(View.INVISIBLE); 
		}
	}

	public void showClearDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setIcon(R.drawable.info_ico).setTitle("确定清空历史?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The store is cleared first, and then the in-memory list is emptied and the
				// adapter notified. loadHistory replaces the adapter only when it gets entries
				// back, so this is what empties the rows already shown.
				PlayLogHelper.clearHistory();
				historyItems.clear();
				historyAdapter.notifyDataSetChanged();
				loadHistory();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();
	}
	
	void loadHistory(){
		// Each load swaps in the list returned by PlayLogHelper along with a new adapter, so the
		// handlers read positions from the current list.
		historyItems=PlayLogHelper.getHistory();
		if (ObjTool.isNotNull(historyItems)) {
			updateClearButton();
			historyAdapter = new ContentListAdapter2(historyItems,mContext);
			historyList.setAdapter(historyAdapter);
			
			historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
						long arg3) {
					// pos indexes historyItems directly, which matches the adapter built over the
					// same list.
					Navigator.openContent(mContext,historyItems.get(pos),
							getResources().getString(R.string.UserWatchHisActivity),
							"","garvezo");
				}
			});
			
			historyList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
						int pos, long arg3) {
					// The position is copied to a final local so the dialog's listener can still
					// use it after this method returns.
					final int deletePos=pos; 
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setTitle("提示");
					builder.setMessage("是否删除此条记录?");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() { 
						@Override
						public void onClick(DialogInterface dialog, int which) {
							deleteItem(deletePos);
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					builder.show();
					// Returning true consumes the long press.
					return true;
				}
			});
		}
		else {
			updateClearButton();
			AppTool.tsMsg(mContext, "无数据...");
		}	
	}

	private void deleteItem(int pos){
		// The entry is read before removal so that the same object can be removed from the store.
		// The list removal and notifyDataSetChanged then update the rows, and updateClearButton
		// hides the clear action once the last entry is gone.
		ContentStruct vs = historyItems.get(pos);
		PlayLogHelper.removeHistory(vs);
		historyItems.remove(pos);
		historyAdapter.notifyDataSetChanged();
		updateClearButton();
	}
	
	
}
