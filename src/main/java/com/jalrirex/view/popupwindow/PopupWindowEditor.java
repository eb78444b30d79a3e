/*
 * Dialog with the input field shown and the window made focusable for typing. initData sets the
 * title and button labels, hides the content and clears the input, and the left button hands the
 * trimmed typed text to leftButListener.
 */
package com.jalrirex.view.popupwindow;

import android.app.Activity;
import android.text.Spanned;

/**
 * 带输入框的pop: 左按钮把输入的文字(String)交给 leftButListener
 */
public class PopupWindowEditor extends PopupWindowDialogBase {

	public PopupWindowEditor(Activity context, PopupWindowListener listener) {
		super(context, listener);
		show(input, true);
		// 输入框需要获得焦点
		setFocusable(true);
	}

	public void initData(Spanned titleT, String btn1, String btn2) {
		setText(title, titleT);
		show(content, false);
		input.setText("");
		setText(bottonLeft, btn1);
		setText(bottonRight, btn2);
	}

	@Override
	protected Object leftData() {
		return input.getText().toString().trim();
	}
}
