/*
 * Public-field bundle of search parameters in which lbs_showwhat chooses the search kind and the
 * other fields supply its inputs.
 */
package com.jalrirex.model;

import java.io.Serializable;

/**
 * 奖品的地图位置：百度 LBS 云检索的参数。
 */
public class LbsInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	public int lbs_showwhat;	// 0 周边检索，1 区域检索
	public String lbs_tableid;
	public String lbs_tag;
	public int lbs_pagesize;
	public String lbs_location;	// "经度,纬度"
	public String lbs_region;
}
