/*
 * Shows one store's details and handles liking it. onCreate reads the store id and list position
 * from the intent, builds the views, and initData sends a detail request whose callback fills the
 * slides, texts and note rows. onClick routes taps to other screens, a call dialog or the like
 * toggle. The like toggle changes zanned and zanNum first, then sends a like or unlike request. On
 * success it broadcasts the new count with the list position so the list screen can update that
 * row; on failure revertZan flips the state back.
 */
package com.jalrirex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.util.user.UserManager;
import com.jalrirex.model.ShopDetailStruct;
import com.jalrirex.model.request.ShopDeatailReq;
import com.jalrirex.model.request.ZanReq;
import com.jalrirex.model.template.ListResult;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.task.ApiRequestTask;
import com.jalrirex.view.ShopHeaderView;
import com.jalrirex.view.dialog.ActionSheetDialog;
import com.jalrirex.view.dialog.ActionSheetDialog.OnSheetItemClickListener;
import com.jalrirex.view.dialog.ActionSheetDialog.SheetItemColor;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;
import com.ocean.util.TranTool;
import com.garvezo.app.R;

import java.io.Serializable;
import java.util.List;

/**
 * 商家详情
 */
public class ShopDeatailActivity extends BaseActivity {

	private ScrollView scrollView;
	private ShopHeaderView headerView;
	private TextView priceTv,zanTv,areaTv,addrTv,dishTv;
	private ImageView zanIcon;
	private LinearLayout zanLayout,noteLayout;
	private RelativeLayout phoneLayout;
	
