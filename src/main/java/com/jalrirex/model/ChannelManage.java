/*
 * Moves channel rows between the database, through ChannelDao, and RssInfo.RssChannelEntity groups
 * of ChannelEntity items. Rows marked isSelected 1 come back as a single group, and rows marked 0
 * come back grouped by channel_id. Saving writes a group's items back with their list index as
 * orderId. One instance is shared through getManage, and getOtherChannel also publishes its result
 * in the static defaultOtherChannels.
 */
package com.jalrirex.model;

import com.jalrirex.util.db.ChannelDao;
import com.jalrirex.util.db.DbHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChannelManage {
	public static ChannelManage channelManage = null;
	private ChannelDao channelDao;
	private boolean userExist = false;
	public static RssInfo.RssChannelEntity rssChannelEntity;
	public static List<RssInfo.RssChannelEntity> defaultOtherChannels;

	/** 构造器 */
	private ChannelManage(DbHelper paramDBHelper) {
		if (channelDao == null)
			channelDao = new ChannelDao(paramDBHelper.getDatabase());
	}

	/**
	 * The DbHelper is used only when the first instance is created; later calls return that
	 * instance and ignore their argument.
	 */
	public static ChannelManage getManage(DbHelper dbHelper) {
		if (channelManage == null)
			channelManage = new ChannelManage(dbHelper);
		return channelManage;
	}

	/** 删除全部频道 */
	public void deleteAllChannel() {
		channelDao.deleteAll();
	}

	/** 获取已选中的频道 */
	public RssInfo.RssChannelEntity getUserChannel() {
		List<Map<String, String>> maplist = channelDao.queryList("isSelected= ?", new String[] { "1" });
		userExist = true;
		// This local group shadows the static field of the same name, which this method leaves
		// untouched.
		RssInfo.RssChannelEntity rssChannelEntity = new RssInfo.RssChannelEntity();
		int count = maplist.size();
		List<ChannelEntity> list = new ArrayList<ChannelEntity>();
		for (int i = 0; i < count; i++) {
			ChannelEntity navigate = new ChannelEntity();
			TypeDataEntity type_data = new TypeDataEntity();
			navigate.setRss_id(maplist.get(i).get("rss_id"));
			navigate.setName(maplist.get(i).get("name"));
			// Each row is a map from column name to value; orderId and isSelected must parse as
			// integers, or Integer.valueOf throws NumberFormatException.
			navigate.setOrderId(Integer.valueOf(maplist.get(i).get("orderId")));
			navigate.setSelected(Integer.valueOf(maplist.get(i).get("isSelected")));
			navigate.setCate_id(maplist.get(i).get("cate_id"));
			navigate.setFixed(maplist.get(i).get("fixed"));
			navigate.setIsdefault(maplist.get(i).get("isdefault"));
			navigate.setSort(maplist.get(i).get("sord"));
			navigate.setSource(maplist.get(i).get("source"));
			type_data.setAuth(maplist.get(i).get("auth"));
			type_data.setBanner_catid(maplist.get(i).get("banner_catid"));
			type_data.setCatid(maplist.get(i).get("catid"));
			type_data.setCheck(maplist.get(i).get("checked"));
			type_data.setLogin(maplist.get(i).get("login"));
			type_data.setType_id(maplist.get(i).get("type_id"));
			navigate.setType_data(type_data);
			// These are overwritten on each row, so the group takes the channel_id and
			// channel_name of the last selected row; with no rows they stay unset and the list is
			// empty.
			rssChannelEntity.setCate_id(maplist.get(i).get("channel_id"));
			rssChannelEntity.setName(maplist.get(i).get("channel_name"));
			list.add(navigate);
		}
		rssChannelEntity.setLists(list);
		return rssChannelEntity;
	}

	/** 获取未选中的频道，按所属分类分组 */
	public List<RssInfo.RssChannelEntity> getOtherChannel() {
		// Replaces the static list before querying, so a null or empty result leaves it empty
		// rather than holding the groups from the previous call.
		defaultOtherChannels = new ArrayList<RssInfo.RssChannelEntity>();
		List<Map<String, String>> maplist = channelDao.queryList("isSelected= ?", new String[] { "0" });
		if (maplist != null && !maplist.isEmpty()) {
			int count = maplist.size();
			for (int i = 0; i < count; i++) {
				boolean isAdd = false;
				ChannelEntity navigate = new ChannelEntity();
				TypeDataEntity type_data = new TypeDataEntity();
				navigate.setRss_id(maplist.get(i).get("rss_id"));
				navigate.setName(maplist.get(i).get("name"));
				navigate.setOrderId(Integer.valueOf(maplist.get(i).get("orderId")));
				navigate.setSelected(Integer.valueOf(maplist.get(i).get("isSelected")));
				navigate.setCate_id(maplist.get(i).get("cate_id"));
				navigate.setFixed(maplist.get(i).get("fixed"));
				navigate.setIsdefault(maplist.get(i).get("isdefault"));
				navigate.setSort(maplist.get(i).get("sord"));
				navigate.setSource(maplist.get(i).get("source"));
				type_data.setAuth(maplist.get(i).get("auth"));
				type_data.setBanner_catid(maplist.get(i).get("banner_catid"));
				type_data.setCatid(maplist.get(i).get("catid"));
				type_data.setCheck(maplist.get(i).get("checked"));
				type_data.setLogin(maplist.get(i).get("login"));
				type_data.setType_id(maplist.get(i).get("type_id"));
				navigate.setType_data(type_data);
				// Linear search for an existing group with this row's channel_id; groups keep the
				// order in which their first row appeared. Example: rows with channel_id A, B, A
				// give two groups, with A holding the first and third items.
				for (int j = 0; j < defaultOtherChannels.size(); j++) {
					if (defaultOtherChannels.get(j).getCate_id().equals(maplist.get(i).get("channel_id"))) {
						defaultOtherChannels.get(j).getLists().add(navigate);
						isAdd = true;
						break;
					}
				}
				if (!isAdd) {
					RssInfo.RssChannelEntity rssChannelEntity = new RssInfo.RssChannelEntity();
					rssChannelEntity.setCate_id(maplist.get(i).get("channel_id"));
					rssChannelEntity.setName(maplist.get(i).get("channel_name"));
					rssChannelEntity.getLists().add(navigate);
					defaultOtherChannels.add(rssChannelEntity);
				}
			}
		}
		return defaultOtherChannels;
	}

	/** 保存频道，顺序按列表下标 */
	public void saveUserChannel(RssInfo.RssChannelEntity rssChannelEntity, int isSelected) {
		// orderId is rewritten to each item's index, so items at positions 0, 1 and 2 are saved
		// with orderId 0, 1 and 2 whatever they held before; every item is stored with the group's
		// cate_id and name and the given isSelected.
		for (int i = 0; i < rssChannelEntity.getLists().size(); i++) {
			// The cast requires every element of the group's list to be a ChannelEntity.
			ChannelEntity channelEntity = (ChannelEntity) rssChannelEntity.getLists().get(i);
			channelEntity.setOrderId(i);
			channelEntity.setSelected(isSelected);
			channelDao.save(channelEntity, rssChannelEntity.getCate_id(), rssChannelEntity.getName());
		}
	}
}
