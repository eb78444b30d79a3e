/*
 * Builds the shared centered dialog. The constructor inflates one layout, keeps its parts in
 * protected fields and hides image, link, input and both buttons. It wires close, left, right and
 * link to dismiss first and then call the listener. A touch interceptor records the raw screen
 * position of each press into x and y, and every callback passes those on. Subclasses choose the
 * visible parts with show and setText and can attach data to the left button by overriding
 * leftData.
 */
package com.jalrirex.view.popupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvezo.app.R;

/**
 * 居中提示弹窗的公共部分(布局popup_dialog_common): 关闭, 图片, 标题, 内容, 输入框, 链接, 左右按钮。
 * 每个按钮先关闭弹窗再回调监听, 坐标为按下时的屏幕坐标。
 */
@SuppressLint("ClickableViewAccessibility")
public abstract class PopupWindowDialogBase extends PopupWindow {

	protected Activity context;
	protected PopupWindowListener listener;
	protected View mPaneView;
	protected ImageView fork, image;
	protected TextView title, content, link;
	protected EditText input;
	protected Button bottonLeft, bottonRight;
	/**
	 * Raw coordinates of the latest ACTION_DOWN; both stay 0 until the first press.
	 */
	private float x;
	private float y;

	@SuppressWarnings("deprecation")
	public PopupWindowDialogBase(Activity context, PopupWindowListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mPaneView = inflater.inflate(R.layout.popup_dialog_common, null);
		fork = (ImageView) mPaneView.findViewById(R.id.fork);
		image = (ImageView) mPaneView.findViewById(R.id.image);
		title = (TextView) mPaneView.findViewById(R.id.title);
		content = (TextView) mPaneView.findViewById(R.id.content);
		link = (TextView) mPaneView.findViewById(R.id.link);
		input = (EditText) mPaneView.findViewById(R.id.input);
		bottonLeft = (Button) mPaneView.findViewById(R.id.botton_left);
		bottonRight = (Button) mPaneView.findViewById(R.id.botton_right);

		fork.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
				// With a null listener the click only closes the window.
				if (PopupWindowDialogBase.this.listener != null) PopupWindowDialogBase.this.listener.forkListener(x, y);
			}
		});
		bottonLeft.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
				// leftData() is read at click time, so it reflects the views at that moment, e.g.
				// the trimmed input text in the editor subclass.
				if (PopupWindowDialogBase.this.listener != null) PopupWindowDialogBase.this.listener.leftButListener(x, y, leftData());
			}
		});
		OnClickListener right = new OnClickListener() {
			public void onClick(View v) {
				dismiss();
				if (PopupWindowDialogBase.this.listener != null) PopupWindowDialogBase.this.listener.rightButListener(x, y);
			}
		};
		bottonRight.setOnClickListener(right);
		// The link shares the right button's handler, so tapping it reports rightButListener.
		link.setOnClickListener(right);

		this.setContentView(mPaneView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		// Not focusable by default; a subclass that needs keyboard input must call
		// setFocusable(true).
		this.setFocusable(false);
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		this.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					x = event.getRawX();
					y = event.getRawY();
				}
				// Returning false lets the event go on to the buttons, so recording the position
				// never consumes a click.
				return false;
			}
		});
		// 默认只显示标题, 内容和关闭按钮, 由子类打开需要的部分
		show(image, false);
		show(link, false);
		show(input, false);
		show(bottonLeft, false);
		show(bottonRight, false);
	}

	/** 左按钮附带的数据 */
	protected Object leftData() {
		return null;
	}

	protected static void show(View v, boolean visible) {
		// GONE rather than INVISIBLE, so hidden parts take no space in the layout.
		v.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** 设置文字, 为空时隐藏 */
	protected static void setText(TextView tv, CharSequence text) {
		tv.setText(text);
		// Null or empty text hides the view, e.g. passing null as a button label removes that
		// button; any non-empty text shows it.
		show(tv, text != null && text.length() > 0);
	}
}
