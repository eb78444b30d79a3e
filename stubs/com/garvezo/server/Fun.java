// Stands in for the station's FUN server (prize catalogue and exchange, won prizes and redeem codes,
// daily sign-in, gold balance and ranking, TV/radio shake games and event rooms, channels and sounds,
// voice shake, utility bill check); catalogue from data/fun.json, everything else kept in memory.
package com.garvezo.server;

import static com.garvezo.server.StationServer.HOST;
import static com.garvezo.server.StationServer.fail;
import static com.garvezo.server.StationServer.obj;
import static com.garvezo.server.StationServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 看点服务: 奖品、橙子、签到、摇一摇.
 */
class Fun {
	private final StationServer server;
	private final JsonObject data = Catalog.load("fun.json");
	/** 奖品库存 fa_id → 剩余 */
	private final Map<String, Integer> stock = new HashMap<String, Integer>();
	/** 用户号 → 摇中未领取的奖品 / 已兑换(已领取)的记录 */
	private final Map<String, List<JsonObject>> won = new HashMap<String, List<JsonObject>>();
	private final Map<String, List<JsonObject>> records = new HashMap<String, List<JsonObject>>();
	/** voicekey → 上传的录音内容的摘要 */
	private final Map<String, Integer> voices = new HashMap<String, Integer>();
	private final List<String> winners = new ArrayList<String>();
	private final SecureRandom random = new SecureRandom();
	private int nextId = 1;

	Fun(StationServer server) {
		this.server = server;
		for (JsonElement e : data.getAsJsonArray("prizes")) {
			stock.put(Catalog.str(e.getAsJsonObject(), "fa_id"), e.getAsJsonObject().get("fa_store").getAsInt());
		}
	}

