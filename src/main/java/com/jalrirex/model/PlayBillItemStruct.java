/*
 * A Serializable programme entry whose fields are all read-only except flag. setFlag is the only
 * setter, so flag is the one value the client changes after the data arrives.
 */
package com.jalrirex.model;

import java.io.Serializable;

/**
 * 节目单的一个节目；start_time、end_time 为毫秒，flag 是客户端状态 (0 已播，1 正在播，2 已预约，3 未播)。
 */
public class PlayBillItemStruct implements Serializable {

	private static final long serialVersionUID = 1L;
	private String title;
	private long start_time;
	private long end_time;
	private String start_time_str;	// 开始时间 HH:mm
	private int flag;

	public String getTitle() {
		return title;
	}

	public long getStart_time() {
		return start_time;
	}

	public long getEnd_time() {
		return end_time;
	}

	public String getStart_time_str() {
		return start_time_str;
	}

	public int getFlag() {
		return flag;
	}

	/**
	 * Accepts any int; nothing here checks that the value is one of the four listed states.
	 */
	public void setFlag(int flag) {
		this.flag = flag;
	}
}
