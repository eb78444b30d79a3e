package com.jalrirex.model;

import java.io.Serializable;

/**
 * 某个频道下的橙子 (金币) 账户，用户信息 mymoney 的值。
 */
public class TvMoney implements Serializable {

	private static final long serialVersionUID = 1L;
	private long fum_gold;	// 橙子余额

	public long getFum_gold() {
		return fum_gold;
	}
}
