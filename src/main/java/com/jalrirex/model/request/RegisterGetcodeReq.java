package com.jalrirex.model.request;

import java.io.Serializable;

/**
 * type is "reg" (register) or "check" (mobile certification); the register form sends no auth.
 */
public class RegisterGetcodeReq extends BaseReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mobile;
	private boolean isContinue;
	private String type;
	private String auth;

	public RegisterGetcodeReq(String mobile, boolean isContinue, String type) {
		super();
		this.mobile = mobile;
		this.isContinue = isContinue;
		this.type = type;
	}

	public RegisterGetcodeReq(String auth, String mobile, boolean isContinue, String type) {
		super();
		this.auth = auth;
		this.mobile = mobile;
		this.isContinue = isContinue;
		this.type = type;
	}

}