	/**
	 * Set only by detailCallBack after a response with code 0; the tv_look, ll_zan and rl_phone
	 * click cases all read from it.
	 */
	private ShopDetailStruct shopDetail;
	private String storeId;
	private View loadingView;
	public static final String EXTRA_STORE_ID = "STORE_ID";
	/**
	 * EXTRA_ZAN_CHANGE and EXTRA_CURRENT_POSITION are also read by TakeOutMainActivity's receiver,
	 * so both ends must use the same keys.
	 */
	public static final String EXTRA_ZAN_CHANGE = "ZAN_CHANGE";
	public static final String EXTRA_CURRENT_POSITION = "CURRENT_POSITION";
	/**
	 * currentPosition is the caller's row index, sent back unchanged in the broadcast; zanNum is
	 * the like count shown here, seeded from the server and then kept locally.
	 */
	private int currentPosition,zanNum;
	/**
	 * Mirrors the like icon's state and picks between the like and unlike URL in sendZanRequest.
	 */
	private boolean zanned;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_shopdetail);
		// The caller must supply these extras; getInt returns 0 for a missing position, which the
		// list receiver would map to its first data row.
		storeId = getIntent().getExtras().getString(EXTRA_STORE_ID);
		currentPosition = getIntent().getExtras().getInt(EXTRA_CURRENT_POSITION);
		// initViews must run before initData, because the detail callback writes straight into the
		// views it looks up.
		initHeader();
		initViews();
		initData();
	}
	@Override
	protected void initHeader() {
		whiteHeader = true;
		super.initHeader();
		header.headTitleTv.setText("商家详情");
	}
	@Override
	public void initViews() {
		headerView = (ShopHeaderView) findViewById(R.id.topview);
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		loadingView =  findViewById(R.id.loading_view);
		priceTv = (TextView) findViewById(R.id.tv_price);
		zanTv = (TextView) findViewById(R.id.tv_zan);
		zanIcon = (ImageView) findViewById(R.id.iv_zan);
		areaTv = (TextView) findViewById(R.id.tv_area);
		addrTv = (TextView) findViewById(R.id.tv_addr);
		dishTv = (TextView) findViewById(R.id.tv_dish);
		RelativeLayout rlDetail = (RelativeLayout) findViewById(R.id.rl_img_detail);
		zanLayout = (LinearLayout)findViewById(R.id.ll_zan);
		noteLayout = (LinearLayout) findViewById(R.id.ll_note);
		// The loading view stays up until the detail callback hides it or swaps in the empty
		// layout.
		loadingView.setVisibility(View.VISIBLE);
		TextView tvLook = (TextView) findViewById(R.id.tv_look);
		Button btnBook = (Button) findViewById(R.id.btn_book);
		phoneLayout = (RelativeLayout) findViewById(R.id.rl_phone);
		tvLook.getPaint().setAntiAlias(true);
		// OR-ing the underline flag into the existing flags keeps the anti-alias flag set on the
		// line above.
		tvLook.getPaint().setFlags (tvLook.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); 
		
		btnBook.setOnClickListener(this);
		rlDetail.setOnClickListener(this);
		tvLook.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		zanLayout.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Runs asynchronously and reports back through detailCallBack; the device id is sent along
		// with the store id.
		new ApiRequestTask(detailCallBack).execute(ApiConfig.storeShopDetailUrl,new ShopDeatailReq(storeId,PhoneUtil.getDeviceId(mContext)));
	}

	NetCallBack detailCallBack = new NetCallBack() {
		@Override
		public void onSuccess(Object... obj) {
			SingleResult<ShopDetailStruct> result = (SingleResult<ShopDetailStruct>) obj[0];
			// Any other code leaves the loading view showing.
			if (result.getCode() == 0) {
				if(ObjTool.isNotNull(result)){
					loadingView.setVisibility(View.GONE);
					scrollView.setVisibility(View.VISIBLE);
					shopDetail = result.getData();
					showShopDetail();
				}else{
					showEmptyLayout(loadingView);
				} 
			} 
		}

		@Override
		public void onError(Object... error) {
			showEmptyLayout(loadingView);
		}
	};
	
	private void showShopDetail() {
		// Seeds the local counter, so later toggles count up or down from the server's value.
		zanNum = shopDetail.getZan_num();
		headerView.initData(shopDetail.getSlide());
		priceTv.setText("人均："+shopDetail.getPrice());
		zanTv.setText("已赞："+shopDetail.getZan_num());
		// An area "A" and name "B" show as "[A]B"; the same format goes to DiningDeatailActivity
		// under AREA_KEY.
		areaTv.setText("["+shopDetail.getArea()+"]"+shopDetail.getName());
		addrTv.setText(shopDetail.getAddre());
		dishTv.setText(shopDetail.getFoods());
		// Only status 1 shows the pressed icon and sets zanned; any other value leaves the
		// layout's default icon and zanned false.
		if(shopDetail.getZan_status() == 1){
			zanIcon.setImageResource(R.drawable.details_btn_zan_pressed);
			zanned = true;
		}
		
		List<String> notes = shopDetail.getNotes();
		// Each note becomes a TextView with a red dot drawn to its left, appended to noteLayout
		// without clearing what is already there.
		for (String note : notes) {
			TextView tv = new TextView(mContext);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			// The dimension is already in pixels, so COMPLEX_UNIT_PX stops the size being scaled a
			// second time.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dp16));
			tv.setTextColor(getResources().getColor(R.color.takeout_txt));
			tv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.shape_red_point),null,null,null);
			tv.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.dp5));
			tv.setText(note);
			noteLayout.addView(tv,params);
		}
	}
	@Override
	public void onClick(View v) {
		Bundle bundle ;
		switch (v.getId()) {
		case R.id.tv_look://店内环境
			bundle = new Bundle();
			// The cast lets the slide list go into the Bundle; DiningDeatailActivity receives
			// these keys through TranTool.toAct.
			bundle.putSerializable("SLIDE_KEY", (Serializable)shopDetail.getSlide_1());
			bundle.putString("AREA_KEY", "["+shopDetail.getArea()+"]"+shopDetail.getName());
			bundle.putString("ADDR_KEY", shopDetail.getAddre());
			bundle.putString("INTRO_KEY", shopDetail.getIntro());
			bundle.putString("STORE_ID", storeId);
			bundle.putString("MOBILE_KEY", shopDetail.getMobile());
			TranTool.toAct(mContext, DiningDeatailActivity.class,bundle);//介绍
			break;
		case R.id.ll_zan://赞
			// The icon and count change before the server answers. On failure the toggled state
			// is reverted.
			if(zanned){
				zanIcon.setImageResource(R.drawable.details_btn_zan_normal);
				zanned = false;
				zanNum--;
			}else{
				zanIcon.setImageResource(R.drawable.details_btn_zan_pressed);
				zanned = true;
				zanNum++;
			}
			zanTv.setText("已赞："+zanNum);
			// Sent after the flip, so the request matches the new state: with zanned false and 5
			// likes, a tap gives zanned true and 6, and storeZanUrl is called.
			sendZanRequest();
			break;
		case R.id.rl_img_detail://图片详情
			TranTool.toAct(mContext, RecommendActivity.class);
			break;
		case R.id.btn_book://预约
			TranTool.toAct(mContext, MyBookingActivity.class);
			break;
		case R.id.rl_phone://拨打电话
			// The call dialog opens only when the store has a phone number; otherwise the tap does
			// nothing.
			if(ObjTool.isNotNull(shopDetail.getMobile())){
				showCallDialog();
			}
			break;

		default:
			break;
		}
	}
	
	private void sendZanRequest(){
		// The new count is broadcast only on code 0; any other code shows the server's message and
		// reverts, and a network error reverts silently.
		new ApiRequestTask(new NetCallBack() {
			@Override
			public void onSuccess(Object... obj) {
				ListResult<String> result = (ListResult<String>) obj[0];
				if (result.getCode() == 0) {
					Intent intent = new Intent();
					intent.setAction("zan.change.action");
					// Carries the count after the toggle together with the original row index;
					// TakeOutMainActivity adds its header offset to that index.
					intent.putExtra(EXTRA_ZAN_CHANGE, zanNum);
					intent.putExtra(EXTRA_CURRENT_POSITION, currentPosition);
					mContext.sendBroadcast(intent);
				}else{
					AppTool.tsMsg(mContext, result.getMessage());
					revertZan();
				}
			}
			@Override
			public void onError(Object... error) {
				revertZan();
			}
		}).execute(zanned?ApiConfig.storeZanUrl:ApiConfig.storeRemoveZanUrl,new ZanReq(UserManager.getUserId(), shopDetail.getId(),PhoneUtil.getDeviceId(mContext)));
	}

	/**
	 * Undoes one toggle: after a tap took the state from true with 5 likes to false with 4, a
	 * failure here returns it to true with 5.
	 */
	private void revertZan(){
		zanned = !zanned;
		zanNum += zanned ? 1 : -1;
		zanIcon.setImageResource(zanned ? R.drawable.details_btn_zan_pressed : R.drawable.details_btn_zan_normal);
		zanTv.setText("已赞："+zanNum);
	}
	
	private void showCallDialog(){
		new ActionSheetDialog(mContext).builder().setCancelable(true).setCanceledOnTouchOutside(true)
		.addSheetItem(shopDetail.getMobile(), SheetItemColor.Blue, new OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
				// With no SIM a toast is shown; otherwise ACTION_CALL dials directly, which
				// Android allows only with the CALL_PHONE permission.
				if(tm.getSimState()==TelephonyManager.SIM_STATE_ABSENT){
					AppTool.tsMsg(mContext, "请先插入sim卡");
				}else{
					Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+shopDetail.getMobile()));
    				mContext.startActivity(intent);
				}
			}
		}).show();
	}
	
}
