/*
 * Frame that shows the widget_loading_view layout as its content; only the constructor taking
 * context and attributes, the one used for XML inflation, inflates it, so the other two
 * constructors add no children.
 */
package com.jalrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.garvezo.app.R;

public class LoadingView extends FrameLayout {

	public LoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater=LayoutInflater.from(context);
		inflater.inflate(R.layout.widget_loading_view, this,true);
	}

	public LoadingView(Context context) {
		super(context);
	}

}
