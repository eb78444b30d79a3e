/*
 * Pairs the new password_str with code; mobile is not part of this request. t and v come from
 * super().
 */
package com.jalrirex.model.request;

import java.io.Serializable;

public class ForgetpasswordReq extends BaseReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String password_str;
	private String code;

	public ForgetpasswordReq(String password_str, String code) {
		super();
		this.password_str = password_str;
		this.code = code;
	}

}
