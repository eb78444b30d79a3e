/*
 * Downloads a bitmap from the URL in the first parameter, leaving either the image or the error
 * message in the inherited result, with status set to match.
 */
package com.jalrirex.task;

import com.ocean.net.NetCallBack;
import com.ocean.util.BitmapUtil;
import com.ocean.util.LogUtils;

/**
 * 加载图片
 *
 */
public class BitmapDownloadTask extends BaseNetTask {

	public BitmapDownloadTask(NetCallBack callback) {
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			status = successCode;
			result = BitmapUtil.downLoadBmp("" + params[0]);
		} catch (Exception e) {
			status = errorCode;
			result = errorMessage;
			LogUtils.e(tag + e.getMessage());
		}
		return result;
	}

}
