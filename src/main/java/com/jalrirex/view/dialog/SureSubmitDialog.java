/*
 * Confirmation dialog with an optional title, message and OK/cancel buttons. Each constructor
 * overload sets at most one of the two options, hiding cancel or aligning the message, on top of
 * the basic one. Clicks on either button go to the listener with the clicked view, and closing is
 * left to the caller.
 */
package com.jalrirex.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ocean.util.ObjTool;
import com.garvezo.app.R;

/**
 * 确认提示框: 标题, 内容, 确定/取消 (由调用方关闭)
 */
public class SureSubmitDialog extends Dialog implements View.OnClickListener {

	public interface MySWOnclickListener {
		void onClick(View v);
	}

	private MySWOnclickListener listener;
	private String title;
	private String content;
	/** 是否显示取消按钮 */
	private boolean showCancel = true;
	/** 内容对齐方式 */
	private int gravity = Gravity.CENTER;

	public SureSubmitDialog(Context context, int theme, MySWOnclickListener listener, String title, String content) {
		super(context, theme);
		this.listener = listener;
		this.title = title;
		this.content = content;
	}

	public SureSubmitDialog(Context context, int theme, MySWOnclickListener listener, String title, String content, boolean showCancel) {
		this(context, theme, listener, title, content);
		this.showCancel = showCancel;
	}

	/**
	 * Overloads cannot be combined, so gravity and a hidden cancel button cannot both be set
	 * through constructors.
	 */
	public SureSubmitDialog(Context context, int theme, MySWOnclickListener listener, String title, String content, int gravity) {
		this(context, theme, listener, title, content);
		this.gravity = gravity;
	}

	/**
	 * The listener is read at click time, so it can be replaced even after the dialog is shown.
	 */
	public void SetListener(MySWOnclickListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_sure_submit);
		TextView titleTv = (TextView) findViewById(R.id.dialog_title);
		TextView contentTv = (TextView) findViewById(R.id.dialog_content);
		Button ok = (Button) findViewById(R.id.button_ok);
		Button cancel = (Button) findViewById(R.id.button_cancle);
		// A null or empty title hides the title view entirely.
		if (ObjTool.isNotNull(title)) {
			titleTv.setText(title);
		} else {
			titleTv.setVisibility(View.GONE);
		}
		contentTv.setText(content);
		contentTv.setGravity(gravity);
		// The cancel button still gets the click handler below, but is hidden when showCancel is
		// false.
		if (!showCancel) {
			cancel.setVisibility(View.GONE);
		}
		ok.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onClick(v);
		}
	}
}
