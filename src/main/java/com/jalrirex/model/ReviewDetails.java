/*
 * Read-only wrapper around the list of CommentStruct entries of one comment page.
 */
package com.jalrirex.model;

import java.util.List;

/**
 * 评论列表 (commentInitUrl) 的外层。
 */
public class ReviewDetails {

	private List<CommentStruct> lists;

	public List<CommentStruct> getLists() {
		return lists;
	}
}
