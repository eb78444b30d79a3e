/*
 * Nine-field string log bean, serialized by Gson with keys taken from the field names and nulls
 * omitted. It repeats the content fields of the view bean and adds listnumber and local.
 * Listnumber is text, so a numeric position must be converted before it is set.
 */
package com.jalrirex.protollib.model;

/**
 * 幻灯片点击日志; the field names are the log keys (JSONHelper.toJSON).
 */
public class SlideClick {

	private String listnumber;
	private String local;
	private String cat_id;
	private String content_id;
	private String content_title;
	private String content_type;
	private String is_push;
	private String switch_type;
	private String view_time;

	public void setListnumber(String listnumber) {
		this.listnumber = listnumber;
	}

	public void setLocal(String local) {
		this.local = local;
	}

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

	public void setView_time(String view_time) {
		this.view_time = view_time;
	}

}
