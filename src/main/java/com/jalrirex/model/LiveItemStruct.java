/*
 * Serializable model of one live TV or radio channel: its identifiers, stream and page addresses,
 * logos, and a list of PlayBillItemStruct schedule entries. Beyond getters and setters,
 * getCurPlayIndex compares the current time from TimeUtil with each entry's start and end times to
 * find the programme on air now. It returns NO_PLAY_BILL when no entry matches.
 */
package com.jalrirex.model;

import com.jalrirex.util.time.TimeUtil;
import com.ocean.util.ObjTool;

import java.io.Serializable;
import java.util.List;

public class LiveItemStruct implements Serializable
{
	public static final long serialVersionUID = 1;
	
	private String id;
	private String catid;//分类栏目id
	private String title;		
	private String keywords;	
	private String description;	//频道描述
	private String inputtime;
	private String android_url;
	private String ios_url;
	private String tvorfm ;	//直播类型
	private String page_url ;	
	private String playbillid ;
	private String thumb ;		//电视台台标
	private String thumb_mob ;
	private String playdate ;
	private String android_url_hf ;
	private String ios_url_hf ;		
	private String full_path;	
	/**
	 * Starts at 0; the only setter takes an int, which widens to this long.
	 */
	private long timeout = 0;
	private List<PlayBillItemStruct> billcontent;//节目单
	
	
	public String getId() {
	    return id;
	}

	public void setId(String id) {
	    this.id = id;
	}

	public String getCatid() {
	    return catid;
	}

	public void setCatid(String catid) {
	    this.catid = catid;
	}

	public String getTitle() {
	    return title;
	}

	public void setTitle(String title) {
	    this.title = title;
	}

	public String getKeywords() {
	    return keywords;
	}

	public void setKeywords(String keywords) {
	    this.keywords = keywords;
	}

	public String getDescription() {
	    return description;
	}

	public void setDescription(String description) {
	    this.description = description;
	}

	public String getAndroid_url() {
	    return android_url;
	}

	public void setAndroid_url(String android_url) {
	    this.android_url = android_url;
	}

	public String getPlaybillid() {
	    return playbillid;
	}

	public void setPlaybillid(String playbillid) {
	    this.playbillid = playbillid;
	}

	public String getAndroid_url_hf() {
	    return android_url_hf;
	}

	public void setAndroid_url_hf(String android_url_hf) {
	    this.android_url_hf = android_url_hf;
	}

	public String getIos_url_hf() {
	    return ios_url_hf;
	}

	public void setIos_url_hf(String ios_url_hf) {
	    this.ios_url_hf = ios_url_hf;
	}

	public String getThumb_mob() {
	    return thumb_mob;
	}

	public void setThumb_mob(String thumb_mob) {
	    this.thumb_mob = thumb_mob;
	}

	public String getTvorfm() {
	    return tvorfm;
	}

	public void setTvorfm(String tvorfm) {
	    this.tvorfm = tvorfm;
	}

	public long getTimeout() {
	    return timeout;
	}

	public String getInputtime() {
	    return inputtime;
	}

	public void setInputtime(String inputtime) {
	    this.inputtime = inputtime;
	}

	public String getIos_url() {
	    return ios_url;
	}

	public void setIos_url(String ios_url) {
	    this.ios_url = ios_url;
	}

	public String getPage_url() {
	    return page_url;
	}

	public void setPage_url(String page_url) {
	    this.page_url = page_url;
	}

	public String getThumb() {
	    return thumb;
	}

	public void setThumb(String thumb) {
	    this.thumb = thumb;
	}
	
	public String getPlaydate() {
	    return playdate;
	}

	public void setPlaydate(String playdate) {
	    this.playdate = playdate;
	}

	public String getFull_path() {
	    return full_path;
	}

	public void setFull_path(String full_path) {
	    this.full_path = full_path;
	}
	
	public List<PlayBillItemStruct> getBillcontent() {
	    return billcontent;
	}

	public void setBillcontent(List<PlayBillItemStruct> billcontent) {
	    this.billcontent = billcontent;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * Sentinel returned by getCurPlayIndex when nothing is on air; being negative, it can never
	 * equal a real list index.
	 */
	public static final int NO_PLAY_BILL = -99;

	public static int getNoPlayBill() {
		return NO_PLAY_BILL;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	/** 返回当前时间所在节目的下标，没有则返回NO_PLAY_BILL */
	public int getCurPlayIndex()
	{
		int result = NO_PLAY_BILL;
		
		// Entry start and end times are compared directly with this value, so they must share its
		// unit and epoch.
		long timeStamp = TimeUtil.getTimestamp();
		
		// A billcontent that fails ObjTool.isNotNull skips the loop and yields NO_PLAY_BILL.
		if (ObjTool.isNotNull(billcontent))
		{
			for (int i=0; i<billcontent.size(); i++)
			{
				PlayBillItemStruct pbs = billcontent.get(i);
				// Both bounds are strict: with start 100 and end 200, a timestamp of 150 matches
				// but 100 or 200 does not, so a programme is not current at its exact start or end
				// instant. The first matching entry in list order wins, even if later entries
				// overlap it.
				if (pbs.getStart_time() < timeStamp && timeStamp < pbs.getEnd_time())
				{					
					result = i;
					break;
				}
			}
		}

		return result;
	}

	/**
	 * Prints every field, including each bill entry through the List's toString.
	 */
	@Override
	public String toString() {
		return "LiveItemStruct [id=" + id + ", catid=" + catid + ", title=" + title + ", keywords=" + keywords
				+ ", description=" + description + ", inputtime=" + inputtime + ", android_url=" + android_url
				+ ", ios_url=" + ios_url + ", tvorfm=" + tvorfm + ", page_url=" + page_url + ", playbillid="
				+ playbillid + ", thumb=" + thumb + ", thumb_mob=" + thumb_mob + ", playdate=" + playdate
				+ ", android_url_hf=" + android_url_hf + ", ios_url_hf=" + ios_url_hf + ", full_path=" + full_path
				+ ", timeout=" + timeout + ", billcontent=" + billcontent + "]";
	}
	
	
}
