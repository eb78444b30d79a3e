/*
 * A 点播 page built from a menu entry: it takes the menu's name as its page name and starts loading
 * as soon as it is created.
 */
package com.jalrirex.view;

import android.content.Context;

import com.jalrirex.model.Block;

/**
 * 点播页(由菜单创建, 创建时即加载)
 */
public class DianBoPager extends DianBoView {

	public DianBoPager(Context context, Block.MenusEntity menu) {
		super(context);
		// The parent constructor has already run init and set the page name to "点播", so that
		// default stays when the menu has no name.
		if (menu.getName() != null) {
			pageName = menu.getName();
		}
		if (menu.getType_data() != null) {
			// Passes the banner and category column ids from the menu's type data, with a fixed
			// source string, to start both requests.
			loadLiveData(menu.getType_data().getVod_banner_catid(), menu.getType_data().getVod_catlist_catid(), "garvezo");
		}
	}
}
