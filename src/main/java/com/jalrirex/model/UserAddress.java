/*
 * A Serializable address entry. setIs_default is the only setter, so the default mark is the one
 * field changed in code after loading.
 */
package com.jalrirex.model;

import java.io.Serializable;

/**
 * 收货地址；id 在请求里作 uoid 传回。
 */
public class UserAddress implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String mobile;
	private String address;
	private boolean is_default;	// 是否默认地址

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getAddress() {
		return address;
	}

	public boolean isIs_default() {
		return is_default;
	}

	/**
	 * Changes only this object. Any other entry already marked default keeps its flag until the
	 * caller clears it.
	 */
	public void setIs_default(boolean is_default) {
		this.is_default = is_default;
	}
}
