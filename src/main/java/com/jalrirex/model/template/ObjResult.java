/*
 * Both fields have setters, so a parser or a caller can fill a result after the no-argument
 * constructor as well as through the two-argument one.
 */
package com.jalrirex.model.template;

import java.io.Serializable;

/**
 * 接口返回的公共部分: code (0 成功) 和 message.
 */
public class ObjResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private int code;
	private String message;

	public ObjResult() {
	}

	public ObjResult(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/** 请求出错时调用方提示 "" + obj[0]: 给出服务器的 message */
	@Override
	public String toString() {
		// Falls back to Object.toString when message is null, so the text shown is then the class
		// name and hash rather than "null".
		return message != null ? message : super.toString();
	}

}
