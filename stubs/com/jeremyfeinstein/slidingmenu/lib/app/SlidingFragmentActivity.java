// Small replacement for the SlidingMenu UI library (not served on Maven Central).
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Small replacement for SlidingMenu's FragmentActivity base: the window holds a SlidingMenu with the
 * menu layout behind and the activity's content above.
 */
public class SlidingFragmentActivity extends FragmentActivity {

	private SlidingMenu slidingMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// moves the content view into the menu's upper layer
		ViewGroup decor = (ViewGroup) getWindow().getDecorView();
		View content = decor.getChildCount() > 0 ? decor.getChildAt(0) : null;
		if (content != null && content != slidingMenu) {
			decor.removeView(content);
			slidingMenu.setAbove(content);
			decor.addView(slidingMenu);
		}
	}

	public void setBehindContentView(int layoutResID) {
		slidingMenu.setBehind(LayoutInflater.from(this).inflate(layoutResID, slidingMenu, false));
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}
}
