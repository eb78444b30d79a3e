/*
 * Confirms a finished exchange: it reads the item's name, count, price, id, image URL and address
 * from the launching intent and shows them, hiding the address row when no address was given. The
 * header offers a back button and a share button. Two buttons jump to the prize mall or the award
 * list with the back stack cleared to that page. Back and button clicks are each logged with a
 * label.
 */
package com.jalrirex.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.activity.user.UserAwardActivity;
import com.jalrirex.util.share.ShareHelper;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.ocean.util.ObjTool;
import com.ocean.util.TranTool;
import com.garvezo.app.R;

/**
 * 橙掌柜兑换成功
 */
public class NXDHCGActivity extends BaseActivity implements OnClickListener
{

	// 商品名称
	private TextView nameText = null;
	
	// 商品数量
	private TextView countText = null;
	
	// 消耗积分
	private TextView spentText = null;
	
	// 我的礼品
	private Button myGiftButton = null;
	
	// 继续兑换
	private Button goOnExchangeButton = null;

	private String name = "";
	
	private String num = "";
	
	private String price = "";
	
	private String id = "";
	
	private String imageUrl = "";
	
	private String address = "";
	
	private TextView addressText = null;
	
	private LinearLayout addressLayout = null;
	
	// 统计信息
	private OnClickInfo statInfo = new OnClickInfo();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nx_dhcg_layout);
		init();
	}
	
	private void init()
	{
		// getStringExtra returns null for a missing extra, so in that case these reads replace the
		// empty-string defaults with null.
		name = getIntent().getStringExtra("name");
		num = getIntent().getStringExtra("num");
		price = getIntent().getStringExtra("price");
		id = getIntent().getStringExtra("id");
		imageUrl = getIntent().getStringExtra("imageUrl");
		address = getIntent().getStringExtra("address");
		
		mContext = this;
		// pageName is set before the header and views are built, because every click log and the
		// share call send it.
		pageName = getResources().getString(R.string.NXDHCGActivity);
		
		initHeader();
		initViews();
		initData();
	}
	
	@Override
	public void initViews()
	{
		// The share icon is sized to its minimum bounds and then placed at the left of the
		// header's right text view.
		Drawable drawable = getResources().getDrawable(R.drawable.share_bottom);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		header.headRightTv.setVisibility(View.VISIBLE);
		header.headRightTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		
		nameText = (TextView)findViewById(R.id.textview_commodity_name);
		countText = (TextView)findViewById(R.id.textview_commodity_count);
		spentText = (TextView)findViewById(R.id.textview_spent);
		
		myGiftButton = (Button)findViewById(R.id.my_gift);
		goOnExchangeButton = (Button)findViewById(R.id.go_on_exchange);
		
		addressText = (TextView)findViewById(R.id.textview_address);
		addressLayout = (LinearLayout)findViewById(R.id.linearLayout_address);
		
		myGiftButton.setOnClickListener(this);
		goOnExchangeButton.setOnClickListener(this);
	}
	
	@Override
	public void initData()
	{
		header.headLeftTv.setVisibility(View.VISIBLE);
		header.headRightTv.setVisibility(View.VISIBLE);
		header.headTitleTv.setText("兑换成功");
		header.headRightTv.setBackgroundResource(R.drawable.btn_selector_share);
		
		// Setting a click listener replaces any listener set on the view earlier, so this handler
		// takes the place of whatever initHeader attached.
		header.headLeftTv.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// 返回
				goBack();
				
				// 统计数据
				statInfo.setLabel("橙掌柜");
				MATool.getInstance().sendActionLog(mContext, pageName,"btn_click",
						JSONHelper.toJSON(statInfo));
			}
		});
		
		// 分享
		header.headRightTv.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// 分享兑换的商品
				ShareHelper.share(mContext, name, pageName, imageUrl, id);
			}
		});
		
		// Values are shown as received; a missing extra leaves the text view empty, since setText
		// shows null as empty text.
		nameText.setText(name);
		countText.setText(num);
		spentText.setText(price);
		
		// 设置地址信息
		if(ObjTool.isNotNull(address))
			addressText.setText(address);
		else
			addressLayout.setVisibility(View.GONE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.go_on_exchange:	// 继续兑换
				// Both buttons reuse the one statInfo object, setting its label just before each
				// log.
				TranTool.toActClearTop(mContext, NXCZGActivity.class);
				statInfo.setLabel("橙掌柜");
				MATool.getInstance().sendActionLog(mContext, pageName,"btn_click",
						JSONHelper.toJSON(statInfo));
				break;
			case R.id.my_gift:	// 我的奖品
				TranTool.toActClearTop(mContext, UserAwardActivity.class);
				statInfo.setLabel("我的奖品");
				MATool.getInstance().sendActionLog(mContext, pageName,"btn_click",
						JSONHelper.toJSON(statInfo));
				break;
			default:break;
		}
	}
	
}
