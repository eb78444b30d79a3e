/*
 * Inflates the channel-choosing layout into a full-width focusable panel and passes the caller's
 * pane listener to the channel view. The view is kept in the public cView field so callers can
 * work with it after construction.
 */
package com.jalrirex.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.jalrirex.view.XChannelChooseViewNew;
import com.garvezo.app.R;

/**
 * 电视/广播频道选择面板, 面板点击直接交给传入的监听
 */
public class PopupWindowTvFm extends PopupWindow {

	public XChannelChooseViewNew cView = null;

	@SuppressWarnings("deprecation")
	public PopupWindowTvFm(Activity context, XChannelChooseViewNew.OnChannelPaneClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mMenuView = inflater.inflate(R.layout.popup_tv_fm, null);
		cView = (XChannelChooseViewNew) mMenuView.findViewById(R.id.select_tv_fm);
		// The popup adds no click handling of its own and never dismisses on a pane click; that is
		// left to the listener.
		cView.setPaneClickListener(itemsOnClick);
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}
}
