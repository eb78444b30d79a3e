/*
 * Read-only pair of sound id and file path, used by both RoomInfo and TvSoundInfo lists.
 */
package com.jalrirex.model;

/**
 * 频道音效：id 和文件地址。
 */
public class TvSound {

	private String fsd_id;
	private String fsd_path;

	public String getFsd_id() {
		return fsd_id;
	}

	public String getFsd_path() {
		return fsd_path;
	}
}
