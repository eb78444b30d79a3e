/*
 * Request to add an address. super() first stamps BaseReq's t (current seconds plus TimeUtil's
 * offset) and v (MD5 of t joined with Constants.secretKey). The constructor then copies eight
 * strings. The fields have no accessors, so the values are fixed at construction.
 */
package com.jalrirex.model.request;

import java.io.Serializable;

public class AddressAddReq extends BaseReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String from;
	private String auth;
	private String name;
	private String city_id;
	private String address;
	private String postal_code;
	/**
	 * A string here, unlike the boolean of the same name in UserAddress.
	 */
	private String is_default;
	private String mobile;

	public AddressAddReq(String from, String auth, String name, String city_id, String address, String postal_code, String is_default, String mobile) {
		super();
		this.from = from;
		this.auth = auth;
		this.name = name;
		this.city_id = city_id;
		this.address = address;
		this.postal_code = postal_code;
		this.is_default = is_default;
		this.mobile = mobile;
	}

}
