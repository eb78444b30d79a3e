/*
 * Public-field bundle built in code through its only constructor: a result code, a message, the id
 * of the current entry sound, and two TvSound lists.
 */
package com.jalrirex.model;

import java.util.List;

/**
 * 频道音效：进场音效和结果音效。
 */
public class TvSoundInfo {

	public int result;
	public String message;
	public String soundEnterNowId;
	public List<TvSound> soundEnterList;
	public List<TvSound> soundResultList;

	/**
	 * Stores both lists by reference, without copying them or checking for null.
	 */
	public TvSoundInfo(int result, String message, String soundEnterNowId, List<TvSound> soundEnterList,
			List<TvSound> soundResultList) {
		this.result = result;
		this.message = message;
		this.soundEnterNowId = soundEnterNowId;
		this.soundEnterList = soundEnterList;
		this.soundResultList = soundResultList;
	}
}
