/*
 * Lists the user's live-broadcast reservations held by YueManager and lets them be removed one at
 * a time or all at once. For a logged-in user the list is fetched again from YueManager on every
 * resume, and loadData builds a fresh YueListAdapter over the fetched yueList and wires a
 * long-press delete. Each removal updates both YueManager and the in-memory yueList before
 * notifying the adapter. updateClearButton then decides again whether the header's right-hand
 * clear action is shown.
 */
package com.jalrirex.activity;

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

/**
 * 用户预约Activity
 * 
 */

public class UserYueActivity extends BaseActivity
{
	/**
	 * Replaced on every loadData call; deletions and the clear action edit it in place alongside
	 * YueManager.
	 */
	ArrayList<YueStruct> yueList = null; // 预约列表
	YueListAdapter adapter;
	ListView listView; // 预约

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_user_yue_list);
		init();
	}

	/**
	 * 初始化方法
	 */
	private void init()
	{
		// mContext is assigned here, before onResume's login check, loadData and the dialogs that
		// need it.
		mContext = this;
		pageName = getResources().getString(R.string.UserYueActivity);
		initHeader();
		initViews();
		initData();
	}

	/**
	 * 初始化控件
	 */
	@Override
	public void initViews()
	{
		listView = (ListView) findViewById(R.id.bill_list_lv);
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData()
	{
		header.headTitleTv.setText("直播预约");
		header.headLeftTv.setOnClickListener(headClickListener);
	}
	
	View.OnClickListener headClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.headLeft: // 头部左点击
				goBack();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 页面点击事件
	 */
	@Override
	public void onClick(View v)
	{
	}

	/**
	 * The list is reloaded every time the screen comes back to the front, but only when
	 * Navigator.checkLoginOrRedirect(mContext) is true. Otherwise the previous contents stay.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		if (Navigator.checkLoginOrRedirect(mContext))
		{
			loadData();
		}
	}

	/**
	 * 如果有数据，则绑定头部的提示
	 */
	private void updateClearButton()
	{
		// The click listener is attached again on each call. When yueList fails the check the
		// button is only hidden, and INVISIBLE keeps its layout space.
		if (ObjTool.isNotNull(yueList))
		{
			header.headRightTv.setText("清空");
			header.headRightTv.setVisibility(View.VISIBLE);
			header.headRightTv.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					showClearDialog();
				}
			});
		} else
		{
			header.headRightTv.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 确认后清空全部预约
	 */
	public void showClearDialog()
	{
		// 添加提示对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setIcon(R.drawable.info_ico).setTitle("确定清空历史?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Clears the store first, then the in-memory list and adapter, and finally reloads
				// from YueManager so the view and the clear button follow the store's state.
				YueManager.clearAll();
				yueList.clear();
				adapter.notifyDataSetChanged();
				loadData();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{}
		});

		builder.show();
	}

	/**
	 * 绑定数据
	 */
	void loadData()
	{
		yueList = YueManager.getAll();
		// If the check fails, the list view keeps its previous adapter, the clear button is hidden
		// and a toast is shown.
		if (ObjTool.isNotNull(yueList))
		{
			updateClearButton();
			adapter = new YueListAdapter(yueList, mContext);
			listView.setAdapter(adapter);
			listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
			{
				@Override
				public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int pos, long arg3)
				{ 
					// The pressed position is kept for the confirm dialog, and deleteRecord looks
					// the item up by this index only when the user confirms.
					final int deletePos = pos;
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setTitle("提示");
					builder.setMessage("是否删除此条记录?");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
					{ 
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							deleteRecord(deletePos);
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
						}
					});
					builder.show();
					return false;
				}
			});
		} else
		{
			updateClearButton();
			AppTool.tsMsg(mContext, "无数据...");
		}
	}
	
	private void deleteRecord(int pos)
	{
		// The record is fetched by position before removal, so the same object is deleted from
		// YueManager and then dropped from yueList; for example, pos 2 removes the third row from
		// both.
		YueStruct vs = yueList.get(pos);
		YueManager.delete(vs);
    	yueList.remove(pos);
    	adapter.notifyDataSetChanged();
    	updateClearButton();
	}
}
