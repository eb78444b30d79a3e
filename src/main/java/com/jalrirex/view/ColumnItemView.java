/*
 * Horizontal tab strip. setTitles rebuilds one TextView per title in tabLayout and selects the
 * first tab without a callback. When isTabEnabled allows it, a tap first moves the selection and
 * scrolls the tab toward the center through slidingAround, then reports through onTabClick.
 * Subclasses can override onTabClick and isTabEnabled; the base version reports the matching
 * CategoryStruct from initColumn.
 */
package com.jalrirex.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.model.CategoryStruct;
import com.ocean.util.PhoneUtil;
import com.garvezo.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部栏目横向选项卡
 */
public class ColumnItemView extends HorizontalScrollView {

	public interface OnItemSelectedListener {
		void onItemSelected(View v, CategoryStruct item, int pos);
	}

	protected Context mContext;
	protected LinearLayout tabLayout;
	/**
	 * Index of the highlighted tab: updateTabs gives this tab the selected color in bold and every
	 * other tab the normal style.
	 */
	protected int selectedPos = 0;
	private List<CategoryStruct> items;
	private OnItemSelectedListener listener;

	public ColumnItemView(Context context) {
		super(context);
		init(context);
	}

	public ColumnItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ColumnItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		setHorizontalScrollBarEnabled(false);
		tabLayout = new LinearLayout(context);
		tabLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * 初始化栏目, 默认选中第一个(不回调)
	 * @param items 栏目
	 * @param heightDp 选项高度(dp)
	 */
	public void initColumn(List<CategoryStruct> items, int heightDp, OnItemSelectedListener l) {
		this.items = items;
		this.listener = l;
		List<String> titles = new ArrayList<String>();
		for (CategoryStruct c : items) {
			titles.add(c.getCatname());
		}
		setTitles(titles, heightDp);
	}

	/** 重建全部选项卡 */
	protected void setTitles(List<String> titles, int heightDp) {
		tabLayout.removeAllViews();
		// A heightDp of 0 or less makes the tabs fill the strip's height.
		int h = heightDp > 0 ? PhoneUtil.dip2px(mContext, heightDp) : LayoutParams.MATCH_PARENT;
		int pad = PhoneUtil.dip2px(mContext, 12);
		for (int i = 0; i < titles.size(); i++) {
			final int pos = i;
			TextView tv = new TextView(mContext);
			tv.setText(titles.get(i));
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(pad, 0, pad, 0);
			tv.setTextSize(15);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isTabEnabled()) {
						slidingAround(pos);
						onTabClick(v, pos);
					}
				}
			});
			tabLayout.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, h));
		}
		// Rebuilding always resets the selection to the first tab.
		selectedPos = 0;
		updateTabs();
	}

	protected boolean isTabEnabled() {
		return true;
	}

	/** 选项卡被点击 */
	protected void onTabClick(View v, int pos) {
		if (listener != null) {
			// items comes from initColumn, so pos matches both the title list and this list.
			listener.onItemSelected(v, items.get(pos), pos);
		}
	}

	/**
	 * 选中并滚动到pos(不回调监听)
	 */
	public void slidingAround(int pos) {
		// Positions outside the current tabs are ignored.
		if (pos < 0 || pos >= tabLayout.getChildCount()) {
			return;
		}
		selectedPos = pos;
		updateTabs();
		final View tab = tabLayout.getChildAt(pos);
		// Posted so the scroll runs after layout, when the tab's left and width are known. The
		// scroll centers the tab: with tab left 500, tab width 100 and strip width 400, it scrolls
		// to 500 - 150 = 350.
		post(new Runnable() {
			@Override
			public void run() {
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
			}
		});
	}

	protected void updateTabs() {
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			TextView tv = (TextView) tabLayout.getChildAt(i);
			boolean sel = i == selectedPos;
			tv.setTextColor(getResources().getColor(sel ? R.color.cwzx_read : R.color.cwzx_black));
			tv.setTypeface(null, sel ? Typeface.BOLD : Typeface.NORMAL);
		}
	}
}
