/*
 * Request naming a user, a store and a mac_id. The three ids are plain strings, stored exactly as
 * passed.
 */
package com.jalrirex.model.request;

import java.io.Serializable;

public class ZanReq extends BaseReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String user_id;
	private String store_id;
	private String mac_id;

	public ZanReq(String user_id, String store_id, String mac_id) {
		super();
		this.user_id = user_id;
		this.store_id = store_id;
		this.mac_id = mac_id;
	}

}
