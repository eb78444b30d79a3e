/*
 * Holds the header layout and its left, title and two right text views as public, mutable
 * references.
 */
package com.jalrirex.model;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 标题栏的视图 (不是数据类)，由 BaseActivity.initHeader 填入。
 */
public class HolderHeader {

	public RelativeLayout hContainer;
	public TextView headLeftTv;
	public TextView headTitleTv;
	public TextView headRightTv;
	public TextView headRightTv2;
}
