/*
 * Outer wrapper whose lists field holds the content items of one list reply.
 */
package com.jalrirex.model;

import java.util.List;

/**
 * 收藏、书签、相关、搜索等内容列表的外层。
 */
public class ContentListResult {

	private List<ContentStruct> lists;

	public List<ContentStruct> getLists() {
		return lists;
	}
}
