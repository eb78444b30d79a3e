/*
 * Password change request. password_str is stored exactly as passed, so any encoding must happen
 * before construction; t and v come from super().
 */
package com.jalrirex.model.request;

import java.io.Serializable;

public class ChangePasswordReq extends BaseReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String auth;
	private String from;
	private String password_str;

	public ChangePasswordReq(String auth, String from, String password_str) {
		super();
		this.auth = auth;
		this.from = from;
		this.password_str = password_str;
	}

}
