/*
 * Content record used across lists, the article page and play history. Most fields are plain
 * getters. A few accessors compute their result: getSwitchValue splits the jump value,
 * getUpdateTime formats a seconds timestamp, isVideo and isWeekPrize test single fields, and
 * toString returns the server message when one is present. ifinfavorite starts at 0, and
 * TxtImgActivity changes it after loading through setIfinfavorite.
 */
package com.jalrirex.model;

import com.ocean.util.ObjTool;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 内容 (新闻、视频、音频、图集、专题)。contenttype："1" 链接 / 视频，"2" 图文，"3" 图集，"4" 其他。
 * 跳转值 switch_value(_android) 按 ";;" 分成数组。
 */
public class ContentStruct implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String catid;
	private String title;
	private String description;
	private String thumb;
	private String url;	// 分享链接
	private String content;	// HTML 正文
	private String contenttype;
	private String isTopic;	// "1" = 专题
	private String switch_type;
	private String switch_value;
	private String switch_value_android;
	private String callback;
	private String updatetime;
	private String adddate;
	private String date;
	private String copyfrom;	// 来源
	private String full_path;
	private String keywords_str;
	private String android_url;	// 直播地址
	private String audiourl;
	private String videourl;
	private int seriestotal;	// 剧集数
	private String series_type;
	private List<SerialStruct> series_list;
	private List<PicStruct> pictureurls;
	private int hits;	// 点击数
	/**
	 * Being a boxed Long, this can be null, so callers check for null as well as for a value above
	 * 0.
	 */
	private Long ifinfavorite = 0L;	// 收藏记录 id，0 = 未收藏
	private String contentid;	// 收藏、书签里的内容 id
	private String nowtime;	// 书签：上次播放到的秒数
	private String is_weekaward;
	private List<CommentStruct> comment_recent_lists;
	private String message;	// 请求出错时服务器的提示 (data.message)

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getThumb() {
		return thumb;
	}

	public String getUrl() {
		return url;
	}

	public String getContent() {
		return content;
	}

	public String getContenttype() {
		return contenttype;
	}

	public void setContenttype(String contenttype) {
		this.contenttype = contenttype;
	}

	public String getIsTopic() {
		return isTopic;
	}

	public String getSwitch_type() {
		return switch_type;
	}

	public void setSwitch_type(String switch_type) {
		this.switch_type = switch_type;
	}

	public void setSwitch_value_android(String switch_value_android) {
		this.switch_value_android = switch_value_android;
	}

	public void setCallback(String callback) {
		this.callback = callback;
	}

	public String getAdddate() {
		return adddate;
	}

	public String getDate() {
		return date;
	}

	public String getCopyfrom() {
		return copyfrom;
	}

	public String getFull_path() {
		return full_path;
	}

	public String getKeywords_str() {
		return keywords_str;
	}

	public String getAndroid_url() {
		return android_url;
	}

	public String getAudiourl() {
		return audiourl;
	}

	public String getVideourl() {
		return videourl;
	}

	public int getSeriestotal() {
		return seriestotal;
	}

	public String getSeries_type() {
		return series_type;
	}

	public List<SerialStruct> getSeries_list() {
		return series_list;
	}

	public List<PicStruct> getPictureurls() {
		return pictureurls;
	}

	public int getHits() {
		return hits;
	}

	public void setHits(int hits) {
		this.hits = hits;
	}

	public Long getIfinfavorite() {
		return ifinfavorite;
	}

	public String getContentid() {
		return contentid;
	}

	public String getNowtime() {
		return nowtime;
	}

	public List<CommentStruct> getComment_recent_lists() {
		return comment_recent_lists;
	}

	/**
	 * Takes a primitive long, so this setter can never store null.
	 */
	public void setIfinfavorite(long ifinfavorite) {
		this.ifinfavorite = ifinfavorite;
	}

	/**
	 * Returns the same field as getSwitch_type.
	 */
	public String getSwitchType() {
		return switch_type;
	}

	/** 跳转值按 ";;" 分开，安卓专用的值优先；没有则为 null */
	public String[] getSwitchValue() {
		// Example: with no Android value and a switch_value of "3;;12", the result is {"3","12"}.
		// When an Android value is present, it replaces switch_value entirely.
		String value = ObjTool.isNotNull(switch_value_android) ? switch_value_android : switch_value;
		return ObjTool.isNotNull(value) ? value.split(";;") : null;
	}

	/** 显示用的更新时间；秒数转成 yyyy-MM-dd HH:mm */
	public String getUpdateTime() {
		// Only strings of nine or more digits count as seconds; they are multiplied by 1000 to get
		// milliseconds and formatted in the device's time zone. Shorter numbers such as "123", and
		// strings that are already formatted, come back unchanged.
		if (updatetime != null && updatetime.matches("\\d{9,}")) {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(updatetime) * 1000L));
		}
		return updatetime;
	}

	/**
	 * True whenever videourl is present, whatever contenttype says.
	 */
	public boolean isVideo() {
		return ObjTool.isNotNull(videourl);
	}

	/** 请求出错时调用方提示 "" + obj[0]：给出服务器的提示 */
	@Override
	public String toString() {
		// Without a message, this falls back to Object.toString, the class name and hash.
		return message != null ? message : super.toString();
	}

	/** 周奖作品 */
	public boolean isWeekPrize() {
		// The constant comes first in the comparison, so a null is_weekaward gives false, not an
		// exception.
		return "1".equals(is_weekaward);
	}
}
