/*
 * One comment. Its id and username are public, while avatar, content and time are read through
 * getters. Java serialization skips the transient commentLists, so after a comment has been
 * serialized and restored, that list is null and has to be set again.
 */
package com.jalrirex.model;

import com.jalrirex.floorview.FloorComment;

import java.io.Serializable;
import java.util.List;

/**
 * 评论；creat_at 为秒 (服务器的拼写)。
 */
public class CommentStruct implements Serializable {

	private static final long serialVersionUID = 1L;
	public String id;
	public String username;
	private String avatar;
	private String content;
	private long creat_at;
	private transient List<FloorComment> commentLists;	// 盖楼的引用评论，客户端生成

	public String getAvatar() {
		return avatar;
	}

	public String getContent() {
		return content;
	}

	public long getCreat_at() {
		return creat_at;
	}

	public String getUsername() {
		return username;
	}

	public List<FloorComment> getCommentLists() {
		return commentLists;
	}

	public void setCommentLists(List<FloorComment> commentLists) {
		this.commentLists = commentLists;
	}
}
