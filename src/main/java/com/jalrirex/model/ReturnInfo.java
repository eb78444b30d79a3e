/*
 * Status and message pair. Both fields have setters, so an instance can be built or altered in
 * code as well as parsed.
 */
package com.jalrirex.model;

/**
 * 手机验证的结果：status 和 message。
 */
public class ReturnInfo {

	private String status;
	private String message;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
