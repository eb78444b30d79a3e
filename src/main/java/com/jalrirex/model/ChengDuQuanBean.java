/*
 * Forum post with only getters. View and comment counts are strings, so they can be shown without
 * conversion.
 */
package com.jalrirex.model;

/**
 * 论坛帖子。
 */
public class ChengDuQuanBean {

	private String title;
	private String username;
	private long addtime;	// 发帖时间，秒
	private String views;
	private String comments;

	public String getTitle() {
		return title;
	}

	public String getUsername() {
		return username;
	}

	public long getAddtime() {
		return addtime;
	}

	public String getViews() {
		return views;
	}

	public String getComments() {
		return comments;
	}
}
