/*
 * Bookmark request for one item, identified by catid and id. super() stamps t and v before the
 * four strings are stored.
 */
package com.jalrirex.model.request;

import java.io.Serializable;

/**
 * nowtime is the play position in seconds.
 */
public class BookMarkAddReq extends BaseReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String catid;
	private String id;
	private String auth;
	/**
	 * A string, so the caller formats the position; for example, 90 seconds is passed as "90".
	 */
	private String nowtime;

	public BookMarkAddReq(String catid, String id, String auth, String nowtime) {
		super();
		this.catid = catid;
		this.id = id;
		this.auth = auth;
		this.nowtime = nowtime;
	}

}
