/*
 * Public-field record of one exchange: prize title, pictures, cost, count, time, claimed flag and
 * mobile number.
 */
package com.jalrirex.model;

/**
 * 橙子兑换记录。
 */
public class ExChangeRecord {

	public String faTitle;
	public String[] faPics;
	public String freGold;
	public String freNumber;
	public long freTime;	// 兑换时间，秒
	public boolean freIfget;	// 是否已领取
	public String fuMobile;
}
