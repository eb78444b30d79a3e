/*
 * Read-only jump target from voice recognition: a type plus values resolved by getSwitchValue.
 */
package com.jalrirex.model;

import com.ocean.util.ObjTool;

/**
 * 声音识别结果：按 switch_type 跳转，值同内容的跳转值。
 */
public class VoiceCheckresult {

	private String switch_type;
	private String switch_value;
	private String switch_value_android;

	public String getSwitch_type() {
		return switch_type;
	}

	/** 跳转值按 ";;" 分开，安卓专用的值优先 */
	public String[] getSwitchValue() {
		// When switch_value_android does not pass ObjTool.isNotNull, switch_value is used instead.
		String value = ObjTool.isNotNull(switch_value_android) ? switch_value_android : switch_value;
		// Returns null, not an empty array, when neither value passes. For example, "a;;b" yields
		// {"a","b"}, and "a;;" yields {"a"} because split drops trailing empty parts.
		return ObjTool.isNotNull(value) ? value.split(";;") : null;
	}
}
