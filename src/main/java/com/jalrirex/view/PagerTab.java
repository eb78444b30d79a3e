/*
 * A row of titles linked to a ViewPager: setViewPager reads one title per page from the pager's
 * adapter, and a page-change listener highlights the tab of the page that is showing. A tab click
 * sets the pager's current item, which triggers that listener. The tabs share the row's width
 * equally. disableTab and enableTab change the value this class reports to its base through
 * isTabEnabled.
 */
package com.jalrirex.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager的标题选项卡: 每页一个标题, 跟随翻页高亮
 */
public class PagerTab extends ColumnItemView {

	private ViewPager viewPager;
	private boolean tabEnabled = true;

	public PagerTab(Context context) {
		super(context);
	}

	public PagerTab(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PagerTab(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The pager must already have its adapter, because the titles are read from it here.
	 */
	public void setViewPager(ViewPager pager) {
		this.viewPager = pager;
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			CharSequence t = pager.getAdapter().getPageTitle(i);
			// A page without a title gets an empty tab label, so the tabs still match the pages
			// one to one.
			titles.add(t == null ? "" : t.toString());
		}
		setTitles(titles, 0);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				slidingAround(position);
			}
		});
		// Highlights the pager's current page at once, since the listener fires only on later page
		// changes.
		slidingAround(pager.getCurrentItem());
	}

	public void selectTab(int pos) {
		slidingAround(pos);
	}

	public void enableTab() {
		tabEnabled = true;
	}

	public void disableTab() {
		tabEnabled = false;
	}

	@Override
	protected boolean isTabEnabled() {
		return tabEnabled;
	}

	@Override
	protected void onTabClick(View v, int pos) {
		if (viewPager != null) {
			// The highlight changes later, through onPageSelected, and not here.
			viewPager.setCurrentItem(pos);
		}
	}

	@Override
	protected void setTitles(List<String> titles, int heightDp) {
		super.setTitles(titles, heightDp);
		// 选项卡平分宽度
		setFillViewport(true);
		// With fill-viewport on, giving each tab a width of 0 and a weight of 1 splits the row
		// evenly; 4 tabs in a 1080 px row get 270 px each before margins.
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) tabLayout.getChildAt(i).getLayoutParams();
			lp.width = 0;
			lp.weight = 1;
		}
	}
}
