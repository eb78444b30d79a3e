/*
 * Pairs the list of ranking rows with a separate row for the current user.
 */
package com.jalrirex.model;

import java.util.List;

/**
 * 排行榜：榜单和当前用户的名次。
 */
public class RankStruct {

	public List<RankItemStruct> rankList;
	public RankItemStruct myRankStruct;
}
