/*
 * Holds the account, a count and a server message of a payment query, all in public fields.
 */
package com.jalrirex.model;

import java.io.Serializable;

/**
 * 便民缴费账户查询结果；num 不为 0 时结果页显示按钮。
 */
public class BmResultStruct implements Serializable {

	private static final long serialVersionUID = 1L;
	public String account;
	public int num;
	public String message;
}
