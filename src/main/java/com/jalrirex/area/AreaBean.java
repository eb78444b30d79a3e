/*
 * One region record holds its own id, its parent's id, a name and a postal code. Linking a row to
 * its parent's id builds the province, city and district tree.
 */
package com.jalrirex.area;

import java.io.Serializable;

/**
 * 省、市、区县三级地区，由 AreaRepository 从地区 JSON 读出。parent_id 为 "0" 的是省。
 */
public class AreaBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String parent_id;
	private String area_name;
	private String zipcode;	// 邮编

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}
}
