/*
 * Wrapper holding one public list of channel groups, each a LiveStruct.
 */
package com.jalrirex.model;

import java.util.List;

/**
 * 直播频道列表 (liveListUrl)。
 */
public class LiveListStruct {

	public List<LiveStruct> lists;
}
