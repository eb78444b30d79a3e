/*
 * Bottom sheet of text options built in code. builder must run first, since it creates the dialog,
 * the white item block and the cancel row, and every other method uses them. addSheetItem appends
 * rows that report their 1-based order to the listener and then close the dialog; show displays it
 * at the bottom with full width.
 */
package com.jalrirex.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ocean.util.PhoneUtil;
import com.garvezo.app.R;

/**
 * 底部弹出的选项菜单(仿iOS ActionSheet)
 */
public class ActionSheetDialog {

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	public enum SheetItemColor {
		/**
		 * Each colour is a hex string turned into a colour by Color.parseColor in createItem.
		 */
		Blue("#037BFF"), Red("#FD4A2E");

		private String name;

		SheetItemColor(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	private Context context;
	private Dialog dialog;
	private LinearLayout content;
	private int itemCount = 0;

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	/**
	 * Layout: an 8dp padded column holding the item block, then the cancel row 8dp below it.
	 */
	public ActionSheetDialog builder() {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		int pad = PhoneUtil.dip2px(context, 8);
		root.setPadding(pad, pad, pad, pad);
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);
		root.addView(content);
		// Cancel only dismisses and is not counted in itemCount.
		TextView cancel = createItem("取消", SheetItemColor.Blue);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.topMargin = pad;
		root.addView(cancel, lp);
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		Window window = dialog.getWindow();
		// Full width with a transparent window background so only the padded rows show, pinned to
		// the bottom.
		window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		window.setWindowAnimations(R.style.AnimBottom);
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(wlp);
		return this;
	}

	/**
	 * Each row is 18sp centred text on white with a minimum height of 45dp.
	 */
	private TextView createItem(String text, SheetItemColor color) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextSize(18);
		tv.setGravity(Gravity.CENTER);
		tv.setBackgroundColor(Color.WHITE);
		tv.setTextColor(Color.parseColor(color.getName()));
		tv.setMinHeight(PhoneUtil.dip2px(context, 45));
		return tv;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, final OnSheetItemClickListener listener) {
		// Pre-increment numbers items from 1 in the order added: the first call gets 1, the second
		// 2; the value is captured for the click handler.
		final int which = ++itemCount;
		// A null colour falls back to blue.
		TextView tv = createItem(strItem, color == null ? SheetItemColor.Blue : color);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before the dismiss, and a null listener just closes the sheet.
				if (listener != null) {
					listener.onClick(which);
				}
				dialog.dismiss();
			}
		});
		content.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public void show() {
		dialog.show();
	}
}
