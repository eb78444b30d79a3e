/*
 * A Serializable app configuration whose nested LogServer, Servers and UpdateInfo are also
 * Serializable, so the whole tree can be stored in one piece. blocks and rss are read-only, while
 * the nested objects, nowTime and lastadd are public fields. lastadd and needOnClick are
 * client-side values kept alongside the parsed data.
 */
package com.jalrirex.model;

import java.io.Serializable;
import java.util.List;

/**
 * 系统配置 (configUrl)：底部导航和各区块、订阅频道、日志服务器、各服务地址、更新信息、服务器时间。
 */
public class SystemInfo implements Serializable {

	/**
	 * Fixed so that a stored copy of this configuration still deserializes.
	 */
	private static final long serialVersionUID = 1L;
	private List<Block> blocks;
	private RssInfo rss;
	public LogServer logServer;
	public Servers servers;
	public UpdateInfo updateInfo;
	public long nowTime;	// 服务器时间，秒
	public long lastadd;	// 已保存的 rss.lastadd
	private boolean needOnClick;	// 有新频道

	public List<Block> getBlocks() {
		return blocks;
	}

	public RssInfo getRss() {
		return rss;
	}

	/**
	 * Setter only: the flag is written in code and travels with the serialized configuration.
	 */
	public void setNeedOnClick(boolean needOnClick) {
		this.needOnClick = needOnClick;
	}

	public long getLastadd() {
		return lastadd;
	}

	/** 同 servers */
	public Servers getServer() {
		return servers;
	}

	public static class LogServer implements Serializable {

		private static final long serialVersionUID = 1L;
		public String server_ip;
		/**
		 * Port number as an int; it stays 0 when unset.
		 */
		public int server_port;
	}

	/**
	 * 各服务的地址，末尾不带 "/"。
	 */
	public static class Servers implements Serializable {

		private static final long serialVersionUID = 1L;
		private String fun;
		private String user;
		private String bbs;

		public String getFun() {
			return fun;
		}

		public String getUser() {
			return user;
		}

		public String getBbs() {
			return bbs;
		}
	}

	public static class UpdateInfo implements Serializable {

		private static final long serialVersionUID = 1L;
		public int versioncode;
		public String is_update;	// "1" = 需要更新
	}
}
