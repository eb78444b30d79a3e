package com.jalrirex.model.request;

import java.io.Serializable;

/**
 * auth carries the encoded account and password. platform is only set by the three-argument form.
 */
public class LoginReq extends BaseReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String auth;
	private String code;
	private String platform;

	public LoginReq(String auth, String code) {
		super();
		this.auth = auth;
		this.code = code;
	}

	public LoginReq(String auth, String code, String platform) {
		super();
		this.auth = auth;
		this.code = code;
		this.platform = platform;
	}

}
