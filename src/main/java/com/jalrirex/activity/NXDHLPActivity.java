/*
 * Lets the user exchange a quantity of the commodity passed in the "commodity" extra, showing a
 * total of unit gold times count. When fa_way is "快递发货" (courier delivery) it loads the user's
 * address list and shows the default entry, which an incoming intent with an "address" extra can
 * replace. Otherwise it shows a phone field prefilled with the user's mobile. Submit builds a
 * confirmation text for SureSubmitDialog. Its OK button starts ItemChangeTask, and
 * ExchangeCallback logs the result, then on success opens NXDHCGActivity and closes this screen.
 */
package com.jalrirex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.util.user.UserManager;
import com.jalrirex.model.Commodity;
import com.jalrirex.model.UserAddress;
import com.jalrirex.model.request.AddressListReq;
import com.jalrirex.model.template.ListResult;
import com.jalrirex.model.template.ObjResult;
import com.jalrirex.protollib.model.GameExchange;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.task.ApiRequestTask;
import com.jalrirex.task.ItemChangeTask;
import com.jalrirex.view.dialog.SureSubmitDialog;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.ocean.util.StringTool;
import com.ocean.util.TranTool;
import com.garvezo.app.R;

import java.util.ArrayList;
import java.util.List;

public class NXDHLPActivity extends BaseActivity {

	private TextView titleView = null;
	private TextView unitPriceView = null;
	private Button minusButton = null;
	private Button addButton = null;
	private EditText countEdit = null;
	private TextView totalPriceView = null;
	private TextView getWayView = null;
	private TextView lastTimeView = null;
	private Button submitButton = null;

