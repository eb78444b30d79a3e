/*
 * Two-button prompt that sets title, content and both labels through setText, so any null or empty
 * value hides that part. The second constructor fills the dialog at once; the first leaves that to
 * a later initData call.
 */
package com.jalrirex.view.popupwindow;

import android.app.Activity;
import android.text.Spanned;

/**
 * 两个按钮的pop 提示: btn1 -> leftButListener, btn2 -> rightButListener
 */
public class PopupWindowTwoButton extends PopupWindowDialogBase {

	public PopupWindowTwoButton(Activity context, PopupWindowListener listener) {
		super(context, listener);
	}

	public PopupWindowTwoButton(Activity context, Spanned titleT, Spanned contentT, String btn1, String btn2,
			PopupWindowListener listener) {
		super(context, listener);
		initData(titleT, contentT, btn1, btn2);
	}

	public void initData(Spanned titleT, Spanned contentT, String btn1, String btn2) {
		setText(title, titleT);
		setText(content, contentT);
		setText(bottonLeft, btn1);
		setText(bottonRight, btn2);
	}
}
