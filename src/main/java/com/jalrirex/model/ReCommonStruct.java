/*
 * Read-only wrapper around a list of recommended shops. Each nested ListsEntity gives a name,
 * price text, image and rating.
 */
package com.jalrirex.model;

import java.util.List;

/**
 * 推荐商家列表。
 */
public class ReCommonStruct {

	private List<ListsEntity> lists;

	public List<ListsEntity> getLists() {
		return lists;
	}

	/**
	 * One shop row: grade is a float, and the other three fields are strings.
	 */
	public static class ListsEntity {

		private String name;
		private String price;
		private float grade;	// 评分
		private String show_img;

		public String getName() {
			return name;
		}

		public String getPrice() {
			return price;
		}

		public float getGrade() {
			return grade;
		}

		public String getShow_img() {
			return show_img;
		}
	}
}
