package com.jalrirex.protollib.model;

/**
 * 点击日志; the field names are the log keys (JSONHelper.toJSON).
 */
public class OnClickInfo {

	private String label;

	public void setLabel(String label) {
		this.label = label;
	}

}
