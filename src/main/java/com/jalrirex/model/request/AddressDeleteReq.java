/*
 * Delete request for one address, keyed by uoid. super() stamps the t and v signature fields
 * first.
 */
package com.jalrirex.model.request;

import java.io.Serializable;

public class AddressDeleteReq extends BaseReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String from;
	private String auth;
	private String uoid;

	public AddressDeleteReq(String from, String auth, String uoid) {
		super();
		this.from = from;
		this.auth = auth;
		this.uoid = uoid;
	}

}
