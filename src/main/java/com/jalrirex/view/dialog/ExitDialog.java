/*
 * Prompt dialog with one message and OK/cancel buttons; both buttons forward the clicked view to
 * the listener and the dialog never dismisses itself.
 */
package com.jalrirex.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garvezo.app.R;

/**
 * 询问提示框: 一句提示, 确定/取消 (由调用方关闭)
 */
public class ExitDialog extends Dialog implements View.OnClickListener {

	public interface MyEOnclickListener {
		void onClick(View v);
	}

	private MyEOnclickListener listener;
	private String message;

	public ExitDialog(Context context, int theme, MyEOnclickListener listener, String message) {
		super(context, theme);
		this.listener = listener;
		this.message = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_sure_submit);
		// The shared layout's title is always hidden here, leaving only the message.
		findViewById(R.id.dialog_title).setVisibility(View.GONE);
		((TextView) findViewById(R.id.dialog_content)).setText(message);
		findViewById(R.id.button_ok).setOnClickListener(this);
		findViewById(R.id.button_cancle).setOnClickListener(this);
	}

	/**
	 * The caller tells the buttons apart by view id; with no listener a click does nothing and the
	 * dialog stays open.
	 */
	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onClick(v);
		}
	}
}
