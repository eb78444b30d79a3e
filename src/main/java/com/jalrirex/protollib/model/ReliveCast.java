/*
 * Nine string fields, written by Gson with the field names as keys, with unset ones left out.
 * Unlike the live bean, it carries cast_title and cast_datetime instead of a channel id and type.
 * No setter converts or checks its argument.
 */
package com.jalrirex.protollib.model;

/**
 * 回放观看日志; the field names are the log keys (JSONHelper.toJSON).
 */
public class ReliveCast {

	private String cast_channel;
	private String cast_title;
	private String start_time;
	private String end_time;
	private String video_length;
	private String loading_length;
	private String ppage;
	private String fromlocal;
	private String cast_datetime;

	public void setCast_channel(String cast_channel) {
		this.cast_channel = cast_channel;
	}

	public void setCast_title(String cast_title) {
		this.cast_title = cast_title;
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

	public void setCast_datetime(String cast_datetime) {
		this.cast_datetime = cast_datetime;
	}

}
