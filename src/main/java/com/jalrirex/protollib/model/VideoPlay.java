/*
 * Playback log bean of nine strings. Gson writes each set field under its own name and skips the
 * rest. Setters store values exactly as passed, so start_time, end_time and both lengths get no
 * unit conversion here.
 */
package com.jalrirex.protollib.model;

/**
 * 点播播放日志; the field names are the log keys (JSONHelper.toJSON).
 */
public class VideoPlay {

	private String cat_id;
	private String video_id;
	private String video_title;
	private String start_time;
	private String end_time;
	private String video_length;
	private String loading_length;
	private String ppage;
	private String fromlocal;

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}

	public void setVideo_title(String video_title) {
		this.video_title = video_title;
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
