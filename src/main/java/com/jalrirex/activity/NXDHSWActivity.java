/*
 * Lets the user claim the award passed in the "awardStruct" extra. It shows the award's title,
 * source info and end info. For "快递发货" (courier delivery) it loads the address list and shows the
 * default entry, which an incoming "address" extra can replace; otherwise it shows a phone field
 * prefilled with the user's mobile. Submit opens a SureSubmitDialog with a summary. OK starts
 * ItemBindTask, whose ReceiveCallback logs a click action and opens NXLQCGActivity on success, or
 * toasts the error.
 */
package com.jalrirex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.util.user.UserManager;
import com.jalrirex.model.AwardStruct;
import com.jalrirex.model.UserAddress;
import com.jalrirex.model.request.AddressListReq;
import com.jalrirex.model.template.ListResult;
import com.jalrirex.model.template.ObjResult;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.task.ApiRequestTask;
import com.jalrirex.task.ItemBindTask;
import com.jalrirex.view.dialog.SureSubmitDialog;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.ocean.util.TranTool;
import com.garvezo.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 奖品详情
 */
public class NXDHSWActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleView = null;
	private TextView priceView = null;
	private TextView scoreView = null;
	private TextView dateView = null;
	private Button submitButton = null;

	/**
	 * Filled from the "awardStruct" extra; the screen closes in init when that extra is
	 * absent.
	 */
	private AwardStruct award = null;
	
	private SureSubmitDialog submitDialog = null;
	private LinearLayout realnameLayout = null;
	private LinearLayout phoneLayout = null;
	
	private TextView noAddressView = null;
	private LinearLayout hasAddressLayout = null;

	private TextView userNameView = null;
	private TextView userPhoneView = null;
	private TextView userAddressView = null;
	
	private List<UserAddress> addresses = new ArrayList<UserAddress>();
	/**
	 * Starts empty so the submit summary and OK path read a non-null object before addresses load;
	 * the list or an "address" extra replaces it.
	 */
	private UserAddress defaultAddress = new UserAddress();
	private EditText phoneEdit = null;
	
	/**
	 * One instance is reused across claims; its label is set just before each log.
	 */
	private OnClickInfo clickInfo = new OnClickInfo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nx_dusw_layout);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		pageName = getResources().getString(R.string.NXDHSWActivity);
		award = (AwardStruct) getIntent().getSerializableExtra("awardStruct");
		if(award == null){
			finish();
			return;
		}
		mContext = this;
		pageName = getResources().getString(R.string.NXDHSWActivity);
		initHeader();
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		titleView = (TextView) findViewById(R.id.textView_title_name);
		priceView = (TextView) findViewById(R.id.textview_price);
		dateView = (TextView) findViewById(R.id.textView_date);
		scoreView = (TextView) findViewById(R.id.textview_sorce);
		submitButton = (Button) findViewById(R.id.submit);
		
		realnameLayout = (LinearLayout) findViewById(R.id.linearLayout_realname);
		phoneLayout = (LinearLayout) findViewById(R.id.linearLayout_phone);
		
		noAddressView = (TextView) findViewById(R.id.no_address);
		hasAddressLayout = (LinearLayout) findViewById(R.id.has_address);
		
		userNameView = (TextView) findViewById(R.id.user_name);
		userPhoneView = (TextView) findViewById(R.id.user_phone);
		userAddressView = (TextView) findViewById(R.id.user_address);
		phoneEdit = (EditText) findViewById(R.id.reg_phone);
	}

	@Override
	public void initData() {
		header.headLeftTv.setVisibility(View.VISIBLE);
		header.headRightTv.setVisibility(View.INVISIBLE);
		header.headTitleTv.setText("兑换奖品");
		
		hasAddressLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		noAddressView.setOnClickListener(this);
		titleView.setText(award.fa_title);
		priceView.setText("元");
		scoreView.setText(award.frig_way_info);
		dateView.setText(award.frig_end_info);
		
		// Chooses between the shipping-address block and the phone block, and only the courier
		// branch fetches addresses.
		if("快递发货".equals(award.fa_way)){
			realnameLayout.setVisibility(View.VISIBLE);
			phoneLayout.setVisibility(View.GONE);
			loadAddresses();
		}else{
			realnameLayout.setVisibility(View.GONE);
			phoneLayout.setVisibility(View.VISIBLE);
			phoneEdit.setText(UserManager.user.getMobile());
		}
		
	}
	
	/**
	 * 加载地址列表
	 */
	private void loadAddresses() {
		// On success it replaces the list and shows the first entry flagged default, or the
		// no-address prompt when the list is null or empty. On error it toasts the ObjResult
		// message from obj[0].
		new ApiRequestTask(new NetCallBack() {
			
			public void onSuccess(Object... obj){
				dismissProgress();
				addresses.clear();
				if(ObjTool.isNotNull(obj)){
					ListResult<UserAddress> oResult = (ListResult<UserAddress>) obj[0];
					addresses = oResult.getData();
					if(ObjTool.isNotNull(addresses)){
						noAddressView.setVisibility(View.GONE);
						hasAddressLayout.setVisibility(View.VISIBLE);
						for (UserAddress ua : addresses) {
							if(ua.isIs_default()){
								defaultAddress = ua;
								break;
							}
						}
						showAddress();
					}else{
						noAddressView.setVisibility(View.VISIBLE);
						hasAddressLayout.setVisibility(View.GONE);
					}
				}
			}
			
			public void onError(Object... obj){
				dismissProgress();
				ObjResult oResult = (ObjResult) obj[0];
				AppTool.tlMsg(mContext, ""+oResult.getMessage());
			}
		}).execute(ApiConfig.addressListUrl, new AddressListReq("app", UserManager.getAuth()));
	}

	private void showAddress() {
		userAddressView.setText(defaultAddress.getAddress());
		userPhoneView.setText(defaultAddress.getMobile());
		userNameView.setText(defaultAddress.getName());
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the shown address only when the extra is present; the list itself is not
		// reloaded.
		if(ObjTool.isNotNull(intent.getSerializableExtra("address"))){
			defaultAddress = (UserAddress) intent.getSerializableExtra("address");
			showAddress();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_address:
			Bundle bundle2 = new Bundle();
			bundle2.putString("formeActivity", "NXDHSWActivity");
			// The target screen receives this screen's name under "formeActivity".
			TranTool.toActClearTop(mContext, AddAddressActivity.class, bundle2);
			break;
			
		case R.id.has_address:
			Bundle bundle = new Bundle();
			bundle.putString("formeActivity", "NXDHSWActivity");
			TranTool.toActClearTop(mContext, AddressListActivity.class, bundle);
			break;
		case R.id.submit:
			StringBuilder sb = new StringBuilder();
			
			// The courier summary reads defaultAddress directly, which matches the views once
			// showAddress has run.
			if("快递发货".equals(award.fa_way)){
				sb.append(award.fa_title)
				  .append("\n").append("奖品来源：").append(award.frig_way_info)
				  .append("\n").append("收件人姓名：").append(defaultAddress.getName())
				  .append("\n").append("手机号：").append(defaultAddress.getMobile())
				  .append("\n").append("收货地址：").append(defaultAddress.getAddress())
				  ;
			}else{
				sb.append(award.fa_title)
				  .append("\n").append("奖品来源：").append(award.frig_way_info)
				  .append("\n").append("手机号：").append(""+phoneEdit.getText());
			}
			
			// The listener is handed over only through the constructor here.
			submitDialog = new SureSubmitDialog(mContext,
					R.style.MyDialog, dialogListener, "确认订单", sb.toString(),3);
			submitDialog.show();

			break;
		}
		
	}
	
	SureSubmitDialog.MySWOnclickListener dialogListener = new SureSubmitDialog.MySWOnclickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.button_ok:
				showLoading();
				
				// Non-courier claims send "0" as the address id with the phone field text. Courier
				// claims send the default address's id and mobile.
				String uoid = "0";
				String phone = ""+phoneEdit.getText();
				if("快递发货".equals(award.fa_way)){
					uoid = defaultAddress.getId();
					phone = defaultAddress.getMobile();
				}
				
				// Argument order is auth, phone, award id, frig_id, address id.
				new ItemBindTask(new ReceiveCallback()).execute(
								UserManager.getAuth(),
								phone,
								award.fa_id,
								award.frig_id, 
								uoid);
				
				submitDialog.dismiss();
				
				break;
				
			case R.id.button_cancle:
				submitDialog.dismiss();
				break;
			}
		}
		
	};
	
	/**
	 * 领取回调
	 */
	class ReceiveCallback implements NetCallBack {
		public void onSuccess(Object... obj){
			dismissProgress();
			// Logs a "btn_click" action labelled "收取" only after the server accepts the claim.
			clickInfo.setLabel("收取");
			MATool.getInstance().sendActionLog(mContext, pageName, "btn_click",
					JSONHelper.toJSON(clickInfo));
			Bundle bundle = new Bundle();
			bundle.putString("name", award.fa_title);
			bundle.putString("sorce", award.frig_way_info);
			// phoneNum is the submitted phone: the address mobile for courier delivery, else phoneEdit.
			bundle.putString("phoneNum", "快递发货".equals(award.fa_way) ? defaultAddress.getMobile() : ""+phoneEdit.getText());
			bundle.putString("id", award.fa_id);
			bundle.putString("imageUrl", award.fa_pic_small);
			if("快递发货".equals(award.fa_way)){
				bundle.putString("address", defaultAddress.getAddress());
			}
			// The result screen gets name, source, phone, id, small image and, for courier
			// delivery only, the address; this screen then finishes.
			TranTool.toAct(mContext, NXLQCGActivity.class,bundle);
			finish();
		}

		public void onError(Object... obj){
			dismissProgress();
			// The error is shown as obj[0]'s string form, and nothing is logged.
			AppTool.tlMsg(mContext, ""+obj[0]);
		}
	}
	
}
