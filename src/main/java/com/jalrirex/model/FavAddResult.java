/*
 * Holds one read-only string from the favourite-add reply; it has no setter.
 */
package com.jalrirex.model;

/**
 * 收藏结果：ifinfavorite 是新收藏记录的 id，取消收藏时再传回。
 */
public class FavAddResult {

	private String ifinfavorite;

	public String getIfinfavorite() {
		return ifinfavorite;
	}
}
