// Stands in for the station's content servers (MOB content, live and programme guides, road cameras,
// menus, weather, update check, stores): answers from the data files under data/ by the request's
// ids, pages, sorts and keywords; hits, comments and shop likes are kept in memory.
package com.garvezo.server;

import static com.garvezo.server.StationServer.fail;
import static com.garvezo.server.StationServer.failList;
import static com.garvezo.server.StationServer.obj;
import static com.garvezo.server.StationServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 内容数据: 栏目、内容、直播频道、节目单、路况摄像头、菜单、店铺.
 */
class Catalog {
	private final JsonObject data = load("content.json");
	private final Map<String, JsonObject> cats = new HashMap<String, JsonObject>();
	private final List<JsonObject> contents = new ArrayList<JsonObject>();
	/** 点击数 catid-id → 次数 */
	private final Map<String, Integer> hits = new HashMap<String, Integer>();
	/** 评论 commentid → 评论列表(新的在前) */
	private final Map<String, List<JsonObject>> comments = new HashMap<String, List<JsonObject>>();
	/** 店铺点赞 store_id → 设备/用户 */
	private final Map<String, Set<String>> zans = new HashMap<String, Set<String>>();
	private final Map<String, List<JsonObject>> shopComments = new HashMap<String, List<JsonObject>>();
	private int nextComment = 1;
	private int interestTurn;

	Catalog() {
		for (JsonElement e : data.getAsJsonArray("categories")) {
			cats.put(str(e.getAsJsonObject(), "catid"), e.getAsJsonObject());
		}
		for (JsonElement e : data.getAsJsonArray("contents")) {
			contents.add(e.getAsJsonObject());
		}
	}

	static JsonObject load(String name) {
		return new JsonParser().parse(StationServer.readResource(name)).getAsJsonObject();
	}

	static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/************************************************MOB 内容接口*****************************************************/

