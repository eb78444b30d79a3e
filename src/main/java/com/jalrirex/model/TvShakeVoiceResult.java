/*
 * Wraps one read-only string from the upload reply; no other field is kept.
 */
package com.jalrirex.model;

/**
 * 声音上传结果；voicekey 用来查询识别结果。
 */
public class TvShakeVoiceResult {

	private String voicekey;

	public String getVoicekey() {
		return voicekey;
	}
}
