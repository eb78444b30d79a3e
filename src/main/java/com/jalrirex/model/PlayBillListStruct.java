/*
 * Wrapper holding the per-day schedules as a read-only list of PlayBillStruct.
 */
package com.jalrirex.model;

import java.util.List;

/**
 * 节目单 (playbillUrl)：每天一项。
 */
public class PlayBillListStruct {

	private List<PlayBillStruct> lists;

	public List<PlayBillStruct> getLists() {
		return lists;
	}
}
