package com.jalrirex.model;

import java.util.List;

/**
 * 摇奖活动房间 (roomInfoUrl)。
 */
public class RoomInfo {

	public String fc_name;
	public String fc_bgimage;	// 背景图
	public int fc_ispay;	// 每摇一次扣的橙子，0 = 免费
	public String fc_isauth;	// "1" = 需要房间密码
	public String fc_info;	// 规则 HTML
	public String sound_now;
	public List<TvSound> sound_start;
	public List<TvSound> sound_end;
}
