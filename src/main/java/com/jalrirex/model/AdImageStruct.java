/*
 * Holds the image URL list of a splash ad slot in a public field.
 */
package com.jalrirex.model;

import java.util.List;

/**
 * 开屏广告位：图片地址列表。
 */
public class AdImageStruct {

	public List<String> imgList;
}
