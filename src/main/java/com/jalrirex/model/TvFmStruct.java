/*
 * Holds the TV and radio channel lists side by side.
 */
package com.jalrirex.model;

import java.util.List;

/**
 * 电视和广播频道列表 (channelUrl)。
 */
public class TvFmStruct {

	public List<TvInfo> tv;
	public List<TvInfo> fm;

	/** 是否有频道 */
	public boolean isNotNull() {
		// True when either list is non-null and non-empty. For example, tv null and fm with one
		// entry gives true.
		return (tv != null && tv.size() > 0) || (fm != null && fm.size() > 0);
	}
}
