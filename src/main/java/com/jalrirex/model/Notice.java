/*
 * A single public title string, read directly by callers without getters.
 */
package com.jalrirex.model;

/**
 * 摇奖公告。
 */
public class Notice {

	public String fra_title;
}
