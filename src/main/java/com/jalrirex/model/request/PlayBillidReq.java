/*
 * Requests the schedule for one playbillid, its only field besides BaseReq's t and v.
 */
package com.jalrirex.model.request;

import java.io.Serializable;

public class PlayBillidReq extends BaseReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String playbillid;

	public PlayBillidReq(String playbillid) {
		super();
		this.playbillid = playbillid;
	}

}
