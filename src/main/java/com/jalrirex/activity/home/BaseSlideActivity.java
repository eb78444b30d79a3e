/*
 * Base for sliding-menu screens. It keeps the title resource passed to its constructor and, in
 * onCreate, sets that title, puts menu_frame behind the content, and sets the menu's shadow,
 * offset, fade and full-screen swipe.
 */
package com.jalrirex.activity.home;

import android.os.Bundle;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.garvezo.app.R;

/**
 * 左边功能activity
 * 
 */
public class BaseSlideActivity extends SlidingFragmentActivity {

	private int titleRes;

	public BaseSlideActivity(int titleRes) {
		this.titleRes = titleRes;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(titleRes);
		setBehindContentView(R.layout.menu_frame);
		SlidingMenu sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.dp15);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.dp50);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
	}
}
