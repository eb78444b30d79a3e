/*
 * Looks up an account of the kind named by the "type" extra. At start the title and any remembered
 * account for that type are filled in. The confirm button validates the typed account and runs
 * AccountCheckTask with it and the type. queryCallback then stores the returned account and either
 * opens NXPeopleResultActivity or shows the server's message. The fields type and account are
 * shared by these steps, and account is refreshed from the input box only inside validateInput,
 * which runs before each submit.
 */
package com.jalrirex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.model.Block;
import com.jalrirex.model.BmResultStruct;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.support.account.AccountStore;
import com.jalrirex.task.AccountCheckTask;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.ocean.util.TranTool;
import com.garvezo.app.R;

/**
 * 账号查询页
 */
public class NXPeopleQueryActivity extends BaseActivity {
	
	EditText numEdit;
	Button confirmButton;
	
	String type = "";
	String account = "";
	private OnClickInfo clickInfo = new OnClickInfo(); //统计按钮的点击信息
	private Block.MenusEntity menu = null;	//接收列表中的数据模型
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_people_query);
		init();
	}

	/** 界面初始化*/
	private void init() {
		mContext = this;
		pageName = getResources().getString(R.string.NXPeopleQueryActivity);
		// Kept only to be forwarded to the result page as its "menu" extra; it is null if the
		// caller sent none.
		menu = (Block.MenusEntity)getIntent().getSerializableExtra("menu");
		initHeader();
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		confirmButton = (Button) findViewById(R.id.confirm_btn);
		numEdit = (EditText) findViewById(R.id.num_edit);
	}

	@Override
	public void initData() {
		// The confirm listener below is attached whether or not a type was given.
		type = getIntent().getStringExtra("type");
		if (ObjTool.isNotNull(type)) {
			header.headTitleTv.setText(type+"查询");
			account = AccountStore.getAccount(type);
			if (ObjTool.isNotNull(account)) {
				//设置历史账号
				numEdit.setText(account);
			}
		}else {
			AppTool.tsMsg(mContext, "查询条件不足,无法查询");
		}
		
		confirmButton.setOnClickListener(clickListener);
	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.confirm_btn:
				String errorMsg = validateInput();
				if(ObjTool.isNotNull(errorMsg)){
					AppTool.tsMsg(mContext, errorMsg);
					return ;
				}else {
					submitQuery();
				}
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {}
	
	/**提交查询*/
	private void submitQuery() {
		clickInfo.setLabel(type+"查询");
		MATool.getInstance().sendActionLog(mContext, pageName, "btn_click",JSONHelper.toJSON(clickInfo));
		showLoading();
		// Arguments go in the order account, then type; the task's result comes back through
		// queryCallback.
		new AccountCheckTask(queryCallback).execute(account,type);
	}
	
	/**校验提交信息*/
	private String validateInput() {
		String msg = null;
		// This is where account is refreshed from the box, so submitQuery sends what the user
		// typed rather than the saved value.
		account  = numEdit.getText().toString();
		if (!ObjTool.isNotNull(account)) {
			return "账号不能为空";
		}
		return msg;
	}
	
	/**查询回调*/
	NetCallBack queryCallback = new NetCallBack() {
		@Override
		public void onSuccess(Object... obj) {
			dismissProgress();
			if (ObjTool.isNotNull(obj)) {
				BmResultStruct data = (BmResultStruct) obj[0];
				if (ObjTool.isNotNull(data)) {
					// The account is remembered per type before num is checked, so it is prefilled
					// next time even when nothing is found.
					AccountStore.saveAccount(type, data.account);
					// A num of 0 shows data.message and stays on this page; any other value,
					// positive or negative, opens the result page and closes this one.
					if (data.num != 0) {
						Bundle b = new Bundle();
						//数据信息
						b.putSerializable("data", data);
						//标题栏信息
						b.putSerializable("menu", menu);
						TranTool.toAct(mContext, NXPeopleResultActivity.class, b);
						finish();
					}else {
						AppTool.tsMsg(mContext, ""+data.message);	
					}
				}else {
					AppTool.tsMsg(mContext, "查询失败");
				}
			}
		}
		@Override
		public void onError(Object... obj) {
			dismissProgress();
			AppTool.tsMsg(mContext, ""+obj[0]);
		}
	};
}
