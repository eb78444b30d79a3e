/*
 * A Serializable url and caption pair. The empty constructor leaves both fields null, and the
 * two-argument one sets both.
 */
package com.jalrirex.model;

import java.io.Serializable;

/**
 * 图集里的一张图。
 */
public class PicStruct implements Serializable {

	private static final long serialVersionUID = 1L;
	public String url;
	public String alt;	// 图片说明

	public PicStruct() {
	}

	public PicStruct(String url, String alt) {
		this.url = url;
		this.alt = alt;
	}
}
