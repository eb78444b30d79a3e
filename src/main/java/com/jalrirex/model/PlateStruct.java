package com.jalrirex.model;

/**
 * 宫格里的一格。
 */
public class PlateStruct {

	public int iconResID;	// 图标资源 id
}