	Object mob(String ca, StationServer.Req r, Accounts accounts) {
		String catid = r.s("catid");
		int page = Math.max(1, r.i("page", 1));
		int size = Math.max(1, r.i("pagesize", 15));
		switch (ca) {
			case "index/lists": {
				List<JsonObject> all = sorted(inCats(catid, false), r.s("order"));
				JsonObject d = pageOf(all, page, size, true);
				d.add("nowcat", cats.containsKey(catid) ? category(cats.get(catid)) : obj("catid", catid, "catname", ""));
				return ok(d, "ok");
			}
			case "index/show": {
				JsonObject c = shown(catid, r.s("id"));
				if (c == null) {
					return fail(1, "内容不存在");
				}
				JsonObject full = full(c, accounts.user(r));
				List<JsonObject> list = comments.getOrDefault(catid + "-" + r.s("id"), new ArrayList<JsonObject>());
				full.add("comment_recent_lists", StationServer.json(list.subList(0, Math.min(3, list.size()))));
				return ok(full, "ok");
			}
			case "index/category":
				return ok(obj("children", children(catid)), "ok");
			case "index/categorys": {
				JsonObject top = cats.containsKey(catid) ? category(cats.get(catid)) : obj("catid", catid, "catname", "");
				top.add("children", StationServer.json(children(catid)));
				return ok(obj("children", StationServer.json(java.util.Collections.singletonList(top))), "ok");
			}
			case "index/category_index": {
				List<JsonObject> kids = children(catid);
				if (kids.isEmpty() && cats.containsKey(catid)) {
					kids.add(category(cats.get(catid)));
				}
				for (JsonObject k : kids) {
					List<JsonObject> list = sorted(inCats(str(k, "catid"), true), "n");
					k.add("lists", StationServer.json(brief(list.subList(0, Math.min(size, list.size())))));
				}
				return ok(obj("children", kids), "ok");
			}
			case "index/category_show": {
				JsonArray pg = data.getAsJsonObject("pages").getAsJsonArray(catid);
				if (pg == null) {
					return fail(1, "栏目不存在");
				}
				return ok(obj("catid", catid, "title", pg.get(0).getAsString(), "content", pg.get(1).getAsString()), "ok");
			}
			case "index/interest": {
				// 按热度排, reget=1 时换一批
				List<JsonObject> all = sorted(inCats("", true), "v");
				if (r.b("reget")) {
					interestTurn = (interestTurn + 5) % Math.max(1, all.size());
				}
				List<JsonObject> batch = new ArrayList<JsonObject>();
				for (int i = 0; i < Math.min(5, all.size()); i++) {
					batch.add(all.get((interestTurn + i) % all.size()));
				}
				return ok(obj("lists", brief(batch)), "ok");
			}
			case "index/relation": {
				JsonObject c = find(catid, r.s("id"));
				String kw = c == null ? r.s("keyword", "keywords") : str(c, "keywords");
				List<JsonObject> found = search(kw);
				found.remove(c);
				return ok(pageOf(found, page, size, true), "ok");
			}
			case "index/toutiao":
				return ok(pageOf(sorted(inCats("", true), "n"), page, size, true), "ok");
			case "index/listclick": {
				if (find(catid, r.s("id")) == null) {
					return fail(1, "内容不存在");
				}
				hits.merge(catid + "-" + r.s("id"), 1, Integer::sum);
				return ok(obj("message", "ok", "hits", views(find(catid, r.s("id")))), "ok");
			}
			case "search/init":
				return ok(pageOf(sorted(search(r.s("keyword", "keywords")), r.s("order")), page, size, true), "ok");
			case "index/getRoadInfo": {
				String cid = catid.isEmpty() ? "115" : catid;
				List<JsonObject> cams = new ArrayList<JsonObject>();
				for (JsonElement e : data.getAsJsonArray("cameras")) {
					String cc = str(e.getAsJsonObject(), "catid");
					if (cc.equals(cid) || str(cats.getOrDefault(cc, new JsonObject()), "parentid").equals(cid)) {
						cams.add(channel(e.getAsJsonObject()));
					}
				}
				return ok(obj("children", cams.subList(Math.min(cams.size(), (page - 1) * size), Math.min(cams.size(), page * size))), "ok");
			}
			case "cditvplay/live": {
				List<JsonObject> groups = new ArrayList<JsonObject>();
				List<String> ids = new ArrayList<String>();
				ids.add(catid);
				for (JsonObject k : children(catid)) {
					ids.add(str(k, "catid"));
				}
				for (String id : ids) {
					List<JsonObject> chs = new ArrayList<JsonObject>();
					for (JsonElement e : data.getAsJsonArray("live")) {
						if (str(e.getAsJsonObject(), "catid").equals(id)) {
							chs.add(channel(e.getAsJsonObject()));
						}
					}
					if (!chs.isEmpty()) {
						groups.add(obj("catid", id, "catname", str(cats.get(id), "catname"), "data", chs));
					}
				}
				return ok(obj("lists", groups), "ok");
			}
			case "cditvplay/playbill": {
				if (!data.getAsJsonObject("bills").has(r.s("playbillid"))) {
					return fail(1, "节目单不存在");
				}
				List<JsonObject> days = new ArrayList<JsonObject>();
				for (int d = -2; d <= 1; d++) {
					Date day = new Date(dayStart(d));
					days.add(obj("playdate", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day),
							"week", new SimpleDateFormat("EEEE", Locale.CHINA).format(day), "billcontent", bill(r.s("playbillid"), d)));
				}
				return ok(obj("lists", days), "ok");
			}
			case "cditvplay/getvideourl": {
				String url = r.s("url").replace(StationServer.HOST, r.base);
				if (url.isEmpty()) {
					return fail(1, "播放地址为空");
				}
				try {
					return ok(obj("url", URLEncoder.encode(url, "UTF-8")), "ok");
				} catch (java.io.UnsupportedEncodingException e) {
					throw new IllegalStateException(e);
				}
			}
			case "cditvplay/getliveurl":
			case "cditvplay/gethfurl": {
				String url = r.s("liveurl", "hfurl");
				if (url.isEmpty()) {
					return fail(1, "获取直播地址失败");
				}
				// 回放地址后面客户端还要拼 &wsStreamTime..., 所以必须带 ?
				return ok(obj("url", url.contains("?") ? url : url + "?token=" + Integer.toHexString(url.hashCode())), "ok");
			}
			case "showposter/newst": {
				String space = r.s("spaceid").isEmpty() ? "1" : r.s("spaceid");
				return ok(obj("lists", StationServer.json(java.util.Collections.singletonList(obj("spaceid", space, "title", "开屏",
						"imgList", StationServer.json(java.util.Collections.singletonList(StationServer.HOST + "/static/ad/splash" + space + ".jpg")),
						"url", "")))), "ok");
			}
			case "cditvcomment/init2": {
				List<JsonObject> list = comments.getOrDefault(commentId(r), new ArrayList<JsonObject>());
				JsonObject d = pageOf(list, page, size, false);
				d.addProperty("commentid", commentId(r));
				return ok(d, "ok");
			}
			case "cditvcomment/post": {
				Accounts.User u = accounts.user(r);
				if (u == null) {
					return fail(20001, "请先登录");
				}
				String text = r.s("content").trim();
				if (text.isEmpty()) {
					return fail(1, "评论内容不能为空");
				}
				comments.computeIfAbsent(commentId(r), k -> new ArrayList<JsonObject>()).add(0, obj("id", String.valueOf(nextComment++),
						"username", u.username, "avatar", u.avatar, "content", text, "creat_at", System.currentTimeMillis() / 1000L));
				return ok(obj("message", "评论成功", "commentid", commentId(r)), "评论成功");
			}
		}
		return null;
	}

	private static String commentId(StationServer.Req r) {
		String id = r.s("commentid");
		return id.isEmpty() ? r.s("catid") + "-" + r.s("id") : id;
	}

	/************************************************其他路径*****************************************************/

	Object handle(String path, StationServer.Req r, Accounts accounts) {
		int page = Math.max(1, r.i("page", 1));
		int size = Math.max(1, r.i("pagesize", 10));
		switch (path) {
			case "/api/menu/tree": {
				JsonElement list = data.getAsJsonObject("menutree").get(r.s("menu_id"));
				return ok(obj("children", list == null ? new JsonArray() : list), "ok");
			}
			case "/api/2/register/license":
				return ok(str(data, "license"), "ok");
			case "/webservice/weather/data.php": {
				JsonArray list = new JsonArray();
				JsonObject w = data.getAsJsonObject("weather");
				int d = 0;
				for (JsonElement e : w.getAsJsonArray("forecast")) {
					JsonArray f = e.getAsJsonArray();
					list.add(obj("week", new SimpleDateFormat("EEEE", Locale.CHINA).format(new Date(dayStart(d++))),
							"weather_id", f.get(4).getAsInt(), "temperature", f.get(1).getAsString().substring(3) + "~" + f.get(0).getAsString().substring(3),
							"weather", f.get(2).getAsString(), "wind", f.get(3).getAsString()));
				}
				return obj("resultcode", "200", "reason", "ok", "result", obj("currentTemp", str(w, "wendu"),
						"dateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()), "list", list));
			}
			case "/index.php/api/forum/app": {
				List<JsonObject> posts = new ArrayList<JsonObject>();
				for (JsonElement e : data.getAsJsonArray("forum")) {
					posts.add(e.getAsJsonObject());
				}
				return ok(pageOf(posts, page, size, false), "ok");
			}
			case "/geosearch/v3/nearby":
			case "/geosearch/v3/local": {
				// 地图云检索 (百度 LBS geosearch 的替代): 按 tags 过滤, nearby 再按 location/radius(米), local 按 region
				JsonArray hits = new JsonArray();
				String[] at = r.s("location").split(",");
				for (JsonElement e : data.getAsJsonArray("places")) {
					JsonObject pl = e.getAsJsonObject();
					JsonArray loc = pl.getAsJsonArray("location");
					boolean in = path.endsWith("local") ? str(pl, "region").contains(r.s("region"))
							: at.length == 2 && Math.hypot((loc.get(0).getAsDouble() - Double.parseDouble(at[0])) * 94000,
									(loc.get(1).getAsDouble() - Double.parseDouble(at[1])) * 111000) <= r.i("radius", 1000);
					// Collecting stops at page_size matches, and that count is given as both total
					// and size; no page index is read. Baidu's geosearch v3 instead reports every
					// match in total and pages through the rest with page_index.
					if (in && str(pl, "tags").contains(r.s("tags")) && hits.size() < r.i("page_size", 10)) {
						hits.add(pl);
					}
				}
				return obj("status", 0, "total", hits.size(), "size", hits.size(), "contents", hits);
			}
			case "/Api/Store/shopLs": {
				List<JsonObject> shops = new ArrayList<JsonObject>();
				for (JsonElement e : data.getAsJsonArray("shops")) {
					JsonObject s = e.getAsJsonObject();
					shops.add(obj("id", str(s, "id"), "name", str(s, "name"), "show_info", str(s, "show_info"), "zan_num", zanNum(s),
							"show_img", StationServer.HOST + "/static/img/shop" + str(s, "id") + ".jpg"));
				}
				return ok(pageOf(shops, page, size, false), "ok");
			}
			case "/Api/Store/shopDetail": {
				JsonObject s = shop(r.s("store_id"));
				if (s == null) {
					return fail(1, "店铺不存在");
				}
				JsonObject d = s.deepCopy();
				d.remove("zan");
				d.addProperty("zan_num", zanNum(s));
				d.addProperty("zan_status", zans.getOrDefault(str(s, "id"), new HashSet<String>()).contains(liker(r)) ? 1 : 0);
				String img = StationServer.HOST + "/static/img/shop" + str(s, "id");
				d.add("slide", StationServer.json(java.util.Collections.singletonList(obj("img", img + "a.jpg", "text", "门头"))));
				d.add("slide_1", StationServer.json(java.util.Collections.singletonList(obj("img", img + "b.jpg", "text", "大堂"))));
				return ok(d, "ok");
			}
			case "/Api/Store/zan":
			case "/Api/Store/removeZan": {
				if (shop(r.s("store_id")) == null || liker(r).isEmpty()) {
					return failList(1, "参数错误");
				}
				Set<String> set = zans.computeIfAbsent(r.s("store_id"), k -> new HashSet<String>());
				boolean changed = path.endsWith("/zan") ? set.add(liker(r)) : set.remove(liker(r));
				if (!changed) {
					return failList(1, path.endsWith("/zan") ? "已经赞过了" : "还没有赞过");
				}
				return ok(new JsonArray(), path.endsWith("/zan") ? "点赞成功" : "已取消");
			}
			case "/Api/Store/commentLs": {
				List<JsonObject> list = shopComments.getOrDefault(r.s("store_id"), new ArrayList<JsonObject>());
				return ok(pageOf(list, page, Math.max(1, r.i("pagesize", 15)), false), "ok");
			}
			case "/Api/Store/comment": {
				String text = r.s("content").trim();
				if (shop(r.s("store_id")) == null || text.isEmpty()) {
					return failList(1, text.isEmpty() ? "评论内容不能为空" : "店铺不存在");
				}
				Accounts.User who = accounts.user(r);
				shopComments.computeIfAbsent(r.s("store_id"), k -> new ArrayList<JsonObject>()).add(0, obj("id", String.valueOf(nextComment++),
						"name", who == null ? "网友" : who.username, "content", text, "create_time", System.currentTimeMillis() / 1000L));
				return ok(new JsonArray(), "评论成功");
			}
		}
		return null;
	}

	/** 检查更新: 请求头 X-Version 比数据中的版本旧时提示更新, 比 min_version 还旧时强制更新 */
	Object checkUpdate(StationServer.Req r) {
		JsonObject u = data.getAsJsonObject("update").deepCopy();
		String mine = String.valueOf(r.headers.getOrDefault("x-version", ""));
		boolean newer = !mine.isEmpty() && compareVersions(mine, str(u, "version")) < 0;
		u.addProperty("is_update", newer);
		u.addProperty("is_force_update", newer && compareVersions(mine, str(u, "min_version")) < 0);
		u.addProperty("update_time", 1700000000);
		u.addProperty("revision_code", 0);
		return ok(u, newer ? "发现新版本" : "已是最新版本");
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\D+");
		String[] y = b.split("\\D+");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
			int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	/** 生活页天气 (getWeather) */
	Object weather() {
		JsonObject w = data.getAsJsonObject("weather");
		JsonArray forecast = new JsonArray();
		int d = 0;
		for (JsonElement e : w.getAsJsonArray("forecast")) {
			JsonArray f = e.getAsJsonArray();
			forecast.add(obj("date", new SimpleDateFormat("d日EEEE", Locale.CHINA).format(new Date(dayStart(d++))), "high", f.get(0).getAsString(),
					"low", f.get(1).getAsString(), "type", f.get(2).getAsString(), "fengxiang", f.get(3).getAsString()));
		}
		return ok(obj("status", 1000, "desc", "OK", "data", obj("city", str(w, "city"), "wendu", str(w, "wendu"), "forecast", forecast)), "ok");
	}

	/************************************************内容*****************************************************/

	JsonObject find(String catid, String id) {
		for (JsonObject c : contents) {
			if (str(c, "id").equals(id) && (catid.isEmpty() || str(c, "catid").equals(catid))) {
				return c;
			}
		}
		return null;
	}

	/** index/show 所给的: 内容, 或直播频道的详情(直播、回看) */
	JsonObject shown(String catid, String id) {
		JsonObject c = find(catid, id);
		for (JsonElement e : c == null ? data.getAsJsonArray("live") : new JsonArray()) {
			c = str(e.getAsJsonObject(), "id").equals(id) ? channel(e.getAsJsonObject()) : c;
		}
		return c;
	}

	/** 某栏目(可含子栏目)的内容; catid 为空时全部(热词除外) */
	List<JsonObject> inCats(String catid, boolean withChildren) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject c : contents) {
			String cc = str(c, "catid");
			boolean hit = catid.isEmpty() ? !cc.equals("42")
					: cc.equals(catid) || withChildren && str(cats.getOrDefault(cc, new JsonObject()), "parentid").equals(catid);
			if (hit) {
				list.add(c);
			}
		}
		return list;
	}

	/** 在标题、摘要、关键词中查找任一个词 */
	private List<JsonObject> search(String keyword) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		String[] words = keyword.trim().toLowerCase(Locale.ROOT).split("[\\s,，]+");
		for (JsonObject c : inCats("", true)) {
			String text = (str(c, "title") + " " + str(c, "description") + " " + str(c, "keywords")).toLowerCase(Locale.ROOT);
			for (String w : words) {
				if (!w.isEmpty() && text.contains(w)) {
					list.add(c);
					break;
				}
			}
		}
		return list;
	}

	/** 排序: n/id 最新, v/views 浏览量, c/comment 评论数 */
	private List<JsonObject> sorted(List<JsonObject> list, String order) {
		Comparator<JsonObject> cmp;
		if (order.startsWith("v")) {
			cmp = Comparator.comparingInt(this::views);
		} else if (order.startsWith("c")) {
			cmp = Comparator.comparingInt(c -> comments.getOrDefault(str(c, "catid") + "-" + str(c, "id"), new ArrayList<JsonObject>()).size());
		} else if (order.equals("id")) {
			cmp = Comparator.comparingLong(c -> Long.parseLong(str(c, "id")));
		} else {
			cmp = Comparator.comparingLong(c -> c.get("inputtime").getAsLong());
		}
		List<JsonObject> out = new ArrayList<JsonObject>(list);
		out.sort(cmp.reversed());
		return out;
	}

	private int views(JsonObject c) {
		return (c.has("views") ? c.get("views").getAsInt() : 0) + hits.getOrDefault(str(c, "catid") + "-" + str(c, "id"), 0);
	}

	/** 一页数据: lists + pagebar; r 不为空时把内容展开成客户端的格式 */
	JsonObject pageOf(List<JsonObject> all, int page, int size, boolean expand) {
		int from = Math.min(all.size(), (page - 1) * size);
		List<JsonObject> part = all.subList(from, Math.min(all.size(), from + size));
		int pages = Math.max(1, (all.size() + size - 1) / size);
		return obj("lists", expand ? brief(part) : part, "pagebar", obj("nowpage", page, "pages", pages, "total", all.size()));
	}

	private List<JsonObject> brief(List<JsonObject> list) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject c : list) {
			out.add(full(c, null));
		}
		return out;
	}

	/** 内容的全部字段 (客户端的 _lk 不看, 什么都给) */
	JsonObject full(JsonObject c, Accounts.User u) {
		JsonObject o = c.deepCopy();
		String id = str(c, "id");
		String catid = str(c, "catid");
		for (String k : new String[] { "description", "keywords", "copyfrom", "audiourl", "videourl", "android_url", "switch_type", "switch_value", "content" }) {
			if (!o.has(k)) {
				o.addProperty(k, "");
			}
		}
		if (!o.has("isTopic")) {
			o.addProperty("isTopic", "0");
		}
		o.addProperty("thumb", StationServer.HOST + "/static/img/" + id + ".jpg");
		o.addProperty("updatetime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(c.get("inputtime").getAsLong() * 1000L)));
		o.addProperty("inputtime", str(c, "inputtime"));
		o.addProperty("keywords_str", str(o, "keywords"));
		o.addProperty("switch_value_android", str(o, "switch_value"));
		o.addProperty("url", StationServer.HOST + "/share/" + id + ".html");
		o.addProperty("full_path", fullPath(catid));
		o.addProperty("hits", views(c));
		o.addProperty("views", views(c));
		o.addProperty("comments", comments.getOrDefault(catid + "-" + id, new ArrayList<JsonObject>()).size());
		JsonArray series = o.has("series_list") ? o.getAsJsonArray("series_list") : new JsonArray();
		o.add("series_list", series);
		o.addProperty("seriestotal", series.size());
		o.addProperty("series_type", "0");
		if (!o.has("pictureurls")) {
			o.add("pictureurls", new JsonArray());
		}
		o.addProperty("is_weekaward", "0");
		o.addProperty("ifinfavorite", u == null ? 0 : u.favId(catid, id));
		return o;
	}

	private String fullPath(String catid) {
		JsonObject c = cats.get(catid);
		if (c == null) {
			return "";
		}
		JsonObject p = cats.get(str(c, "parentid"));
		return (p == null ? "" : str(p, "catname") + ">") + str(c, "catname");
	}

	/************************************************栏目*****************************************************/

	private JsonObject category(JsonObject c) {
		JsonObject o = c.deepCopy();
		String catid = str(c, "catid");
		boolean hasChild = !children0(catid).isEmpty();
		o.addProperty("child", hasChild ? "1" : "0");
		o.addProperty("hasChild", hasChild);
		for (String k : new String[] { "description", "image", "itv_setting", "weiboUrl", "menu_id" }) {
			if (!o.has(k)) {
				o.addProperty(k, "");
			}
		}
		if (!o.has("itv_other")) {
			o.add("itv_other", new JsonArray());
		}
		o.addProperty("full_path", fullPath(catid));
		return o;
	}

	private List<JsonObject> children0(String catid) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject c : cats.values()) {
			if (str(c, "parentid").equals(catid)) {
				list.add(c);
			}
		}
		list.sort(Comparator.comparingInt(c -> Integer.parseInt(str(c, "catid"))));
		return list;
	}

	private List<JsonObject> children(String catid) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject c : children0(catid)) {
			list.add(category(c));
		}
		return list;
	}

	/************************************************直播*****************************************************/

	private JsonObject channel(JsonObject ch) {
		String id = str(ch, "id");
		String stream = StationServer.HOST + "/static/live/" + id + ".m3u8";
		String hf = StationServer.HOST + "/static/hf/" + id + ".m3u8?ch=" + id;
		JsonObject o = obj("id", id, "catid", str(ch, "catid"), "title", str(ch, "title"), "keywords", "", "description", "",
				"inputtime", "1700000000", "android_url", stream, "ios_url", stream, "videourl", stream, "tvorfm", ch.has("tvorfm") ? str(ch, "tvorfm") : "tv",
				"page_url", StationServer.HOST + "/share/live" + id + ".html", "playbillid", str(ch, "playbillid"),
				"thumb", StationServer.HOST + "/static/img/tv" + id + ".png", "thumb_mob", StationServer.HOST + "/static/img/tv" + id + "m.png",
				"playdate", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()), "android_url_hf", hf, "ios_url_hf", hf,
				"full_path", fullPath(str(ch, "catid")), "timeout", System.currentTimeMillis() / 1000L + 3600);
		o.add("billcontent", StationServer.json(bill(str(ch, "playbillid"), 0)));
		return o;
	}

	/** 某天的节目: 开始/结束时间为毫秒 */
	private List<JsonObject> bill(String billId, int dayOffset) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		JsonArray items = data.getAsJsonObject("bills").getAsJsonArray(billId);
		if (items == null) {
			return list;
		}
		long start = dayStart(dayOffset);
		for (int i = 0; i < items.size(); i++) {
			JsonArray it = items.get(i).getAsJsonArray();
			long end = i + 1 < items.size() ? start + minutes(items.get(i + 1).getAsJsonArray().get(0).getAsString()) : dayStart(dayOffset + 1);
			list.add(obj("title", it.get(1).getAsString(), "start_time", start + minutes(it.get(0).getAsString()), "end_time", end,
					"start_time_str", it.get(0).getAsString()));
		}
		return list;
	}

	private static long minutes(String hhmm) {
		String[] p = hhmm.split(":");
		return (Integer.parseInt(p[0]) * 60L + Integer.parseInt(p[1])) * 60000L;
	}

	static long dayStart(int offset) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DAY_OF_MONTH, offset);
		return c.getTimeInMillis();
	}

	/************************************************二维码*****************************************************/

	/** 二维码里 "__=" 的密文: AES/ECB/PKCS5Padding, 密钥为客户端写的 16 字节文本, Base64 */
	private static final String QR_KEY = "AES_KEY_16_BYTES";

	private static String qrCipher(int mode, String text) throws Exception {
		javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(mode, new javax.crypto.spec.SecretKeySpec(QR_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
		if (mode == javax.crypto.Cipher.ENCRYPT_MODE) {
			return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		}
		return new String(c.doFinal(Base64.getMimeDecoder().decode(text.replace(' ', '+'))), StandardCharsets.UTF_8);
	}

	/** 内容的分享页, 带扫码打开内容的二维码链接 */
	Object sharePage(String id, String base) {
		JsonObject c = find("", id);
		String ct = str(c, "contenttype").isEmpty() ? "1" : str(c, "contenttype");
		String type = ct.equals("1") ? "vod" : ct.equals("3") ? "images" : ct.equals("4") ? "audio" : "new";
		try {
			String link = base + "/_Cditv_CanDo_Url_Parse.php?__=" + URLEncoder.encode(qrCipher(javax.crypto.Cipher.ENCRYPT_MODE,
					"ct=" + ct + "&t=" + type + "&v=" + str(c, "catid") + ";;" + id + "&callback="), "UTF-8");
			return StationServer.page(str(c, "title"), str(c, "description") + "</p><p><a href=\"" + link + "\">" + link + "</a>");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** 用浏览器打开二维码链接时: 解开参数, 显示对应内容 */
	Object qrPage(String payload) {
		try {
			Map<String, String> p = new HashMap<String, String>();
			for (String kv : qrCipher(javax.crypto.Cipher.DECRYPT_MODE, payload).split("&")) {
				p.put(kv.split("=", 2)[0], kv.contains("=") ? java.net.URLDecoder.decode(kv.split("=", 2)[1], "UTF-8") : "");
			}
			String[] v = p.getOrDefault("v", "").split(";;");
			JsonObject c = v.length >= 2 ? find(v[0], v[1]) : null;
			return StationServer.page(c == null ? "扫码" : str(c, "title"), c == null ? "未知内容: " + p : str(c, "description"));
		} catch (Exception e) {
			return StationServer.page("扫码", "无法识别的二维码");
		}
	}

	/************************************************店铺*****************************************************/

	private JsonObject shop(String id) {
		for (JsonElement e : data.getAsJsonArray("shops")) {
			if (str(e.getAsJsonObject(), "id").equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private int zanNum(JsonObject s) {
		return s.get("zan").getAsInt() + zans.getOrDefault(str(s, "id"), new HashSet<String>()).size();
	}

	/** 点赞人: 设备号, 没有时用用户号 */
	private static String liker(StationServer.Req r) {
		return r.s("mac_id", "user_id");
	}
}
