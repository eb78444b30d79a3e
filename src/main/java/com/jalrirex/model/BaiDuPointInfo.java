/*
 * One map marker: a title, an address, a LatLng position and an icon resource, all in public
 * fields.
 */
package com.jalrirex.model;

import com.baidu.mapapi.model.LatLng;

/**
 * 地图上的一个检索点。
 */
public class BaiDuPointInfo {

	public String title;
	public String address;
	public LatLng location;
	public int iconID;	// 图标资源 id
}
