/*
 * A Serializable logged-in user: token, profile, phone state, a per-channel money map, third-party
 * login data and a captcha image. Setters cover auth, mobile, mobile_checked, avatar, platform and
 * openid. Username, mymoney and imageCode are read-only.
 */
package com.jalrirex.model;

import java.io.Serializable;
import java.util.Map;

/**
 * 登录用户。mymoney 以频道 id 为键 ("0" 为橙子账户)。
 */
public class UserInfo implements Serializable {

	/**
	 * Fixed so that a stored user object reads back under this class.
	 */
	private static final long serialVersionUID = 1L;
	private String auth;	// 登录令牌
	private String username;
	private String mobile;
	private boolean mobile_checked;	// 手机已验证
	private String avatar;
	private Map<String, TvMoney> mymoney;
	private String platform;	// 第三方登录平台
	private String openid;
	private String imageCode;	// Base64 验证码图片

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public String getUsername() {
		return username;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public boolean isMobile_checked() {
		return mobile_checked;
	}

	public void setMobile_checked(boolean mobile_checked) {
		this.mobile_checked = mobile_checked;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * Returns the stored map itself, not a copy.
	 */
	public Map<String, TvMoney> getMymoney() {
		return mymoney;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	/**
	 * openid has a setter but no getter, so it is only written here.
	 */
	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getImageCode() {
		return imageCode;
	}

	/**
	 * Returns the same map reference as getMymoney, so a change made through either one is seen by
	 * both.
	 */
	public Map<String, TvMoney> getMymoneyMap() {
		return mymoney;
	}
}
