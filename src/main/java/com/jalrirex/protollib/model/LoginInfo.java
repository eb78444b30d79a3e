package com.jalrirex.protollib.model;

/**
 * 登录日志; the field names are the log keys (JSONHelper.toJSON).
 */
public class LoginInfo {

	private String result;

	public void setResult(String result) {
		this.result = result;
	}

}
