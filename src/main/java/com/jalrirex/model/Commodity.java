/*
 * Prize item read through public fields: cost, claim method, end time, exchange and hidden flags,
 * counts, pictures and map locations. The flags are strings compared with "1", the counts are
 * ints, and fa_gold is a boxed Long that can be null. getFapics returns the fa_pics array itself.
 */
package com.jalrirex.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 奖品 (橙掌柜商品)。
 */
public class Commodity implements Serializable {

	private static final long serialVersionUID = 1L;
	public String fa_id;
	public String fa_title;
	public Long fa_gold;	// 所需橙子
	public String fa_way;	// 领取方式
	public String fa_way_text;
	public String fa_end_time;
	public String fa_exchange;	// "1" = 可兑换
	public String fa_exchange_text;
	public String fa_hide;	// "1" = 已下架
	public String fa_info;
	public int fa_number;	// 总数
	public int fa_store;	// 库存
	public String fa_store_text;
	public String fa_pic_small;
	public String[] fa_pics;	// 大图，第一张为主图
	public ArrayList<LbsInfo> lbs;	// 地图位置，空则不显示地图

	public String[] getFapics() {
		return fa_pics;
	}
}