	private Commodity commodity = null;
	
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
	 * Starts as an empty UserAddress, so showAddress and the submit path read a non-null object
	 * before any list arrives; a loaded list with no entry flagged default leaves it unchanged.
	 */
	private UserAddress defaultAddress = new UserAddress();
	private EditText phoneEdit = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nx_dhlp_layout);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		pageName = getResources().getString(R.string.NXDHLPActivity);
		// Without the extra the screen finishes before any view is bound or listener set, so
		// nothing below may run.
		commodity = (Commodity) getIntent().getSerializableExtra("commodity");
		if(commodity == null){
			finish();
			return;
		}
		mContext = this;
		pageName = getResources().getString(R.string.NXDHLPActivity);
		initHeader();
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		titleView = (TextView) findViewById(R.id.textView_title_name);
		unitPriceView = (TextView) findViewById(R.id.textview_unit_price);
		minusButton = (Button) findViewById(R.id.button_minus);
		addButton = (Button) findViewById(R.id.button_add);
		countEdit = (EditText) findViewById(R.id.editor_count);
		totalPriceView = (TextView) findViewById(R.id.textView_total_price);
		getWayView = (TextView) findViewById(R.id.get_way);
		
		lastTimeView = (TextView) findViewById(R.id.last_time);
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
		
		countEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Recomputes the total on every edit in long arithmetic, including edits made by
				// the plus and minus buttons; fa_gold 50 with count text "3" shows 150.
				totalPriceView.setText(""+commodity.fa_gold.longValue()*StringTool.strIntoInt(""+countEdit.getText()));
			}
		});
		
		// Passing this requires BaseActivity to be a View.OnClickListener; onClick below
		// dispatches all five views by id.
		submitButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		minusButton.setOnClickListener(this);
		noAddressView.setOnClickListener(this);
		hasAddressLayout.setOnClickListener(this);
		
		getWayView.setText(commodity.fa_way);
		titleView.setText(commodity.fa_title);
		unitPriceView.setText(Html.fromHtml("<font color=\"#e74946\" >"+commodity.fa_gold+"</font>个橙子"));
		// Before any count edit the total shows the unit price alone.
		totalPriceView.setText(""+commodity.fa_gold);
		if("快递发货".equals(commodity.fa_way)){
			realnameLayout.setVisibility(View.VISIBLE);
			phoneLayout.setVisibility(View.GONE);
			// Runs asynchronously; the address views stay as laid out until the request returns.
			loadAddresses();
		}else{
			realnameLayout.setVisibility(View.GONE);
			phoneLayout.setVisibility(View.VISIBLE);
			phoneEdit.setText(UserManager.user.getMobile());
		}
		lastTimeView.setText("兑换有效期至： "+commodity.fa_end_time);
	}
	
	/**
	 * 加载地址列表
	 */
	private void loadAddresses() {
		// On success it swaps in the server list and shows the first entry flagged default. An
		// empty or null list shows the no-address prompt instead. On error it casts obj[0] to
		// ObjResult and toasts its message.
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
							// Only the first default entry is taken; later ones are ignored.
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
		
		case R.id.button_minus:
			int j = StringTool.strIntoInt(""+countEdit.getText());
			// The count never goes below zero: "1" becomes 0, and "0" stays 0.
			if(j > 0){
				j-- ;
				countEdit.setText(""+j);
				totalPriceView.setText(""+commodity.fa_gold.longValue()*j);
			}
			
			break;
			
		case R.id.button_add:
			// No upper bound is applied: "4" becomes 5, and the total becomes fa_gold times 5.
			int i = StringTool.strIntoInt(""+countEdit.getText());
			i++ ;
			countEdit.setText(""+i);
			totalPriceView.setText(""+commodity.fa_gold.longValue()*i);
			break;
			
		case R.id.no_address:
			Bundle bundle = new Bundle();
			// The target screen receives this screen's name under the "formeActivity" key.
			bundle.putString("formeActivity", "NXDHLPActivity");
			TranTool.toActClearTop(mContext, AddAddressActivity.class, bundle);
			break;
			
		case R.id.has_address:
			Bundle bundle2 = new Bundle();
			bundle2.putString("formeActivity", "NXDHLPActivity");
			TranTool.toActClearTop(mContext, AddressListActivity.class, bundle2);
			break;

		case R.id.submit:
			StringBuilder sb = new StringBuilder();
			
			// Courier orders show the recipient as displayed in the address views; other orders
			// show the phone field's current text.
			if("快递发货".equals(commodity.fa_way)){
				sb.append(commodity.fa_title)
				  .append("\n").append("单价：").append(commodity.fa_gold).append("橙子")
				  .append("\n").append("数量：").append(countEdit.getText())
				  .append("\n").append("总价：").append(commodity.fa_gold.longValue()*StringTool.strIntoInt(""+countEdit.getText())).append("橙子")
				  .append("\n").append("收件人姓名：").append(""+userNameView.getText())
				  .append("\n").append("手机号码：").append(""+userPhoneView.getText())
				  .append("\n").append("收货地址：").append(""+userAddressView.getText())
				  ;
			}else{
				sb.append(commodity.fa_title)
				  .append("\n\n").append("单价：").append(commodity.fa_gold).append("橙子")
				  .append("\n\n").append("兑换数量：").append(countEdit.getText())
				  .append("\n\n").append("总价：").append(commodity.fa_gold.longValue()*StringTool.strIntoInt(""+countEdit.getText())).append("橙子")
				  .append("\n")
				  .append("\n").append("手机号码：").append(""+phoneEdit.getText())
				  ;
			}
			
			// The same listener is given in the constructor and again through SetListener.
			submitDialog = new SureSubmitDialog(mContext,
					R.style.MyDialog, dialogListener, "订单确认", sb.toString(),3);
			submitDialog.SetListener(dialogListener);
			submitDialog.show();

			break;
		}
		
	}
	
	/**
	 * Built when the activity object is created, before onCreate; it reads fields only when a
	 * dialog button is clicked.
	 */
	SureSubmitDialog.MySWOnclickListener dialogListener = new SureSubmitDialog.MySWOnclickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.button_ok:
				showLoading();
				
				// "0" is sent as the address id when nothing is shipped. Courier orders send the
				// shown address's id and its displayed phone.
				String uoid = "0";
				String phone = ""+phoneEdit.getText();
				if("快递发货".equals(commodity.fa_way)){
					uoid = defaultAddress.getId();
					phone = ""+userPhoneView.getText();
				}
				
				// Argument order is auth, phone, item id, count text, address id.
				new ItemChangeTask(
						new ExchangeCallback()).execute(
								UserManager.getAuth(),
								phone,
								commodity.fa_id,
								"" + countEdit.getText(), 
								uoid);
				
				// The dialog closes as soon as the task starts; ExchangeCallback handles the
				// outcome.
				submitDialog.dismiss();
				
				break;
				
			case R.id.button_cancle:
				submitDialog.dismiss();
				break;
			}
		}
		
	};
	
	/**
	 * 兑换回调
	 */
	class ExchangeCallback implements NetCallBack {
		/**
		 * Captured when the callback is built on OK. onError logs these as captured; only
		 * onSuccess switches them to the address values for courier delivery.
		 */
		String phone = ""+phoneEdit.getText();
		String uoid = "";
		
		public void onSuccess(Object... obj){
			dismissProgress();
			
			if("快递发货".equals(commodity.fa_way)){
				uoid = defaultAddress.getId();
				phone = ""+userPhoneView.getText();
			}
			GameExchange ge = new GameExchange();
			ge.setChangenum(""+countEdit.getText());
			// "1" marks success in the logged record, and onError logs "0".
			ge.setIsSuccess("1");
			ge.setItemid(commodity.fa_id);
			ge.setMessage("兑换成功！");
			ge.setMobile(phone);
			ge.setUserId(UserManager.getUserId());
			ge.setUoid(uoid);
			MATool.getInstance().sendActionLog(mContext,pageName,"game_exchange",JSONHelper.toJSON(ge));
			
			Bundle bundle = new Bundle();
			bundle.putString("name", commodity.fa_title);
			bundle.putString("num", ""+countEdit.getText());
			bundle.putString("id", commodity.fa_id);
			// The first picture, if any.
			bundle.putString("imageUrl", commodity.getFapics() != null && commodity.getFapics().length > 0 ? commodity.getFapics()[0] : null);
			// Unboxed int multiplication; fa_gold 50 with count "2" passes "100橙子".
			bundle.putString("price", commodity.fa_gold*StringTool.strIntoInt(""+countEdit.getText())+"橙子");
			if("快递发货".equals(commodity.fa_way)){
				bundle.putString("address", defaultAddress.getAddress());
			}
			TranTool.toAct(mContext, NXDHCGActivity.class,bundle);
			// Finishing here means the back button from the result screen skips this form.
			finish();
		}

		public void onError(Object... obj){
			dismissProgress();
			
			// Unlike the address request's error path, obj[0] is shown through string
			// concatenation, without a cast.
			AppTool.tlMsg(mContext, ""+obj[0]);
			
			GameExchange ge = new GameExchange();
			ge.setChangenum(""+countEdit.getText());
			ge.setIsSuccess("0");
			ge.setItemid(commodity.fa_id);
			ge.setMessage(""+obj[0]);
			ge.setMobile(phone);
			ge.setUserId(UserManager.getUserId());
			ge.setUoid(uoid);
			MATool.getInstance().sendActionLog(mContext,pageName,"game_exchange",JSONHelper.toJSON(ge));
		}
	}
}
