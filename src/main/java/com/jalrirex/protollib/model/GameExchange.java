/*
 * Write-only log bean whose seven string fields become JSON keys through Gson. Any field left
 * unset is omitted from the text.
 */
package com.jalrirex.protollib.model;

/**
 * 奖品兑换日志; the field names are the log keys (JSONHelper.toJSON).
 */
public class GameExchange {

	private String itemid;
	private String changenum;
	/**
	 * Holds text, not a boolean, so the logged value is whatever string the caller passes.
	 */
	private String isSuccess;
	private String message;
	private String mobile;
	private String uoid;
	private String userId;

	public void setItemid(String itemid) {
		this.itemid = itemid;
	}

	public void setChangenum(String changenum) {
		this.changenum = changenum;
	}

	public void setIsSuccess(String isSuccess) {
		this.isSuccess = isSuccess;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setUoid(String uoid) {
		this.uoid = uoid;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
