package com.jalrirex.model.response;

import java.util.List;

import com.jalrirex.model.LiveItemStruct;

/**
 * 实时路况列表 (roadInfoUrl); each camera is a LiveItemStruct.
 */
public class RoadInfoData {

	private List<LiveItemStruct> children;

	public List<LiveItemStruct> getChildren() {
		return children;
	}

}
