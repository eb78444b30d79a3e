/*
 * Base for data views. It keeps the constructor's Context in mContext and holds pageName, wCat and
 * loadingView for subclasses. Its helpers show or hide a loading view and accept null.
 */
package com.jalrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 数据视图基类: 上下文, 页面名称, 栏目名称和加载视图
 */
public class BaseFrameLayout extends FrameLayout {

	protected Context mContext;
	/** 统计和跳转用的页面名称 */
	protected String pageName;
	/** 栏目名称 */
	protected String wCat;
	/** 加载中视图, 由子类设置 */
	protected View loadingView;

	public BaseFrameLayout(Context context) {
		super(context);
		mContext = context;
	}

	public BaseFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public BaseFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	/** 显示加载视图 */
	public void showLoading(View v) {
		// A null view is ignored, so subclasses that set no loadingView can still call this.
		if (v != null) {
			v.setVisibility(View.VISIBLE);
		}
	}

	/** 隐藏加载视图 */
	public void disLoading(View v) {
		if (v != null) {
			v.setVisibility(View.GONE);
		}
	}
}
