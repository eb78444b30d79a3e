/*
 * Request parameters pairing a store id with a mac id on top of BaseReq. The only constructor
 * requires both values, and neither is checked for null.
 */
package com.jalrirex.model.request;

public class ShopDeatailReq extends BaseReq{
	
	private String store_id;
	private String mac_id;
	
	public ShopDeatailReq(String store_id, String mac_id) {
		super();
		this.store_id = store_id;
		this.mac_id = mac_id;
	}

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getMac_id() {
		return mac_id;
	}

	public void setMac_id(String mac_id) {
		this.mac_id = mac_id;
	}

}
