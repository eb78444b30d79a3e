/*
 * Full-screen translucent popup with an orange circle in the middle; showing it starts an endless
 * pulse-and-spin animation and dismissing it stops the animation first.
 */
package com.jalrirex.view.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ocean.util.PhoneUtil;

/**
 * 摇到橙子时的动画弹窗(全屏半透明, 显示时播放动画, 由调用方关闭)
 */
public class PopupWindowAnimation extends PopupWindow {

	private ImageView orange;

	@SuppressWarnings("deprecation")
	public PopupWindowAnimation(Activity context) {
		super(context);
		FrameLayout root = new FrameLayout(context);
		orange = new ImageView(context);
		GradientDrawable circle = new GradientDrawable();
		circle.setShape(GradientDrawable.OVAL);
		circle.setColor(0xFFFF8C00);
		orange.setImageDrawable(circle);
		int size = PhoneUtil.dip2px(context, 80);
		// The circle is 80dp square and centred in the full-screen frame.
		root.addView(orange, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
		this.setContentView(root);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		// Not focusable, so the popup does not take input focus.
		this.setFocusable(false);
		// ARGB colour with alpha 0xb0, giving a darkened backdrop behind the circle.
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// The popup is shown first so the image is attached before its animation starts.
		super.showAtLocation(parent, gravity, x, y);
		AnimationSet set = new AnimationSet(true);
		// Scales from 0.3 to 1.2 around the centre and back (REVERSE), while the rotation turns 0
		// to 360 and restarts; both last 500ms per cycle and repeat without end.
		ScaleAnimation scale = new ScaleAnimation(0.3f, 1.2f, 0.3f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scale.setRepeatCount(Animation.INFINITE);
		scale.setRepeatMode(Animation.REVERSE);
		RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setRepeatCount(Animation.INFINITE);
		set.addAnimation(scale);
		set.addAnimation(rotate);
		set.setDuration(500);
		orange.startAnimation(set);
	}

	@Override
	public void dismiss() {
		// The animation repeats forever, so it is cleared before the window is removed.
		orange.clearAnimation();
		super.dismiss();
	}
}
