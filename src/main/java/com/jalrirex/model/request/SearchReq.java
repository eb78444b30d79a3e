/*
 * Search request whose six values are all fixed by the constructor. Nothing is trimmed or checked.
 */
package com.jalrirex.model.request;

import java.io.Serializable;

public class SearchReq extends BaseReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String keyword;
	private String order;
	private int page;
	private int pagesize;
	private String _lk;
	private String source;

	/**
	 * Takes page before pagesize, the reverse of RoadListReq's constructor, so swapped int
	 * arguments still compile.
	 */
	public SearchReq(String keyword, String order, int page, int pagesize, String _lk, String source) {
		super();
		this.keyword = keyword;
		this.order = order;
		this.page = page;
		this.pagesize = pagesize;
		this._lk = _lk;
		this.source = source;
	}

}
