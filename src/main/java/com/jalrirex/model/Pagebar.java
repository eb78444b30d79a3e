/*
 * Current page and total page count, both read-only ints that stay 0 when unset.
 */
package com.jalrirex.model;

/**
 * 分页信息。
 */
public class Pagebar {

	private int nowpage;
	private int pages;

	public int getNowpage() {
		return nowpage;
	}

	public int getPages() {
		return pages;
	}
}
