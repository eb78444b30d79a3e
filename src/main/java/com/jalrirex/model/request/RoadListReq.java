/*
 * Paged list request for one catid. Page and pagesize are stored as given, so zero or negative
 * values reach the request unchanged.
 */
package com.jalrirex.model.request;

import java.io.Serializable;

public class RoadListReq extends BaseReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String catid;
	private String _lk;
	private int pagesize;
	private int page;

	public RoadListReq(String catid, String _lk, int pagesize, int page) {
		super();
		this.catid = catid;
		this._lk = _lk;
		this.pagesize = pagesize;
		this.page = page;
	}

}
