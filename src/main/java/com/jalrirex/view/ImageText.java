/*
 * Shows an image beside a text label in a horizontal row, inflated from a child layout and given a
 * click-state background; callers change the content through setters that pass straight to the two
 * child views.
 */
package com.jalrirex.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvezo.app.R;

public class ImageText extends LinearLayout{

	public ImageView imgV;
	public TextView tv;
	String textContent;

	public ImageText(Context context) {
		super(context);
		this.setOrientation(LinearLayout.HORIZONTAL);
		// Only the single-argument constructor centres the children; the XML constructor leaves
		// gravity to layout attributes.
		this.setGravity(Gravity.CENTER);
		init(context);
	}

	public ImageText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOrientation(LinearLayout.HORIZONTAL);
		init(context);
	}

	/**
	 * init inflates the child layout and looks up imgV and tv. setText, setImage and setDrawable
	 * rely on it having run, and both constructors call it.
	 */
	void init(Context ctx){
		this.setBackgroundResource(R.drawable.color_click_actionmenu);
		
		LayoutInflater inflater=LayoutInflater.from(ctx);
		// attachToRoot true makes this LinearLayout the parent of the inflated children, so the
		// findViewById calls below search inside them.
		inflater.inflate(R.layout.widget_img_txt, this, true);

		imgV = (ImageView) findViewById(R.id.img_iv);
		tv = (TextView) findViewById(R.id.txt_tv);
	}

	public void setText(String text){
		tv.setText(text);
	}
	
	public void setImage(int res){
		imgV.setImageResource(res);
	}
	
	public void setDrawable(Drawable dd){
		imgV.setImageDrawable(dd);
	}

}
