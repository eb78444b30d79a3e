/*
 * Interest list request keyed by uuid. reget is stored as given, and getUuid reads the id back.
 */
package com.jalrirex.model.request;

import java.io.Serializable;

public class InterestListReq extends BaseReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String uuid;
	private String reget;

	public InterestListReq(String uuid, String reget) {
		super();
		this.uuid = uuid;
		this.reget = reget;
	}

	public String getUuid() {
		return uuid;
	}

}
