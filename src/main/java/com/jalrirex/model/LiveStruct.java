/*
 * One group of live channels, exposed as a read-only list of LiveItemStruct.
 */
package com.jalrirex.model;

import java.util.List;

/**
 * 一组直播频道。
 */
public class LiveStruct {

	private List<LiveItemStruct> data;

	public List<LiveItemStruct> getData() {
		return data;
	}
}
