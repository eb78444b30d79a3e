/*
 * Shows a small menu list in a popup sized from the screen width. Choosing an entry dismisses the
 * popup and passes the entry's position to the listener.
 */
package com.jalrirex.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ocean.util.PhoneUtil;
import com.garvezo.app.R;

/**
 * pop 列表: 0 商家加入, 1 游戏规则
 */
public class PopupWindowLists extends PopupWindow {

	/**
	 * Positions 0 and 1 are what selectItem receives, so reordering this array changes what each
	 * index means to callers.
	 */
	private static final String[] ITEMS = {"商家加入", "游戏规则"};

	public interface PopupListLintener {
		void selectItem(int index);
	}

	private PopupListLintener popListListener;

	@SuppressWarnings("deprecation")
	public PopupWindowLists(Activity context, PopupListLintener listener) {
		super(context);
		this.popListListener = listener;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mPaneView = inflater.inflate(R.layout.popup_menu_list, null);
		ListView con_listview = (ListView) mPaneView.findViewById(R.id.con_listview);
		con_listview.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, ITEMS));
		con_listview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				popListListener.selectItem(position);
			}
		});
		this.setContentView(mPaneView);
		// Display width divided by 3.5 and truncated: if getDMWidth returns 1080, the width is
		// 308.
		this.setWidth((int) (PhoneUtil.getDMWidth(context) / 3.5));
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));
	}
}
