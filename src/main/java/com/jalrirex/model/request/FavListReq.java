/*
 * Paged favourites list for one auth token, with the same fields as BookMarkListReq. t and v come
 * from super().
 */
package com.jalrirex.model.request;

import java.io.Serializable;

public class FavListReq extends BaseReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String auth;
	private int page;
	private int pagesize;

	public FavListReq(String auth, int page, int pagesize) {
		super();
		this.auth = auth;
		this.page = page;
		this.pagesize = pagesize;
	}

}
