package com.jalrirex.model.request;

import java.io.Serializable;

/**
 * 内容列表请求. _lkc is the category field list of the seven-argument form; the six-argument
 * form leaves it null, so it is not sent.
 */
public class ConListReq extends BaseReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String catid;
	private String source;
	private int pagesize;
	private int page;
	private String order;
	private String _lk;
	private String _lkc;

	public ConListReq(String catid, String source, int pagesize, int page, String order, String _lk) {
		super();
		this.catid = catid;
		this.source = source;
		this.pagesize = pagesize;
		this.page = page;
		this.order = order;
		this._lk = _lk;
	}

	public ConListReq(String catid, int pagesize, int page, String order, String _lk, String _lkc, String source) {
		super();
		this.catid = catid;
		this.pagesize = pagesize;
		this.page = page;
		this.order = order;
		this._lk = _lk;
		this._lkc = _lkc;
		this.source = source;
	}

	public int getPage() {
		return page;
	}

	public String getCatid() {
		return catid;
	}

}
