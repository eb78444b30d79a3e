/*
 * Adds a favourite identified by catid and id. The reply's ifinfavorite is the id a later
 * FavDelReq needs.
 */
package com.jalrirex.model.request;

import java.io.Serializable;

public class FavAddReq extends BaseReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String catid;
	private String id;
	private String auth;

	public FavAddReq(String catid, String id, String auth) {
		super();
		this.catid = catid;
		this.id = id;
		this.auth = auth;
	}

}
