/*
 * Full-screen dimmed popup that opens with the AnimBottom style and hosts an XChannelChooseView.
 * The click listener passed in goes straight to that view, so the caller handles every channel
 * selection. All setup happens in the constructor; there are no other methods.
 */
package com.jalrirex.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.jalrirex.view.XChannelChooseView;
import com.garvezo.app.R;

public class PopupWindowSelectTv extends PopupWindow {

    private XChannelChooseView xChannelChooseView = null;
    private View mMenuView;

    @SuppressWarnings("deprecation")
	public PopupWindowSelectTv(Activity context,
            XChannelChooseView.OnChannelPaneClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popup_select_tv, null);
        xChannelChooseView = (XChannelChooseView) mMenuView.findViewById(R.id.select_tv);
        // Only the view is wired to the listener; this class keeps no reference to it.
        xChannelChooseView.setPaneClickListener(itemsOnClick);
        
        this.setContentView(mMenuView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        // ARGB black with alpha 0xb0 (176 of 255) dims the area not covered by the channel view.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        
    }
}
