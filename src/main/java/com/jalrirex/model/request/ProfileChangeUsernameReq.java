/*
 * Holds three request strings, each set once by the constructor and never changed afterwards,
 * since the class declares no setters.
 */
package com.jalrirex.model.request;

import java.io.Serializable;

public class ProfileChangeUsernameReq extends BaseReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String from;
	private String auth;
	private String p_u_str;

	public ProfileChangeUsernameReq(String from, String auth, String p_u_str) {
		super();
		this.from = from;
		this.auth = auth;
		this.p_u_str = p_u_str;
	}

}
