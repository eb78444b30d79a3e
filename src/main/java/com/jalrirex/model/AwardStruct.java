/*
 * Holds one prize entry in public fields, grouped by prefix. Only canGet is private, and it is
 * read through isCanGet.
 */
package com.jalrirex.model;

import java.io.Serializable;

/**
 * 我的奖品：fa_* 奖品，frig_* 中奖记录，fre_* 兑换记录。
 */
public class AwardStruct implements Serializable {

	private static final long serialVersionUID = 1L;
	public String fa_id;
	public String fa_title;
	public String fa_way;	// 领取方式
	public String fa_pic_small;
	public String frig_id;
	public String frig_way_info;
	public String frig_ifget_info;
	public String frig_end_info;
	public String fre_id;
	public String fre_return_code;	// 兑换码
	public String fre_ifget;	// "0" = 兑换码未使用
	private boolean canGet;	// 是否还能领取

	public boolean isCanGet() {
		return canGet;
	}
}
