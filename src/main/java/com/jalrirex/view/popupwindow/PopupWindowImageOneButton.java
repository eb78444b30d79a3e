/*
 * Shows a title, content, one left button and a drawable image; the right button and link stay
 * hidden, so only leftButListener and forkListener can be called.
 */
package com.jalrirex.view.popupwindow;

import android.app.Activity;
import android.text.Spanned;

/**
 * 带图片和一个按钮的pop 提示
 */
public class PopupWindowImageOneButton extends PopupWindowDialogBase {

	public PopupWindowImageOneButton(Activity context, PopupWindowListener listener) {
		super(context, listener);
	}

	public void initData(Spanned titleT, String contentT, String btn, int imageResId) {
		setText(title, titleT);
		setText(content, contentT);
		setText(bottonLeft, btn);
		image.setImageResource(imageResId);
		show(image, true);
	}
}
