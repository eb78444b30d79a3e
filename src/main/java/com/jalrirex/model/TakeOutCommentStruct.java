/*
 * Read-only wrapper for a page of shop comments. Multiply create_time by 1000 before passing it to
 * Java's millisecond time APIs.
 */
package com.jalrirex.model;

import java.util.List;

/**
 * 商家评论列表 (storeCommentListUrl)。
 */
public class TakeOutCommentStruct {

	private List<Comment> lists;

	public List<Comment> getLists() {
		return lists;
	}

	/**
	 * One comment row: author name, text and creation time.
	 */
	public static class Comment {

		private String name;
		private String content;
		private long create_time;	// 秒

		public String getName() {
			return name;
		}

		public String getContent() {
			return content;
		}

		public long getCreate_time() {
			return create_time;
		}
	}
}
