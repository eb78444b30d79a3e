/*
 * Log bean of nine strings that Gson writes as JSON keys named after the fields, leaving unset
 * ones out. Times and lengths are strings too, so their units and format are whatever the caller
 * passes. Nothing is derived or checked here.
 */
package com.jalrirex.protollib.model;

/**
 * 直播观看日志; the field names are the log keys (JSONHelper.toJSON).
 */
public class LiveCast {

	private String cast_channel;
	private String cast_channel_id;
	private String cast_type;
	private String start_time;
	private String end_time;
	private String video_length;
	private String loading_length;
	private String ppage;
	private String fromlocal;

	public void setCast_channel(String cast_channel) {
		this.cast_channel = cast_channel;
	}

	public void setCast_channel_id(String cast_channel_id) {
		this.cast_channel_id = cast_channel_id;
	}

	public void setCast_type(String cast_type) {
		this.cast_type = cast_type;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public void setVideo_length(String video_length) {
		this.video_length = video_length;
	}

	public void setLoading_length(String loading_length) {
		this.loading_length = loading_length;
	}

	public void setPpage(String ppage) {
		this.ppage = ppage;
	}

	public void setFromlocal(String fromlocal) {
		this.fromlocal = fromlocal;
	}

}
