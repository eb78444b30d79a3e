/*
 * One day's date string plus its programmes. getBillcontent returns the stored ArrayList
 * reference, so callers can change it in place.
 */
package com.jalrirex.model;

import java.util.ArrayList;

/**
 * 一天的节目单。
 */
public class PlayBillStruct {

	private String playdate;	// 日期 yyyy-MM-dd
	private ArrayList<PlayBillItemStruct> billcontent;

	public String getPlaydate() {
		return playdate;
	}

	public ArrayList<PlayBillItemStruct> getBillcontent() {
		return billcontent;
	}
}
