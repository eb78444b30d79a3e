/*
 * Column list request for one catid. getCatid is the only accessor, so callers can read back which
 * category the request targets.
 */
package com.jalrirex.model.request;

import java.io.Serializable;

public class ColumnListReq extends BaseReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String catid;
	private String _lk;

	public ColumnListReq(String catid, String _lk) {
		super();
		this.catid = catid;
		this._lk = _lk;
	}

	public String getCatid() {
		return catid;
	}

}
