/*
 * Request of five strings and one flag, all fixed by a single constructor in argument order. No
 * value is checked or trimmed, so nulls and empty strings pass through exactly as given.
 */
package com.jalrirex.model.request;

import java.io.Serializable;

public class RenZhengReq extends BaseReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String from;
	private String auth;
	private String certify;
	private String code;
	private boolean isContinue;
	private String typeState;

	public RenZhengReq(String from, String auth, String certify, String code, boolean isContinue, String typeState) {
		super();
		this.from = from;
		this.auth = auth;
		this.certify = certify;
		this.code = code;
		this.isContinue = isContinue;
		this.typeState = typeState;
	}

}
