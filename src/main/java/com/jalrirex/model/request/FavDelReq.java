package com.jalrirex.model.request;

import java.io.Serializable;

/**
 * favid is the id of the favourite row (ContentStruct.ifinfavorite).
 */
public class FavDelReq extends BaseReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String auth;
	private long favid;

	public FavDelReq(String auth, long favid) {
		super();
		this.auth = auth;
		this.favid = favid;
	}

}
