package com.jalrirex.model;

/**
 * 摇一摇结果。type 为 "gold" 或 "item"，num 为 0 表示没摇中。
 */
public class ShakeResult {

	public int num;
	public String type;
	public String name;
	public String message;
	public String itemimg;	// 奖品图片
	public String soundid;
	private String ispay;	// "1" = 本次扣了橙子

	public String getIspay() {
		return ispay;
	}
}
