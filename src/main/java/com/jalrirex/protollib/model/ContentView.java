/*
 * Write-only log bean: each field has a setter and no getter, and Gson reads the private fields
 * directly, so each field name becomes a JSON key. String fields that are never set are left out
 * of the text, because a default Gson omits nulls.
 */
package com.jalrirex.protollib.model;

/**
 * 内容浏览日志; the field names are the log keys (JSONHelper.toJSON).
 */
public class ContentView {

	private String cat_id;
	private String content_id;
	private String content_title;
	private String content_type;
	private String is_push;
	private String switch_type;
	/**
	 * An int, so unlike the strings it is always written, as 0 when never set.
	 */
	private int istop;
	private String ppage;
	private String fromlocal;
	private String view_time;

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	public void setContent_id(String content_id) {
		this.content_id = content_id;
	}

	public void setContent_title(String content_title) {
		this.content_title = content_title;
	}

	public void setContent_type(String content_type) {
		this.content_type = content_type;
	}

	public void setIs_push(String is_push) {
		this.is_push = is_push;
	}

	public void setSwitch_type(String switch_type) {
		this.switch_type = switch_type;
	}

	public void setIstop(int istop) {
		this.istop = istop;
	}

	public void setPpage(String ppage) {
		this.ppage = ppage;
	}

	public void setFromlocal(String fromlocal) {
		this.fromlocal = fromlocal;
	}

	public void setView_time(String view_time) {
		this.view_time = view_time;
	}

}
