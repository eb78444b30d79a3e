/*
 * Asks for user data for an auth token, tagged with from and signed by the t and v set in super().
 */
package com.jalrirex.model.request;

import java.io.Serializable;

public class GetUserInfoReq extends BaseReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String from;
	private String auth;

	public GetUserInfoReq(String from, String auth) {
		super();
		this.from = from;
		this.auth = auth;
	}

}
