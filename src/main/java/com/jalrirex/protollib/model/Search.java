package com.jalrirex.protollib.model;

/**
 * 搜索日志; the field names are the log keys (JSONHelper.toJSON).
 */
public class Search {

	private String keyword;

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

}
