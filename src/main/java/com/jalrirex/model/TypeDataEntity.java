/*
 * Serializable holder for a set of string-valued identifiers and links: category ids for several
 * banner and list slots, a game link, target and url, room, parent and content ids, a redirect and
 * a switch type. Every field is a plain String with a getter and setter that store and return the
 * value unchanged, with no defaults, checks or conversion. Any field left unset reads back as
 * null.
 */
package com.jalrirex.model;

import java.io.Serializable;

public class TypeDataEntity implements Serializable{

	/**
	 * Declared explicitly so the serialization identifier does not depend on the computed class
	 * shape; getSerialversionuid below only exposes this constant.
	 */
	private static final long serialVersionUID = 1L;
	private String type_id;
	private String login;
	private String auth;
	private String check;
	private String	catid;
	private String banner_catid;
	private String live_catid;
	private String vod_banner_catid;
	private String vod_catlist_catid;
	private String gameurl;
	private String target;
	private String url;
	private String number;
	private String center_ad_catid;
	private String id;
	private String fa_id;
	private String fa_title;
	private String roomid;
	private String redirect;
	
	private String TV_banner_catid;//电视台推荐catid
	private String contentid;
	private String switch_type;
	
	
	public String getContentid() {
		return contentid;
	}

	public void setContentid(String contentid) {
		this.contentid = contentid;
	}

	public String getSwitch_type() {
		return switch_type;
	}

	public void setSwitch_type(String switch_type) {
		this.switch_type = switch_type;
	}

	public String getTV_banner_catid() {
		return TV_banner_catid;
	}

	/**
	 * The parameter name differs from the field only in case, so the plain assignment writes the
	 * field without needing this.
	 */
	public void setTV_banner_catid(String tV_banner_catid) {
		TV_banner_catid = tV_banner_catid;
	}

	public String getRedirect() {
		return redirect;
	}

	public void setRedirect(String redirect) {
		this.redirect = redirect;
	}

	public String getRoomid() {
		return roomid;
	}

	public void setRoomid(String roomid) {
		this.roomid = roomid;
	}

	public String getFa_id() {
		return fa_id;
	}

	public void setFa_id(String fa_id) {
		this.fa_id = fa_id;
	}

	public String getFa_title() {
		return fa_title;
	}

	public void setFa_title(String fa_title) {
		this.fa_title = fa_title;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCenter_ad_catid() {
		return center_ad_catid;
	}

	public void setCenter_ad_catid(String center_ad_catid) {
		this.center_ad_catid = center_ad_catid;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getGameurl() {
		return gameurl;
	}

	public void setGameurl(String gameurl) {
		this.gameurl = gameurl;
	}

	/**
	 * Static, so it reads the class constant rather than anything held per instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getLive_catid() {
		return live_catid;
	}

	public void setLive_catid(String live_catid) {
		this.live_catid = live_catid;
	}

	public String getVod_banner_catid() {
		return vod_banner_catid;
	}

	public void setVod_banner_catid(String vod_banner_catid) {
		this.vod_banner_catid = vod_banner_catid;
	}

	public String getVod_catlist_catid() {
		return vod_catlist_catid;
	}

	public void setVod_catlist_catid(String vod_catlist_catid) {
		this.vod_catlist_catid = vod_catlist_catid;
	}

	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public String getBanner_catid() {
		return banner_catid;
	}

	public void setBanner_catid(String banner_catid) {
		this.banner_catid = banner_catid;
	}

	/**
	 * The setters for type_id, login, auth and check sit below the other accessors but behave the
	 * same: each stores the given value as is, null included.
	 */
	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public void setCheck(String check) {
		this.check = check;
	}

	public String getType_id() {
		return type_id;
	}

	public String getLogin() {
		return login;
	}

	public String getAuth() {
		return auth;
	}

	public String getCheck() {
		return check;
	}

	@Override
	public String toString() {
		// Prints the fields from type_id through roomid only; TV_banner_catid, contentid,
		// switch_type and redirect are left out, so log output built from it does not show them.
		return "TypeDataEntity [type_id=" + type_id + ", login=" + login
				+ ", auth=" + auth + ", check=" + check + ", catid=" + catid
				+ ", banner_catid=" + banner_catid + ", live_catid="
				+ live_catid + ", vod_banner_catid=" + vod_banner_catid
				+ ", vod_catlist_catid=" + vod_catlist_catid + ", gameurl="
				+ gameurl + ", target=" + target + ", url=" + url + ", number="
				+ number + ", center_ad_catid=" + center_ad_catid + ", id="
				+ id + ", fa_id=" + fa_id + ", fa_title=" + fa_title
				+ ", roomid=" + roomid + "]";
	}

	
	
}
