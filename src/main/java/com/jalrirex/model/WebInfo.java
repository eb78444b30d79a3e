/*
 * Two read-only strings; content holds markup that this class does not parse.
 */
package com.jalrirex.model;

/**
 * 栏目说明页 (categoryShowUrl)：标题和 HTML 正文。
 */
public class WebInfo {

	private String title;
	private String content;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
