package com.jalrirex.model.request;

import java.io.Serializable;

/**
 * _lkc and _lkcc are the field lists of the category and of its children.
 */
public class DaZhuanTiListReq extends BaseReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String catid;
	private String _lkc;
	private String _lkcc;
	private String pagesize;
	private String _lk;
	private String source;

	public DaZhuanTiListReq(String catid, String _lkc, String _lkcc, String pagesize, String _lk, String source) {
		super();
		this.catid = catid;
		this._lkc = _lkc;
		this._lkcc = _lkcc;
		this.pagesize = pagesize;
		this._lk = _lk;
		this.source = source;
	}

	public String getCatid() {
		return catid;
	}

}
