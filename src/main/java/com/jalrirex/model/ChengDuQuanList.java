/*
 * Outer wrapper holding the forum post list.
 */
package com.jalrirex.model;

import java.util.List;

/**
 * 论坛帖子列表 (bbsAppUrl)。
 */
public class ChengDuQuanList {

	private List<ChengDuQuanBean> lists;

	public List<ChengDuQuanBean> getLists() {
		return lists;
	}
}
