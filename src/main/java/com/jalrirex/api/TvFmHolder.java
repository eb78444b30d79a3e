/*
 * Lazily decrypts Constants.encodedData with a key from the app's string resources, caches the
 * result in a static field, and returns it through getKey. tvFm is a separate shared static slot.
 */
package com.jalrirex.api;

import com.jalrirex.util.crypto.CipherUtil;
import com.jalrirex.model.TvFmStruct;
import com.ocean.util.ObjTool;
import com.garvezo.app.CustomApplication;
import com.garvezo.app.R;

public class TvFmHolder {
	public static TvFmStruct tvFm = null;
	public static String decodedValue = "";

	/**
	 * CustomApplication.mContext must be set before the first call, because the key is read
	 * through it.
	 */
	public static String getDecodedValue() {
		if (!ObjTool.isNotNull(decodedValue))
			decodedValue = CipherUtil.decrypt(Constants.encodedData, CustomApplication.mContext.getString(R.string.BSTR));
		return decodedValue;
	}

	/** The signing salt of ApiConfig.buildSignature. */
	public static String getKey() {
		return getDecodedValue();
	}
}
