/*
 * Read-only wrapper for a page of the shop list. Each ListEntity carries an id, name, summary
 * text, like count and image.
 */
package com.jalrirex.model;

import java.util.List;

/**
 * 商家列表 (storeShopListUrl)。
 */
public class ShopListBean {

	private List<ListEntity> lists;

	public List<ListEntity> getLists() {
		return lists;
	}

	/**
	 * One shop row: zan_num is an int, and the other fields are strings.
	 */
	public static class ListEntity {

		private String id;
		private String name;
		private String show_info;
		private int zan_num;	// 点赞数
		private String show_img;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getShow_info() {
			return show_info;
		}

		public int getZan_num() {
			return zan_num;
		}

		public String getShow_img() {
			return show_img;
		}
	}
}
