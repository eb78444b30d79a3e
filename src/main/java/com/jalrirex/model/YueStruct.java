/*
 * A Serializable public-field reservation: programme and category names and ids, a display time
 * and a start time.
 */
package com.jalrirex.model;

import java.io.Serializable;

/**
 * 节目预约。
 */
public class YueStruct implements Serializable {

	private static final long serialVersionUID = 1L;
	public String pdName;	// 节目名
	public String catName;
	public String catID;
	public String conID;
	public String time;	// 显示的时间
	public long timeStamp;	// 开始时间，毫秒
}
