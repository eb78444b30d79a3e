/*
 * Read-only shop detail: text fields, a like count, this device's like state, a notes list and two
 * image sets. Only the nested SlideEntity is Serializable, so its items can be put into a Bundle
 * while the outer object cannot.
 */
package com.jalrirex.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商家详情 (storeShopDetailUrl)。地址的键是服务器的拼写 addre。
 */
public class ShopDetailStruct {

	private String id;
	private String name;
	private String area;
	private String addre;
	private String foods;
	private String price;
	/**
	 * Both like fields are ints, so an unset zan_status stays 0, which is the not-liked state.
	 */
	private int zan_num;
	private int zan_status;	// 1 = 本机已点赞
	private String mobile;
	private String intro;
	/**
	 * Note lines kept as a list of plain strings in the order received.
	 */
	private List<String> notes;
	private List<SlideEntity> slide;	// 顶部图集
	private List<SlideEntity> slide_1;	// 环境图集

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getArea() {
		return area;
	}

	public String getAddre() {
		return addre;
	}

	public String getFoods() {
		return foods;
	}

	public String getPrice() {
		return price;
	}

	public int getZan_num() {
		return zan_num;
	}

	public int getZan_status() {
		return zan_status;
	}

	public String getMobile() {
		return mobile;
	}

	public String getIntro() {
		return intro;
	}

	public List<String> getNotes() {
		return notes;
	}

	public List<SlideEntity> getSlide() {
		return slide;
	}

	public List<SlideEntity> getSlide_1() {
		return slide_1;
	}

	/**
	 * Serializable: slide_1 travels through a Bundle.
	 */
	public static class SlideEntity implements Serializable {

		/**
		 * Fixed so that an entry written into a Bundle reads back under the same class version.
		 */
		private static final long serialVersionUID = 1L;
		private String img;
		private String text;

		public String getImg() {
			return img;
		}

		public String getText() {
			return text;
		}
	}
}
