/*
 * A Serializable snapshot of subscribed channels: groups of ChannelEntity lists plus the time of
 * the latest addition. Groups compare by the numeric value of cate_id through
 * StringTool.strIntoLong, so when sorted, "2" comes before "10". A plain string comparison would
 * put "10" first.
 */
package com.jalrirex.model;

import com.ocean.util.StringTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 配置里的订阅频道：分组列表和最后添加时间。
 */
public class RssInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private long lastadd;	// 最后添加频道的时间
	private List<RssChannelEntity> lists;

	public long getLastadd() {
		return lastadd;
	}

	public List<RssChannelEntity> getLists() {
		return lists;
	}

	/**
	 * 一组频道。按 cate_id 的数值排序。
	 */
	public static class RssChannelEntity implements Serializable, Comparable<RssChannelEntity> {

		private static final long serialVersionUID = 1L;
		private String cate_id;
		private String name;
		/**
		 * Starts as an empty list, so a group built in code can take channels before setLists is
		 * called. setLists replaces the list by reference.
		 */
		private List<ChannelEntity> lists = new ArrayList<ChannelEntity>();

		public String getCate_id() {
			return cate_id;
		}

		public void setCate_id(String cate_id) {
			this.cate_id = cate_id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public List<ChannelEntity> getLists() {
			return lists;
		}

		public void setLists(List<ChannelEntity> lists) {
			this.lists = lists;
		}

		@Override
		public int compareTo(RssChannelEntity another) {
			// Long.compare avoids the overflow that subtracting two longs could cause. For
			// example, cate_id "3" against "12" gives a negative result, so "3" sorts first.
			return Long.compare(StringTool.strIntoLong(cate_id), StringTool.strIntoLong(another.cate_id));
		}
	}
}
