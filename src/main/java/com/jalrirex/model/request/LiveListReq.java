/*
 * Requests the live channel groups of one catid; super() stamps t and v.
 */
package com.jalrirex.model.request;

import java.io.Serializable;

public class LiveListReq extends BaseReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String catid;

	public LiveListReq(String catid) {
		super();
		this.catid = catid;
	}

}
