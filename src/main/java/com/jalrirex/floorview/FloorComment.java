/*
 * Holds one comment in a floor-numbered thread: its author name, text and date as strings, its
 * floor number, its own string id and the numeric id of the comment it answers. There are only
 * getters and setters; nothing is checked or derived.
 */
package com.jalrirex.floorview;

public class FloorComment {


	/**
	 * Leaves parentId at 0 rather than NO_PARENT_ID, and all other fields null or 0.
	 */
	public FloorComment() {
		super();
	}

	public FloorComment(long parentId, String content, String userName, String date, String commentId, int floorNum) {
		super();
		this.parentId = parentId;
		this.content = content;
		this.userName = userName;
		this.date = date;
		this.commentId = commentId;
		this.floorNum = floorNum;
	}



	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	/**
	 * Marks a comment that answers no other comment; getNoParentId returns this same value.
	 */
	public static final long NO_PARENT_ID = -1;


	// 用户名
	private String userName;
	// 楼层号
	private int floorNum;
	// 内容
	private String content;

	private String date;

	//回复父评论id
	private long parentId;
	
	private String commentId;

	public static long getNoParentId() {
		return NO_PARENT_ID;
	}

	public void setParentId(long parentId) {
		this.parentId = parentId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setFloorNum(int floorNum) {
		this.floorNum = floorNum;
	}

	public long getParentId() {
		return parentId;
	}

	public String getContent() {
		return content;
	}

	public String getUserName() {
		return userName;
	}

	public String getDate() {
		return date;
	}

	public int getFloorNum() {
		return floorNum;
	}


}
