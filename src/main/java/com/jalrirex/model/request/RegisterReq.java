/*
 * Request parameters for a registration step on top of BaseReq: auth value, mobile number, code, a
 * continue flag, a referrer mobile and a client name.
 */
package com.jalrirex.model.request;

import java.io.Serializable;

/**
 * client_name is forced to "garvezo" by both constructors.
 */
public class RegisterReq extends BaseReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String auth;
	private String mobile;
	private String code;
	/**
	 * Primitive, so it is false unless set through the five-argument constructor or setContinue.
	 */
	private boolean isContinue;

	// 邀请码
	private String referrerMobile;
	private String client_name;

	public RegisterReq() {
		client_name = "garvezo";
	}

	public RegisterReq(String auth, String mobile, String code,
			boolean isContinue, String referrerMobile) {
		super();
		this.auth = auth;
		this.mobile = mobile;
		this.code = code;
		this.isContinue = isContinue;
		this.referrerMobile = referrerMobile;
		// Assigned after the other fields, but a later setClient_name call can still replace it.
		client_name = "garvezo";

	}

	public String getClient_name() {
		return client_name;
	}

	public void setClient_name(String client_name) {
		this.client_name = client_name;
	}

	public String getReferrerMobile() {
		return referrerMobile;
	}

	public void setReferrerMobile(String referrerMobile) {
		this.referrerMobile = referrerMobile;
	}

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public boolean isContinue() {
		return isContinue;
	}

	public void setContinue(boolean isContinue) {
		this.isContinue = isContinue;
	}

	/**
	 * Static accessor for the class constant, not tied to any instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		// Prints auth, mobile, code and isContinue only; referrerMobile and client_name are not
		// included.
		return "RegisterReq [auth=" + auth + ", mobile=" + mobile + ", code="
				+ code + ", isContinue=" + isContinue + "]";
	}

}
