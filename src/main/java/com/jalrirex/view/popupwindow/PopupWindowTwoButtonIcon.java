/*
 * Prompt without a title, showing content, two buttons and an optional remote image. The image
 * variant first applies the text variant, which hides the image, then shows it again before
 * loading the URL, so those two steps must stay in that order.
 */
package com.jalrirex.view.popupwindow;

import android.app.Activity;
import android.text.Spanned;

import com.garvezo.app.CustomApplication;

/**
 * 带图片和两个按钮的pop 提示
 */
public class PopupWindowTwoButtonIcon extends PopupWindowDialogBase {

	public PopupWindowTwoButtonIcon(Activity context, PopupWindowListener listener) {
		super(context, listener);
		show(title, false);
	}

	public void initData(String imageUrl, Spanned contentT, String btn1, String btn2) {
		initData(contentT, btn1, btn2);
		show(image, true);
		CustomApplication.instance.getImageLoader().displayImage(imageUrl, image, CustomApplication.goodsImageOptions,
				CustomApplication.appState);
	}

	/** 无图片 */
	public void initData(Spanned contentT, String btn1, String btn2) {
		show(image, false);
		setText(content, contentT);
		setText(bottonLeft, btn1);
		setText(bottonRight, btn2);
	}
}
