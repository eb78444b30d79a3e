/*
 * Form for adding a shipping address. The area is chosen on ActCityOne and read back through the
 * static selectedAreas list, which onResume turns into the area label. submitAddress checks the
 * fields in order, takes city_id from the most specific selected area, and posts an AddressAddReq
 * through ApiRequestTask, closing the screen on success. Pressing back asks for confirmation
 * before leaving. A static activity list lets other screens register themselves and be finished
 * when this one is destroyed.
 */
package com.jalrirex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.area.ActCityOne;
import com.jalrirex.area.AreaBean;
import com.jalrirex.util.user.UserManager;
import com.jalrirex.model.request.AddressAddReq;
import com.jalrirex.model.template.ObjResult;
import com.jalrirex.task.ApiRequestTask;
import com.jalrirex.view.popupwindow.PopupWindowListener;
import com.jalrirex.view.popupwindow.PopupWindowTwoButton;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.ocean.util.StringTool;
import com.ocean.util.TranTool;
import com.garvezo.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * activity 描述：收货地址编辑页
 */
public class AddAddressActivity extends BaseActivity {

	/**
	 * Static and shared with the area picker; read in onResume and submitAddress.
	 */
	public static List<AreaBean> selectedAreas;
	/**
	 * Static, filled by addActivity and emptied in onDestroy after every entry is finished.
	 */
	private static List<Activity> activityStack = new ArrayList<Activity>();
	private EditText nameEdit = null;
	private EditText phoneEdit = null;
	private EditText postalCodeEdit = null;
	private TextView areaText = null;
	private EditText addressEdit = null;
	private TextView submitText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_add_address);
		// Cleared only on a fresh launch, so an earlier visit's area is not shown; a recreated
		// instance keeps the current choice.
		if (savedInstanceState == null) selectedAreas = null;

		initialize();
	}

	private void initialize() {
		mContext = this;
		
		getIntent().getStringExtra("formeActivity");

		initHeader();
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		nameEdit = (EditText) findViewById(R.id.recipient_name);
		phoneEdit = (EditText) findViewById(R.id.recipient_phone);
		postalCodeEdit = (EditText) findViewById(R.id.recipient_postal_code);
		areaText = (TextView) findViewById(R.id.recipient_area);
		addressEdit = (EditText) findViewById(R.id.recipient_address);
		submitText = (TextView) findViewById(R.id.submit_tv);
	}

	@Override
	public void initData() {
		header.headTitleTv.setText("添加收货地址");
		// Area and submit clicks go to clickListener; the activity's own onClick is empty.
		areaText.setOnClickListener(clickListener);
		submitText.setOnClickListener(clickListener);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// For example, three picked areas A, B and C give the label "A B C ", with a space after
		// each name.
		if (selectedAreas != null) {
			StringBuilder addressBuffer = new StringBuilder();
			for (int i = 0; i < selectedAreas.size(); i++) {
				addressBuffer.append(selectedAreas.get(i).getArea_name() + " ");
			}
			areaText.setText(addressBuffer.toString());
		}
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.recipient_area:
				// 查看地区列表
				TranTool.toAct(mContext, ActCityOne.class);
				break;

			case R.id.submit_tv:
				// 提交地址信息
				submitAddress();
				break;
			}
		}
	};

	/**
	 * Shows a popup centred over the header: "确定" finishes the screen and "取消" does nothing.
	 */
	protected void showDiscardDialog() {
		PopupWindowTwoButton popupWindowTwoButton = new PopupWindowTwoButton(
				(Activity) mContext, Html.fromHtml("温馨提示"),
				Html.fromHtml("确定要放弃此处编辑"), "确定", "取消",
				new DiscardListener());
		popupWindowTwoButton.showAtLocation(
				(View) findViewById(R.id.headerBar), Gravity.CENTER, 0, 0);
	}

	/**
	 * 描述：返回，提示取消编辑
	 */
	@Override
	protected void goBack() {
		showDiscardDialog();
	}

	class DiscardListener implements PopupWindowListener {
		@Override
		public void leftButListener(float px, float py, Object object) {
			finish();
		}

		@Override
		public void rightButListener(float px, float py) {

		}

		@Override
		public void forkListener(float px, float py) {
		}
	}

	// 结束列表中的所有activity
	public static void finishActivities() {
		// Finishes every registered activity in insertion order.
		for (Activity act : activityStack) {
			act.finish();
		}
	}

	// 添加到列表activity
	public static void addActivity(Activity act) {
		activityStack.add(act);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After finishing the registered screens the list is cleared, so later calls do not finish
		// them again.
		finishActivities();
		activityStack.clear();
	}
	
	private void submitAddress() {
		String name = nameEdit.getText().toString().trim();
		String address = addressEdit.getText().toString().trim();
		String phone = phoneEdit.getText().toString().trim();
		String postal_code = postalCodeEdit.getText().toString().trim();
		// Checks run in order and the first failure shows its message and returns. The postal code
		// is never checked and may be empty.
		if (!ObjTool.isNotNull(name)) {
			// 用户名不能为空
			AppTool.tlMsg(mContext, "用户名不能为空");
			return;
		} else if (!ObjTool.isNotNull(phone)) {
			// 手机不能为空
			AppTool.tlMsg(mContext, "手机号不能为空");
			return;
		} else if (StringTool.validateMoblie(phone) == false) {
			// 手机号格式不正确
			AppTool.tlMsg(mContext, "请输入正确的手机号");
			return;
		} else if (ObjTool.isNotNull(areaText.getText().toString().trim()) == false) {
			// 收货地区不能为空
			AppTool.tlMsg(mContext, "请选择地区");
			return;
		} else if (ObjTool.isNotNull(addressEdit.getText().toString().trim()) == false) {
			// 收货详细地址不能为空
			AppTool.tlMsg(mContext, "详细地址不能为空");
			return;
		} else {// 地址等信息合格，开始向服务器提交信息
			showLoading();
			// The cases fall through on purpose, and "0" means not yet chosen. Three areas give
			// the third id, two give the second, one gives the first; any other size leaves "0".
			String city_id = "0";
			switch (selectedAreas.size()) {
			case 3:
				city_id = selectedAreas.get(2).getId();
			case 2:
				if ("0".equals(city_id)) city_id = selectedAreas.get(1).getId();
			case 1:
				if ("0".equals(city_id)) city_id = selectedAreas.get(0).getId();
				break;
			}
			// On success the server's message is shown and the screen closes. On error obj[0] is
			// read as an ObjResult and only its message is shown, so the form stays open.
			new ApiRequestTask(new NetCallBack() {
				
				@Override
				public void onSuccess(Object... obj) {
					dismissProgress();
					ObjResult objResult = (ObjResult) obj[0];
					AppTool.tlMsg(mContext, objResult.getMessage());
					finish();
				}
				
				@Override
				public void onError(Object... obj) {
					dismissProgress();
					ObjResult objResult = (ObjResult) obj[0];
					AppTool.tlMsg(mContext, objResult.getMessage());
				}
			}).execute(ApiConfig.addressAddUrl, new AddressAddReq("app",
					UserManager.getUserId(), name, city_id, address, postal_code, "0",
					phone));
		}
	}
}
