/*
 * Public string fields for one ranked user: name, rank, self marker and three gold figures.
 */
package com.jalrirex.model;

/**
 * 排行榜的一行。
 */
public class RankItemStruct {

	public String rank;	// 名次
	public String isSelf;	// "1" = 当前用户
	public String fu_name;
	public String fum_gold;
	public String fum_gold_this_week;
	public String fum_gold_total;
}
