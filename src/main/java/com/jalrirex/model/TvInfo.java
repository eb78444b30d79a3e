/*
 * A Serializable channel with id, short name, full name and type. Every field has a getter and a
 * setter, so a channel can be built in code as well as parsed.
 */
package com.jalrirex.model;

import java.io.Serializable;

/**
 * 电视 / 广播频道；fc_type 决定摇一摇的方式。
 */
public class TvInfo implements Serializable {

	/**
	 * Fixed so that a serialized channel reads back under this class.
	 */
	private static final long serialVersionUID = 1L;
	private String fc_id;
	private String fc_short;
	private String fc_name;
	private String fc_type;

	public String getFc_id() {
		return fc_id;
	}

	public void setFc_id(String fc_id) {
		this.fc_id = fc_id;
	}

	public String getFc_short() {
		return fc_short;
	}

	public void setFc_short(String fc_short) {
		this.fc_short = fc_short;
	}

	public String getFc_name() {
		return fc_name;
	}

	public void setFc_name(String fc_name) {
		this.fc_name = fc_name;
	}

	public String getFc_type() {
		return fc_type;
	}

	public void setFc_type(String fc_type) {
		this.fc_type = fc_type;
	}
}
