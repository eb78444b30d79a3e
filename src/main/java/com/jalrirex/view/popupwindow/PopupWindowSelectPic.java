/*
 * Full-width bottom sheet with two source buttons and a cancel button. Both source buttons forward
 * their clicks straight to the one listener given by the caller, which has to tell them apart by
 * the clicked view and close the popup itself. Only the cancel button dismisses the popup.
 */
package com.jalrirex.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.garvezo.app.R;

/**
 * 选择头像: 相册(local_img_btn) / 拍照(photo_btn) / 取消
 */
public class PopupWindowSelectPic extends PopupWindow {

	@SuppressWarnings("deprecation")
	public PopupWindowSelectPic(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mMenuView = inflater.inflate(R.layout.popup_select_pic, null);
		mMenuView.findViewById(R.id.local_img_btn).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.photo_btn).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.button_cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}
}
