/*
 * Lists the user's history records and lets each one be opened or deleted. onResume checks login
 * through Navigator and loads the list only when ObjTool.isNotNull rejects contents, so returning
 * to the screen after a load doesn't fetch again. showList binds the list and wires a tap to open
 * a record and a long press to delete it. Confirming a delete stores the row in selectedPos, which
 * deleteBookmark uses both to build the request and, on success, to remove that row from contents.
 */
package com.jalrirex.activity.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.adapter.SimpleContentListAdapter;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.model.ContentListResult;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.request.BookMarkDelReq;
import com.jalrirex.model.request.BookMarkListReq;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.task.ApiRequestTask;
import com.jalrirex.navigation.Navigator;
import com.jalrirex.util.user.UserManager;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.garvezo.app.R;

import java.util.List;

/**
 * 用户历史记录界面
 */
public class UserBookMarkActivity extends BaseActivity{
	ListView listView;
	SimpleContentListAdapter adapter;
	List<ContentStruct> contents = null;
	/**
	 * Index into contents of the row being deleted; it is set only when a delete is confirmed.
	 */
	int selectedPos = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_only_conlist);

		init();
	}

	/**
	 * 初始界面
	 */
	private void init(){
		mContext = this;
		pageName = getResources().getString(R.string.UserBookMarkActivity);
		initHeader();
		initViews();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A false return skips loading entirely.
		if(Navigator.checkLoginOrRedirect(mContext)){
			if(!ObjTool.isNotNull(contents)){
				loadBookmarks();
			}
		}
	}

	@Override
	public void initViews(){
		listView = (ListView)findViewById(R.id.con_listview);
	}

	@Override
	public void initData() {
		header.headTitleTv.setText("历史记录");
		header.headLeftTv.setOnClickListener(backListener);
	}

	@Override
	public void onClick(View v) {

	}


	void loadBookmarks(){
		showLoading();

		NetCallBack callback = new NetCallBack() {
			@Override
			public void onSuccess(Object... obj) {
				dismissProgress();
				if(ObjTool.isNotNull(obj)) {
					SingleResult<ContentListResult> bookResult = (SingleResult) obj[0];
					// Replaces contents with the returned data's lists, then showList builds a new
					// adapter on them.
					contents = bookResult.getData().getLists();
					showList();
				}
			}

			@Override
			public void onError(Object... obj) {
				dismissProgress();
				AppTool.tsMsg(mContext, "" + obj[0]);
			}
		};

		// A single request is made with the user id and the fixed arguments 1 and 15; no later
		// request follows.
		new ApiRequestTask(callback).execute(ApiConfig.bookmarkUrl, new BookMarkListReq(UserManager.getUserId(), 1, 15));
	}


	/**
	 * 展示列表
	 */
	void showList(){
		// An unset or empty list gets no adapter or listeners and only shows the 无数据... toast.
		if(ObjTool.isNotNull(contents)) {
			adapter = new SimpleContentListAdapter(contents, mContext);
			listView.setAdapter(adapter);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
					ContentStruct contentStruct = contents.get(pos);
					// Copies contentid into id while opening, so the content is opened by its
					// contentid; the bookmark's own id is put back for a later delete.
					String bookmarkId = contentStruct.getId();
					contentStruct.setId(contentStruct.getContentid());
					Navigator.openContent(mContext, contentStruct, getResources().getString(R.string.UserBookMarkActivity), "", "garvezo");
					contentStruct.setId(bookmarkId);
				}
			});
			listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int pos, long arg3) {
					// pos is copied into selectedPos only when 确定 is pressed, so cancelling leaves
					// the previous selection untouched.
					final int deletePos = pos;
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setTitle("提示");
					builder.setMessage("是否删除此条记录?");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							selectedPos = deletePos;
							deleteBookmark();
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
						}
					});
					builder.show();
					// Returning true consumes the long press, so it doesn't also fire the item
					// click that opens the content.
					return true;
				}
			});
		}else{
			AppTool.tsMsg(mContext,"无数据...");
		}
	}

	View.OnClickListener backListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()){
				case R.id.headLeft:
					goBack();
					break;
			}
		}
	};

	private void deleteBookmark(){
		showLoading();

		final NetCallBack callback = new NetCallBack() {
			@Override
			public void onSuccess(Object... obj) {
				dismissProgress();
				AppTool.tsMsg(mContext, "删除成功");
				// Removes the row at the index chosen at confirmation time, then redraws the list.
				contents.remove(selectedPos);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onError(Object... obj) {
				dismissProgress();
				// Shows obj[0] as text and leaves contents unchanged.
				AppTool.tsMsg(mContext, "" + obj[0]);
			}
		};

		// Sends the record id at selectedPos together with the user id to bookmarkAltUrl.
		new ApiRequestTask(callback).execute(ApiConfig.bookmarkAltUrl, new BookMarkDelReq(contents.get(selectedPos).getId(), UserManager.getUserId()));
	}
}
