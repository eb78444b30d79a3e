/*
 * Filled only through setters with channel, time and the ShakeResult. With no getters, the fields
 * are read only by whatever serializes the object into the log.
 */
package com.jalrirex.model;

/**
 * 摇一摇的统计日志内容；字段名就是日志的键。
 */
public class ShakeFun {

	private String shake_channel;
	private String shake_time;	// 秒
	private ShakeResult shake_gift;

	public void setShake_channel(String shake_channel) {
		this.shake_channel = shake_channel;
	}

	public void setShake_time(String shake_time) {
		this.shake_time = shake_time;
	}

	public void setShake_gift(ShakeResult shake_gift) {
		this.shake_gift = shake_gift;
	}
}
