/*
 * Serializable request parameters on top of BaseReq, holding a category id, item id, _lk, auth and
 * an optional source, with comment_recent preset.
 */
package com.jalrirex.model.request;

import java.io.Serializable;

public class ConReq extends BaseReq implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private String catid;
	private String id;
	/**
	 * The initializer runs for every constructor, so comment_recent is 1 unless changed through
	 * its setter.
	 */
	private String comment_recent="1";
	private String _lk;
	private String auth;
	private String source;
	
	
	
	public ConReq() {
	}
	
	/**
	 * Leaves source null. Only the five-argument constructor sets it, and the class has no
	 * accessor for it.
	 */
	public ConReq( String catid,String id,String _lk,String authr) {
		super();
		this.catid = catid;
		this.id = id;
		this._lk = _lk;
		this.auth = authr;
	}
	
	public ConReq( String catid,String id,String _lk,String authr,String sour) {
		super();
		this.catid = catid;
		this.id = id;
		this._lk = _lk;
		this.auth = authr;
		this.source=sour;
	}
	
	public String getAuth() {
		return auth;
	}
	public void setAuth(String auth) {
		this.auth = auth;
	}
	
	public String getCatid() {
		return catid;
	}
	public void setCatid(String catid) {
		this.catid = catid;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getComment_recent() {
		return comment_recent;
	}
	public void setComment_recent(String comment_recent) {
		this.comment_recent = comment_recent;
	}
	public String get_lk() {
		return _lk;
	}
	public void set_lk(String _lk) {
		this._lk = _lk;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
