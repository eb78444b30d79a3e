/*
 * Holds one push-message action: a type that picks the target, a raw target value, and an icon and
 * title for display. The value is exposed only in split form.
 */
package com.jalrirex.model;

import java.io.Serializable;

/**
 * 推送消息的动作：按 type 跳转，value 为跳转值。
 */
public class ActionMenuStruct implements Serializable {

	private static final long serialVersionUID = 1L;
	private String type;
	private String value;
	private String icon;
	private String title;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** 跳转值按 ";;" 分开 */
	public String[] getValueArray() {
		// Example: "a;;b" gives {"a","b"}, and a value without ";;" gives one element. A null
		// value returns null, so callers must check for it.
		return value == null ? null : value.split(";;");
	}
}
