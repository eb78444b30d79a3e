package com.jalrirex.model;

/**
 * 剧集播放地址 (videoStreamUrl)；url 由服务器做了 URL 编码。
 */
public class NewPlayUrl {

	private String url;

	public String getUrl() {
		return url;
	}
}
