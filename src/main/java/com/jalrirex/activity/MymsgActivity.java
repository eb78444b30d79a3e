/*
 * Hosts two message lists in a pager with a tab bar and lets the header's right button toggle an
 * edit mode. onCreate wires the header, finds the pager and tab bar, then builds the sent and
 * received fragments and hands them to the adapter. Entering edit mode locks tab switching and
 * paging and stops load-more on the visible fragment. Leaving it, by the same button or the back
 * key, undoes each of those steps.
 */
package com.jalrirex.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.adapter.MsgPagerAdapter;
import com.jalrirex.activity.user.BaseMsgListFragment;
import com.jalrirex.activity.user.ReceiveMsgListFragment;
import com.jalrirex.activity.user.SendMsgListFragment;
import com.jalrirex.model.HolderHeader;
import com.jalrirex.view.NoScrollViewPager;
import com.jalrirex.view.PagerTab;
import com.garvezo.app.R;

import java.util.ArrayList;

/**
 * 我的消息
 */
public class MymsgActivity extends FragmentActivity implements OnClickListener{

	private NoScrollViewPager viewPager;
	private PagerTab tabBar;
	/**
	 * normalMode and editing are only changed together in the two edit methods, so one is true
	 * exactly when the other is false; normalMode picks the button's action and editing gates the
	 * back key.
	 */
	private boolean normalMode=true;
	private boolean editing;
	private HolderHeader headerHolder;
	/**
	 * Order matters: index 0 is the sent list and index 1 the received list, and the edit methods
	 * index this list with the pager's current item.
	 */
	private ArrayList<BaseMsgListFragment> fragments=new ArrayList<BaseMsgListFragment>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_msg);
		initHeader();
		initViews();
		// Must run after initViews, since it uses the pager and tab bar found there.
		initFragments();
	}
	
	public void initViews() {
		tabBar = (PagerTab) findViewById(R.id.pagertab);
		viewPager=(NoScrollViewPager)findViewById(R.id.viewpager);
	}


	public void initFragments() {
		BaseMsgListFragment sendfragment=(BaseMsgListFragment)Fragment.instantiate(this, SendMsgListFragment.class.getName(), null);
		BaseMsgListFragment receivefragment=(BaseMsgListFragment)Fragment.instantiate(this, ReceiveMsgListFragment.class.getName(), null);
		fragments.add(sendfragment);
		fragments.add(receivefragment);
		MsgPagerAdapter adapter=new MsgPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
		tabBar.setViewPager(viewPager);
		tabBar.selectTab(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.headRight://编辑操作触发
			if(normalMode)
				enterEditMode();
			else
				exitEditMode();
			break;
		}
	}
	private void exitEditMode(){
		normalMode=true;
		editing=false;
		tabBar.enableTab();
		viewPager.setCanScroll(true);
		headerHolder.headRightTv.setText("编辑");
		// Only the fragment on screen gets load-more back; paging and tabs were locked while
		// editing, so this is the same fragment that enterEditMode changed.
		BaseMsgListFragment fragment=fragments.get(viewPager.getCurrentItem());
		fragment.enableLoadMore();
	}
	private void enterEditMode(){
		normalMode=false;
		editing=true;
		tabBar.disableTab();
		viewPager.setCanScroll(false);
		headerHolder.headRightTv.setText("完成");
		BaseMsgListFragment fragment=fragments.get(viewPager.getCurrentItem());
		fragment.disableLoadMore();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {//处理返回键，退出编辑模式
		// While editing, back leaves edit mode and the key is consumed; in any other case the
		// default key handling runs.
		if(editing&&keyCode==KeyEvent.KEYCODE_BACK){
			exitEditMode();
			return true;
		}
		else return super.onKeyDown(keyCode, event);
	}
	/**
	 * 顶部标题布局
	 */
	protected void initHeader(){
		headerHolder=new HolderHeader();
		headerHolder.headLeftTv=(TextView) findViewById(R.id.headLeft);
		headerHolder.headTitleTv=(TextView) findViewById(R.id.headTitle);
		headerHolder.headRightTv=(TextView) findViewById(R.id.headRight);
		headerHolder.headRightTv2=(TextView) findViewById(R.id.headRight2);
		headerHolder.hContainer=(RelativeLayout) findViewById(R.id.headRl);
		Drawable drawable=getResources().getDrawable(R.drawable.back_white);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		//左侧共用部分
		headerHolder.headLeftTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		headerHolder.headLeftTv.setText("返回");
		headerHolder.headLeftTv.setBackgroundDrawable(null);
		headerHolder.headLeftTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		headerHolder.headLeftTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// The size is given in raw pixels taken from a dimension resource, so the dp18 value is
		// already scaled for the screen density.
		headerHolder.headRightTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.dp18));
		headerHolder.headRightTv.setTextColor(getResources().getColor(R.color.white));
		headerHolder.headTitleTv.setText("我的消息");
		headerHolder.headRightTv.setText("编辑");
		headerHolder.headRightTv.setOnClickListener(this);
	}
}
