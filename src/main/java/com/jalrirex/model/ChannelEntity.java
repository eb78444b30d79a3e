/*
 * Mutable bean for one subscribable channel. Every private field has a getter and a setter; sort
 * is a public field with a setter. Being Serializable, a whole channel can be put into an Intent
 * or a Bundle. DragAdapter reads the name for each cell and greys the text when fixed is "1".
 */
package com.jalrirex.model;

import java.io.Serializable;

/**
 * 订阅频道 (头条的一个栏目)；从配置的 rss 里读出，也存进数据库。
 */
public class ChannelEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	private String rss_id;
	private String name;
	private int orderId;	// 排序位置
	/**
	 * An int compared with numbers, whereas fixed is a string compared with "1".
	 */
	private int selected;	// 1 = 已订阅
	private String cate_id;
	private String fixed;	// "1" = 不能移除
	private String isdefault;
	public String sort;
	private String source;
	private TypeDataEntity type_data;

	public String getRss_id() {
		return rss_id;
	}

	public void setRss_id(String rss_id) {
		this.rss_id = rss_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

	public String getCate_id() {
		return cate_id;
	}

	public void setCate_id(String cate_id) {
		this.cate_id = cate_id;
	}

	public String getFixed() {
		return fixed;
	}

	public void setFixed(String fixed) {
		this.fixed = fixed;
	}

	public String getIsdefault() {
		return isdefault;
	}

	public void setIsdefault(String isdefault) {
		this.isdefault = isdefault;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public TypeDataEntity getType_data() {
		return type_data;
	}

	public void setType_data(TypeDataEntity type_data) {
		this.type_data = type_data;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}
}
