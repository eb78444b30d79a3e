/*
 * A vertical scrolling list of days for switching program schedules. setMenus builds one centered
 * text item per schedule entry, labeled with the weekday and month-day, and selects the first.
 * setCurrentPos colors the chosen item and scrolls it to the middle. A tap selects the item and
 * then tells the listener, while a call to setCurrentPos does not.
 */
package com.jalrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalrirex.model.PlayBillStruct;
import com.garvezo.app.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 竖向日期菜单(节目单按天切换)
 */
public class VetItemMenu extends ScrollView {

	public interface OnItemSelectedListener {
		void onItemSelected(View v, PlayBillStruct item, int pos);
	}

	/**
	 * Ordered so that Calendar.DAY_OF_WEEK minus 1 is the index: Sunday, value 1, gives "周日".
	 */
	private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
	private Context mContext;
	private LinearLayout menuLayout;
	private List<PlayBillStruct> menus;
	private OnItemSelectedListener listener;
	/**
	 * Sizes in px used by items built later, so initSet must run before setMenus to affect them.
	 */
	private int itemHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
	private int itemWidth = LinearLayout.LayoutParams.MATCH_PARENT;
	private int currentPos = 0;

	public VetItemMenu(Context context) {
		super(context);
		init(context);
	}

	public VetItemMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public VetItemMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		setVerticalScrollBarEnabled(false);
		menuLayout = new LinearLayout(context);
		menuLayout.setOrientation(LinearLayout.VERTICAL);
		addView(menuLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * @param height 每项高度(px)
	 * @param width 每项宽度(px)
	 */
	public void initSet(int height, int width) {
		itemHeight = height;
		itemWidth = width;
	}

	public void setMenus(List<PlayBillStruct> menus) {
		// Kept so a click reads its entry from the current list.
		this.menus = menus;
		menuLayout.removeAllViews();
		// menus must not be null. An empty list leaves the menu empty, and the setCurrentPos(0)
		// call below then does nothing.
		for (int i = 0; i < menus.size(); i++) {
			final int pos = i;
			TextView tv = new TextView(mContext);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(13);
			tv.setText(dayLabel(menus.get(i).getPlaydate()));
			// The height is a minimum, so two lines of label text can still make an item taller.
			tv.setMinHeight(itemHeight);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Selection is updated before the listener runs, so the listener sees the new
					// highlight.
					setCurrentPos(pos);
					if (listener != null) {
						listener.onItemSelected(v, VetItemMenu.this.menus.get(pos), pos);
					}
				}
			});
			menuLayout.addView(tv, new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		setCurrentPos(0);
	}

	/** yyyy-MM-dd 显示为 "周X\nMM-dd" */
	private String dayLabel(String playdate) {
		try {
			// A new formatter on each call. A date that cannot be parsed falls through to the
			// catch and is shown as it came.
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			Calendar cal = Calendar.getInstance();
			cal.setTime(f.parse(playdate));
			return WEEK[cal.get(Calendar.DAY_OF_WEEK) - 1] + "\n" + new SimpleDateFormat("MM-dd", Locale.CHINA).format(cal.getTime());
		} catch (Exception e) {
			return playdate;
		}
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * 高亮并滚动到pos(不回调监听)
	 */
	public void setCurrentPos(int pos) {
		// Out-of-range positions are ignored, and the current selection stays.
		if (pos < 0 || pos >= menuLayout.getChildCount()) {
			return;
		}
		currentPos = pos;
		for (int i = 0; i < menuLayout.getChildCount(); i++) {
			TextView tv = (TextView) menuLayout.getChildAt(i);
			boolean sel = i == currentPos;
			tv.setTextColor(getResources().getColor(sel ? R.color.white : R.color.cwzx_black));
			// Unselected items get a fully transparent background.
			tv.setBackgroundColor(sel ? getResources().getColor(R.color.cwzx_read) : 0x00000000);
		}
		final View item = menuLayout.getChildAt(pos);
		// Posted so the scroll runs after layout, when the item's top and height are known.
		post(new Runnable() {
			@Override
			public void run() {
				// Centers the item: with the item's top at 300 px, a view height of 400 and an
				// item height of 80, it scrolls to 300 - 160 = 140.
				smoothScrollTo(0, item.getTop() - (getHeight() - item.getHeight()) / 2);
			}
		});
	}
}
