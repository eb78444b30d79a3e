/*
 * Asks for a reset code for one mobile number; it has no field besides the signature fields.
 */
package com.jalrirex.model.request;

import java.io.Serializable;

public class ForgetpasswordGetCodeReq extends BaseReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mobile;

	public ForgetpasswordGetCodeReq(String mobile) {
		super();
		this.mobile = mobile;
	}

}
