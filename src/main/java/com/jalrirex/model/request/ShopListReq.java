/*
 * Paging-only request. Page and pagesize are kept as given, with no range check.
 */
package com.jalrirex.model.request;

import java.io.Serializable;

public class ShopListReq extends BaseReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private int page;
	private int pagesize;

	public ShopListReq(int page, int pagesize) {
		super();
		this.page = page;
		this.pagesize = pagesize;
	}

}
