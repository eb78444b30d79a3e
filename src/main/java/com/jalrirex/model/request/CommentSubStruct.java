/*
 * Comment submission with the same user, type, store and mac_id keys as CommentListReq, plus the
 * content text. t and v are set by super().
 */
package com.jalrirex.model.request;

import java.io.Serializable;

public class CommentSubStruct extends BaseReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String user_id;
	private String type;
	private String store_id;
	private String mac_id;
	private String content;

	public CommentSubStruct(String user_id, String type, String store_id, String mac_id, String content) {
		super();
		this.user_id = user_id;
		this.type = type;
		this.store_id = store_id;
		this.mac_id = mac_id;
		this.content = content;
	}

}
