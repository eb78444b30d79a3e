/*
 * Request of three strings: auth, channel and dosubmit. Each is stored by the constructor exactly
 * as passed, including null.
 */
package com.jalrirex.model.request;

import java.io.Serializable;

public class ShakeReq extends BaseReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String auth;
	private String channel;
	private String dosubmit;

	public ShakeReq(String auth, String channel, String dosubmit) {
		super();
		this.auth = auth;
		this.channel = channel;
		this.dosubmit = dosubmit;
	}

}
