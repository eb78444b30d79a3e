/*
 * Deletes one bookmark by id for the auth token. t and v come from the BaseReq constructor.
 */
package com.jalrirex.model.request;

import java.io.Serializable;

public class BookMarkDelReq extends BaseReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String auth;

	public BookMarkDelReq(String id, String auth) {
		super();
		this.id = id;
		this.auth = auth;
	}

}
