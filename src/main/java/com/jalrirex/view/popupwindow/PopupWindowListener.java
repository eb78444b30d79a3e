package com.jalrirex.view.popupwindow;

/**
 * 弹窗按钮回调, x/y 为按下时的屏幕坐标
 */
public interface PopupWindowListener {

	/** 左(主)按钮; obj 为附带数据, 如输入框的文字, 普通按钮为null */
	void leftButListener(float x, float y, Object obj);

	/** 右按钮 */
	void rightButListener(float x, float y);

	/** 关闭(叉)按钮 */
	void forkListener(float x, float y);
}
