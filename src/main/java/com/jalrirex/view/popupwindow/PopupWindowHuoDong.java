/*
 * Reuses the shared dialog for three outcomes, each init method choosing which parts are visible:
 * a message only, a prize with an image loaded through the application's image loader, or an
 * amount with a message. The main button reports through leftButListener, and the link, labelled
 * in the constructor, through rightButListener.
 */
package com.jalrirex.view.popupwindow;

import android.app.Activity;
import android.text.Spanned;

import com.garvezo.app.CustomApplication;

/**
 * 摇奖结果pop: 没摇到 / 实物奖品 / 橙子。主按钮 -> leftButListener, "我的奖品" -> rightButListener
 */
public class PopupWindowHuoDong extends PopupWindowDialogBase {

	public PopupWindowHuoDong(Activity context, PopupWindowListener listener) {
		super(context, listener);
		link.setText("查看我的奖品");
	}

	/** 没有摇到 */
	public void initDataNO(String msg, String btn) {
		show(image, false);
		show(link, false);
		show(content, false);
		setText(title, msg);
		setText(bottonLeft, btn);
	}

	/** 实物奖品 */
	public void initDataShiWu(Spanned msg, String btn, String imageUrl) {
		show(content, false);
		show(link, true);
		setText(title, msg);
		setText(bottonLeft, btn);
		show(image, true);
		CustomApplication.instance.getImageLoader().displayImage(imageUrl, image, CustomApplication.goodsImageOptions,
				CustomApplication.appState);
	}

	/** 橙子(金币) */
	public void initDataChengZhi(CharSequence amount, String msg, String btn) {
		show(image, false);
		show(link, true);
		setText(title, amount);
		setText(content, msg);
		setText(bottonLeft, btn);
	}
}
