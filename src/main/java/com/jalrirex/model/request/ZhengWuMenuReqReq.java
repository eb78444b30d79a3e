/*
 * Request carrying a single menu_id string, set by the constructor and never changed afterwards.
 */
package com.jalrirex.model.request;

import java.io.Serializable;

public class ZhengWuMenuReqReq extends BaseReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String menu_id;

	public ZhengWuMenuReqReq(String menu_id) {
		super();
		this.menu_id = menu_id;
	}

}