	Object handle(String path, StationServer.Req r) {
		Accounts.User u = server.accounts.user(r);
		int page = Math.max(1, r.i("page", 1));
		int size = Math.max(1, r.i("pagesize", 15));
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
		switch (path) {
			case "/award/lists": {
				List<JsonObject> list = new ArrayList<JsonObject>();
				for (JsonElement e : data.getAsJsonArray("prizes")) {
					JsonObject p = e.getAsJsonObject();
					String tag = r.s("tag");
					if (!"1".equals(Catalog.str(p, "fa_hide")) && (tag.isEmpty() || tag.equals(Catalog.str(p, "tag")))) {
						list.add(commodity(p));
					}
				}
				return ok(list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size)), "ok");
			}
			case "/award/info": {
				JsonObject p = prize(r.s("fa_id", "itemid"));
				return p == null ? fail(1, "奖品不存在") : ok(Collections.singletonList(commodity(p)), "ok");
			}
			case "/award/tuijian":
			case "/award/announcement":
			case "/single/announcement": {
				List<JsonObject> list = new ArrayList<JsonObject>();
				for (int i = winners.size() - 1; i >= 0 && list.size() < 10; i--) {
					list.add(obj("fra_id", String.valueOf(i + 1), "fra_title", winners.get(i)));
				}
				for (JsonElement e : data.getAsJsonArray("notices")) {
					list.add(obj("fra_id", "n" + list.size(), "fra_title", e.getAsString()));
				}
				return ok(list, "ok");
			}
			case "/award/exchange": {
				JsonObject p = prize(r.s("itemid", "fa_id"));
				int n = Math.max(1, r.i("changenum", 1));
				if (u == null) {
					return fail(20001, "请先登录");
				} else if (!u.checked) {
					return fail(30001, "请先认证手机号");
				} else if (p == null || "1".equals(Catalog.str(p, "fa_hide"))) {
					return fail(30002, "奖品不存在或已下架");
				} else if (stock.get(Catalog.str(p, "fa_id")) < n) {
					return fail(30003, "库存不足");
				}
				int cost = p.get("fa_gold").getAsInt() * n;
				JsonObject addr = Accounts.address(u, r.s("uoid"));
				if (u.gold < cost) {
					return fail(30004, "橙子不足, 需要" + cost + "个");
				} else if ("快递发货".equals(Catalog.str(p, "fa_way")) && addr == null) {
					return fail(30005, "请选择收货地址");
				}
				u.addGold(-cost);
				stock.merge(Catalog.str(p, "fa_id"), -n, Integer::sum);
				JsonObject rec = record(u, p, "兑换", r.s("mobile"), addr);
				rec.addProperty("fre_gold", cost);
				rec.addProperty("fre_number", n);
				return ok(obj("fre_id", Catalog.str(rec, "fre_id"), "fre_return_code", Catalog.str(rec, "fre_return_code"), "message", "兑换成功"), "兑换成功");
			}
			case "/award/exchangerecord":
			case "/award/itemgetrecord": {
				if (u == null) {
					return fail(20001, "请先登录");
				}
				List<JsonObject> list = (path.endsWith("itemgetrecord") ? won : records).getOrDefault(u.id, new ArrayList<JsonObject>());
				return ok(obj("lists", list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size))), "ok");
			}
			case "/award/itemget": {
				if (u == null) {
					return fail(20001, "请先登录");
				}
				List<JsonObject> mine = won.getOrDefault(u.id, new ArrayList<JsonObject>());
				for (JsonObject w : mine) {
					if (Catalog.str(w, "frig_id").equals(r.s("frig_id"))) {
						JsonObject p = prize(Catalog.str(w, "fa_id"));
						JsonObject addr = Accounts.address(u, r.s("uoid"));
						if ("快递发货".equals(Catalog.str(p, "fa_way")) && addr == null) {
							return fail(30005, "请选择收货地址");
						}
						mine.remove(w);
						record(u, p, Catalog.str(w, "frig_way_info"), r.s("mobile"), addr);
						return ok(obj("message", "领取成功"), "领取成功");
					}
				}
				return fail(30006, "奖品不存在或已领取");
			}
			case "/award/renewcode": {
				for (JsonObject rec : u == null ? new ArrayList<JsonObject>() : records.getOrDefault(u.id, new ArrayList<JsonObject>())) {
					if (Catalog.str(rec, "fre_id").equals(r.s("fre_id"))) {
						if (!"0".equals(Catalog.str(rec, "fre_ifget"))) {
							return fail(30007, "兑换码已使用");
						}
						rec.addProperty("fre_return_code", code());
						return ok(rec, "兑换码已更新");
					}
				}
				return fail(30006, "记录不存在");
			}
			case "/usercenter/qiandao": {
				if (u == null) {
					return fail(20001, "请先登录");
				} else if (today.equals(u.signDate)) {
					return fail(40001, "今天已经签到过了");
				}
				String yesterday = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(Catalog.dayStart(-1)));
				u.signDays = yesterday.equals(u.signDate) ? u.signDays + 1 : 1;
				u.signDate = today;
				int gold = 5 + Math.min(u.signDays - 1, 5);
				u.addGold(gold);
				return ok(obj("message", "签到成功，获得<font color='red'>" + gold + "</font>个橙子，已连续签到" + u.signDays + "天", "gold", gold, "days", u.signDays), "签到成功");
			}
			case "/usercenter/qiandaocheck":
				return u == null ? fail(20001, "请先登录")
						: ok(obj("isqiandao", today.equals(u.signDate) ? "1" : "0", "message", today.equals(u.signDate) ? "今天已签到" : "今天还没有签到"), "ok");
			case "/usercenter/rank": {
				List<Accounts.User> all = server.accounts.all();
				all.sort((a, b) -> b.goldTotal - a.goldTotal);
				List<JsonObject> list = new ArrayList<JsonObject>();
				JsonObject my = obj("rank", "9999", "fum_gold_this_week", "0", "fum_gold", "0", "fum_gold_total", "0");
				for (int i = 0; i < all.size(); i++) {
					Accounts.User x = all.get(i);
					if (i < 10) {
						list.add(obj("rank", String.valueOf(i + 1), "isSelf", x == u ? "1" : "0", "fu_name", x.username, "fum_gold_total", String.valueOf(x.goldTotal)));
					}
					if (x == u) {
						my = obj("rank", String.valueOf(i + 1), "fum_gold_this_week", String.valueOf(x.goldWeek), "fum_gold", String.valueOf(x.gold),
								"fum_gold_total", String.valueOf(x.goldTotal));
					}
				}
				return ok(obj("lists", list, "my", my), "ok");
			}
			case "/systemdata/channel": {
				JsonObject d = new JsonObject();
				for (String k : new String[] { "tv", "fm" }) {
					JsonArray a = new JsonArray();
					for (JsonElement e : data.getAsJsonArray(k)) {
						JsonObject c = e.getAsJsonObject().deepCopy();
						c.addProperty("fc_logo", HOST + "/static/img/fc" + Catalog.str(c, "fc_id") + ".png");
						a.add(c);
					}
					d.add(k, a);
				}
				return ok(d, "ok");
			}
			case "/systemdata/sound": {
				if (channel(r.s("channel")) == null) {
					return fail(1, "频道不存在");
				}
				String ch = r.s("channel");
				return ok(obj("sound_enter", obj("sound_now", "1", "sound_data", Collections.singletonList(obj("fsd_id", "1", "fsd_path", HOST + "/static/sound/enter" + ch + ".mp3"))),
						"sound_result", obj("sound_data", sounds())), "ok");
			}
			case "/game/shake": {
				JsonObject ch = channel(r.s("channel", "fc_id"));
				if (u == null) {
					return fail(20001, "请先登录");
				} else if (ch == null) {
					return fail(25001, "请先选择频道");
				} else if (!"1".equals(Catalog.str(ch, "game"))) {
					JsonObject res = fail(25000, "游戏还未开始！");
					res.getAsJsonObject("data").addProperty("message", "本频道摇奖 " + Catalog.str(ch, "start") + " 开始");
					return res;
				}
				return ok(draw(u, Catalog.str(ch, "fc_name"), 0), "ok");
			}
			case "/single/getroominfo": {
				JsonObject room = room(r.s("roomid"));
				if (room == null) {
					return fail(1, "房间不存在");
				}
				JsonObject d = room.deepCopy();
				d.remove("password");
				d.addProperty("fc_bgimage", HOST + "/static/img/room" + r.s("roomid") + ".jpg");
				d.add("sound_start", StationServer.json(Collections.singletonList(obj("fsd_id", "1", "fsd_path", HOST + "/static/sound/start.mp3"))));
				d.add("sound_end", StationServer.json(sounds()));
				return ok(d, "ok");
			}
			case "/single/chkpass": {
				JsonObject room = room(r.s("roomid"));
				if (room == null) {
					return fail(1, "房间不存在");
				}
				boolean pass = Catalog.str(room, "password").equals(r.s("password"));
				return ok(obj("success", pass ? 1 : 0, "message", pass ? "密码正确" : "房间密码错误"), pass ? "ok" : "房间密码错误");
			}
			case "/single/game": {
				JsonObject room = room(r.s("roomid"));
				if (u == null) {
					return fail(20001, "请先登录");
				} else if (room == null) {
					return fail(1, "房间不存在");
				} else if ("1".equals(Catalog.str(room, "fc_isauth")) && !Catalog.str(room, "password").equals(r.s("password"))) {
					return fail(25002, "房间密码错误");
				}
				int cost = room.get("fc_ispay").getAsInt();
				if (u.gold < cost) {
					return fail(25003, "橙子不足, 每次需要" + cost + "个");
				}
				u.addGold(-cost);
				return ok(draw(u, Catalog.str(room, "fc_name"), cost), "ok");
			}
			case "/voice/recognize": {
				if (r.file == null || r.file.length == 0) {
					return fail(1, "没有收到录音");
				}
				String key = "vk_" + System.currentTimeMillis() + "_" + nextId++;
				voices.put(key, Arrays.hashCode(r.file));
				return ok(obj("voicekey", key), "ok");
			}
			case "/voice/checkresult": {
				if (!voices.containsKey(r.s("voicekey"))) {
					return fail(1, "识别结果不存在");
				}
				// 不做声音识别: 按录音内容的摘要从点播节目中选一个
				List<JsonObject> vods = server.catalog.inCats("32", true);
				JsonObject c = vods.get(Math.floorMod(voices.get(r.s("voicekey")), vods.size()));
				String value = Catalog.str(c, "catid") + ";;" + Catalog.str(c, "id");
				return ok(obj("switch_type", "vod", "switch_value", value, "switch_value_android", value, "message", Catalog.str(c, "title")), "ok");
			}
			case "/pay/bianmin/check": {
				for (JsonElement e : data.getAsJsonArray("bills")) {
					JsonObject b = e.getAsJsonObject();
					if (Catalog.str(b, "account").equals(r.s("account").trim()) && (r.s("type").isEmpty() || Catalog.str(b, "type").equals(r.s("type")))) {
						double amount = Double.parseDouble(Catalog.str(b, "amount"));
						JsonObject d = b.deepCopy();
						d.addProperty("num", amount > 0 ? 1 : 0);
						d.addProperty("message", amount > 0 ? "户名" + Catalog.str(b, "name") + " 欠费 " + Catalog.str(b, "amount") + " 元" : "户名" + Catalog.str(b, "name") + " 暂无欠费");
						return ok(d, "ok");
					}
				}
				return fail(1, "未查询到该户号");
			}
		}
		return null;
	}

	/** 抽奖: 四成没中, 四成半橙子, 其余从"game"奖品中抽一件 */
	private JsonObject draw(Accounts.User u, String where, int cost) {
		int roll = random.nextInt(100);
		JsonObject res = obj("num", 0, "type", "gold", "name", "橙子", "message", "很遗憾，没有摇中，再试试吧", "itemimg", "", "soundid", "", "ispay", cost > 0 ? "1" : "0");
		List<JsonObject> prizes = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray("prizes")) {
			JsonObject p = e.getAsJsonObject();
			if ("game".equals(Catalog.str(p, "tag")) && stock.get(Catalog.str(p, "fa_id")) > 0) {
				prizes.add(p);
			}
		}
		if (roll >= 85 && !prizes.isEmpty()) {
			JsonObject p = prizes.get(random.nextInt(prizes.size()));
			stock.merge(Catalog.str(p, "fa_id"), -1, Integer::sum);
			String end = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(Catalog.dayStart(7)));
			won.computeIfAbsent(u.id, k -> new ArrayList<JsonObject>()).add(0, obj("frig_id", String.valueOf(nextId++), "fa_id", Catalog.str(p, "fa_id"),
					"fa_title", Catalog.str(p, "fa_title"), "fa_way", Catalog.str(p, "fa_way"), "fa_pic_small", HOST + "/static/img/g" + Catalog.str(p, "fa_id") + "s.jpg",
					"frig_way_info", where, "frig_end_info", end + "前领取", "canGet", true));
			res = obj("num", 1, "type", "item", "name", Catalog.str(p, "fa_title"), "message", "恭喜摇中" + Catalog.str(p, "fa_title"),
					"itemimg", HOST + "/static/img/g" + Catalog.str(p, "fa_id") + ".jpg", "soundid", "3", "ispay", cost > 0 ? "1" : "0");
			winners.add("恭喜" + masked(u) + "摇中" + Catalog.str(p, "fa_title"));
		} else if (roll >= 40) {
			int n = 1 + random.nextInt(10);
			u.addGold(n);
			res = obj("num", n, "type", "gold", "name", "橙子", "message", "恭喜获得" + n + "个橙子", "itemimg", "", "soundid", "2", "ispay", cost > 0 ? "1" : "0");
		}
		return res;
	}

	private static String masked(Accounts.User u) {
		String m = u.mobile == null ? "" : u.mobile;
		return m.length() == 11 ? "用户" + m.substring(0, 3) + "****" + m.substring(7) : u.username;
	}

	private JsonObject record(Accounts.User u, JsonObject p, String way, String mobile, JsonObject addr) {
		String id = String.valueOf(nextId++);
		JsonObject rec = obj("fre_id", id, "fa_id", Catalog.str(p, "fa_id"), "fa_title", Catalog.str(p, "fa_title"),
				"fa_pic_small", HOST + "/static/img/g" + Catalog.str(p, "fa_id") + "s.jpg",
				"fa_pics", Collections.singletonList(HOST + "/static/img/g" + Catalog.str(p, "fa_id") + ".jpg"),
				"frig_way_info", way, "frig_ifget_info", "快递发货".equals(Catalog.str(p, "fa_way")) ? "待发货" : "待使用",
				"fre_return_code", code(), "fre_ifget", "0", "fre_gold", 0, "fre_number", 1, "fre_time", System.currentTimeMillis() / 1000L,
				"fu_mobile", mobile.isEmpty() ? u.mobile : mobile, "address", addr == null ? "" : Catalog.str(addr, "address"));
		records.computeIfAbsent(u.id, k -> new ArrayList<JsonObject>()).add(0, rec);
		return rec;
	}

	private String code() {
		String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 6; i++) {
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		return sb.toString();
	}

	private JsonObject commodity(JsonObject p) {
		JsonObject c = p.deepCopy();
		String id = Catalog.str(p, "fa_id");
		int left = stock.get(id);
		boolean open = left > 0 && Catalog.str(p, "fa_end_time").compareTo(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date())) >= 0;
		c.addProperty("fa_store", left);
		c.addProperty("fa_store_text", left >= 100 ? "充足" : String.valueOf(left));
		c.addProperty("fa_exchange", open ? "1" : "0");
		c.addProperty("fa_exchange_text", open ? "立即兑换" : left > 0 ? "已结束" : "已兑完");
		c.addProperty("fa_way_text", Catalog.str(p, "fa_way"));
		c.addProperty("fa_hide", "1".equals(Catalog.str(p, "fa_hide")) ? "1" : "0");
		c.addProperty("fa_pic_small", HOST + "/static/img/g" + id + "s.jpg");
		c.add("fa_pics", StationServer.json(Collections.singletonList(HOST + "/static/img/g" + id + ".jpg")));
		return c;
	}

	private JsonObject prize(String id) {
		return find("prizes", "fa_id", id);
	}

	private JsonObject room(String id) {
		return find("rooms", "roomid", id);
	}

	private JsonObject channel(String id) {
		JsonObject c = find("tv", "fc_id", id);
		return c != null ? c : find("fm", "fc_id", id);
	}

	private JsonObject find(String list, String key, String id) {
		for (JsonElement e : data.getAsJsonArray(list)) {
			if (Catalog.str(e.getAsJsonObject(), key).equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static List<JsonObject> sounds() {
		List<JsonObject> list = new ArrayList<JsonObject>();
		list.add(obj("fsd_id", "2", "fsd_path", HOST + "/static/sound/coin.mp3"));
		list.add(obj("fsd_id", "3", "fsd_path", HOST + "/static/sound/prize.mp3"));
		return list;
	}
}
