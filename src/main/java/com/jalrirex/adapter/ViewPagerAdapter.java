/*
 * Pages through a caller-supplied list of ready-made views, titled by a fixed two-entry list.
 * instantiateItem adds the page view to the ViewPager and returns that same view as the page key.
 * destroyItem removes the page view again.
 */
package com.jalrirex.adapter;

import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter 

{

	/**
	 * The caller's list is used directly; its size is the page count.
	 */
	private List<View> pages;
	private List<String> titles = new ArrayList<String>();
	
	//构造函数
	public ViewPagerAdapter(List<View> views)
	{
		this.pages = views;
		// Only positions 0 and 1 have a title.
		titles.add("电视");
		titles.add("广播");
	}

	//获得view的数量
	public int getCount()
	{
		return pages.size();
	}

	//判断obj和view是否相等
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) 
	{
		
		// instantiateItem returns the page view, so the key matches its page only by identity.
		return arg0 == arg1;
	}

	//销毁view
	@Override
	public void destroyItem(View container, int position, Object object) 
	{
		// Removal is skipped when the position is past the end of the list, for example after the
		// list has shrunk.
		if(pages.size() > position){
			((ViewPager)container).removeView(pages.get(position));
		}
			
		
	}
	//产生一个view并添加到container的指定位置
	@Override
	public Object instantiateItem(View container, int position)
	{
		((ViewPager)container).addView(pages.get(position));
		// The key returned here is the page view itself, which isViewFromObject compares by
		// identity.
		return pages.get(position);		
	}
	
	public View getPage(int position){
		// Returns the caller's view at this position without adding it to any container.
		return pages.get(position);
	}
	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}
	
}
