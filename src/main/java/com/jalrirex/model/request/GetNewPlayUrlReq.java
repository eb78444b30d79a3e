/*
 * Sends an episode url and its source to request a NewPlayUrl. t and v come from super().
 */
package com.jalrirex.model.request;

import java.io.Serializable;

public class GetNewPlayUrlReq extends BaseReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url;
	private String source;

	public GetNewPlayUrlReq(String url, String source) {
		super();
		this.url = url;
		this.source = source;
	}

}
