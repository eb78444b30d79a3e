/*
 * A Serializable type, value and icon triple for one column setting. Callers pick the meaning of
 * value by comparing type. The fields have getters only.
 */
package com.jalrirex.model;

import java.io.Serializable;

/**
 * 栏目的扩展设置，按 type 区分：slide_catid、LM_list_description、list_style、live_time_str 等。
 */
public class ItvOther implements Serializable {

	private static final long serialVersionUID = 1L;
	private String type;
	private String value;
	private String icon;

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	public String getIcon() {
		return icon;
	}
}
