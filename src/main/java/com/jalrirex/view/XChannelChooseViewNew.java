/*
 * Channel panel that reuses all loading, tab and grid behaviour of XChannelChooseView but sends
 * channel taps to its own nested listener type, registered through its own setPaneClickListener
 * overload.
 */
package com.jalrirex.view;

import android.content.Context;
import android.util.AttributeSet;

import com.jalrirex.model.TvInfo;

/**
 * 摇一摇的频道选择面板(带语音识别提示)
 */
public class XChannelChooseViewNew extends XChannelChooseView {

	public interface OnChannelPaneClickListener {
		void onChannelClick(TvInfo tvInfo);
	}

	private OnChannelPaneClickListener paneClickListener;

	public XChannelChooseViewNew(Context context) {
		super(context);
	}

	public XChannelChooseViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPaneClickListener(OnChannelPaneClickListener listener) {
		this.paneClickListener = listener;
	}

	/**
	 * Does not call super, so taps reach only the listener set through this class's setter.
	 */
	@Override
	protected void onChannel(TvInfo tvInfo) {
		if (paneClickListener != null) {
			paneClickListener.onChannelClick(tvInfo);
		}
	}
}
