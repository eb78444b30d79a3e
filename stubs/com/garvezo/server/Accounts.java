// Stands in for the station's user-centre server (register with SMS code, log in, profile, name,
// password, mobile check, avatar, addresses) and the MOB member endpoints (favourites, bookmarks,
// third-party login); all state is kept in memory while the server runs.
package com.garvezo.server;

import static com.garvezo.server.StationServer.fail;
import static com.garvezo.server.StationServer.failList;
import static com.garvezo.server.StationServer.obj;
import static com.garvezo.server.StationServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 用户中心: 用户、验证码、地址、收藏、书签.
 */
class Accounts {
	/** 一个用户 */
	static class User {
		String id, auth, mobile, password, username, openid = "";
		String avatar = StationServer.HOST + "/static/avatar/default.jpg";
		boolean nameSet, checked;
		int gold, goldTotal, goldWeek;
		String signDate = "";
		int signDays;
		final List<JsonObject> addresses = new ArrayList<JsonObject>();
		final List<JsonObject> favs = new ArrayList<JsonObject>();
		final List<JsonObject> bookmarks = new ArrayList<JsonObject>();

		/** 收藏行号, 没收藏时 0 */
		long favId(String catid, String id) {
			for (JsonObject f : favs) {
				if (Catalog.str(f, "catid").equals(catid) && Catalog.str(f, "contentid").equals(id)) {
					return f.get("ifinfavorite").getAsLong();
				}
			}
			return 0;
		}

		void addGold(int n) {
			gold += n;
			if (n > 0) {
				goldTotal += n;
				goldWeek += n;
			}
		}

		JsonObject info() {
			return obj("userid", id, "uid", id, "auth", auth, "username", username, "mobile", mobile, "mobile_checked", checked,
					"avatar", avatar, "platform", openid.isEmpty() ? "" : "sina", "openid", openid,
					"mymoney", obj("0", obj("fum_gold", gold, "fum_gold_total", goldTotal, "fum_gold_this_week", goldWeek)));
		}
	}

	private final Map<String, User> users = new HashMap<String, User>();
	/** 手机号 → [验证码, 发送时间] */
	private final Map<String, String[]> codes = new HashMap<String, String[]>();
	/** 账号 → 连续输错密码次数 / 图片验证码 */
	private final Map<String, Integer> failures = new HashMap<String, Integer>();
	private final Map<String, String> captchas = new HashMap<String, String>();
	private final Map<String, byte[]> avatars = new HashMap<String, byte[]>();
	private final SecureRandom random = new SecureRandom();
	private int nextUser = 10001;
	private long nextRow = 1;

	/** 凭 auth/userid/user_id/uid 中任一个找到用户 (令牌或用户号都行) */
	User user(StationServer.Req r) {
		for (String k : new String[] { "auth", "userid", "user_id", "uid" }) {
			String v = r.s(k);
			for (User u : users.values()) {
				if (!v.isEmpty() && (v.equals(u.auth) || v.equals(u.id))) {
					return u;
				}
			}
		}
		return null;
	}

	List<User> all() {
		return new ArrayList<User>(users.values());
	}

	private User byAccount(String account) {
		for (User u : users.values()) {
			if (account.equals(u.mobile) || account.equals(u.username) || account.equals(u.id)) {
				return u;
			}
		}
		return null;
	}

	/**
	 * 解开 ArrayEncoder 编出的凭据: UTF-8 的 JSON 字符串数组再做 Base64 (也接受未编码的 JSON 数组).
	 * 解不开时返回 null.
	 */
	static String[] decode(String s) {
		String text = s.trim();
		if (!text.startsWith("[")) {
			try {
				text = new String(Base64.getMimeDecoder().decode(text.replace('-', '+').replace('_', '/')), StandardCharsets.UTF_8);
			} catch (IllegalArgumentException e) {
				return null;
			}
		}
		try {
			JsonArray a = new JsonParser().parse(text).getAsJsonArray();
			String[] out = new String[a.size()];
			for (int i = 0; i < out.length; i++) {
				out[i] = a.get(i).isJsonNull() ? "" : a.get(i).getAsString();
			}
			return out;
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String[] decode(StationServer.Req r, String key, int n) {
		String[] v = decode(r.s(key));
		return v != null && v.length >= n ? v : null;
	}

	private String token() {
		return "tk" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
	}

	private static boolean validMobile(String m) {
		return m.matches("1\\d{10}");
	}

	private static String pwdError(String pwd, String again) {
		if (pwd.length() < 6 || pwd.length() > 16) {
			return "密码请输入6到16位字符";
		}
		return pwd.equals(again) ? null : "两次输入密码不一致";
	}

	/** 发短信验证码: 测试环境下验证码直接写在提示里, 也打印到控制台 */
	private String sendCode(String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(mobile, new String[] { code, String.valueOf(System.currentTimeMillis()) });
		System.out.println("SMS to " + mobile + ": " + code);
		return "验证码已发送(测试码" + code + ")";
	}

	/** 校验并用掉验证码 (10 分钟内有效) */
	private boolean useCode(String mobile, String code) {
		String[] c = codes.get(mobile);
		if (c == null || !c[0].equals(code.trim()) || System.currentTimeMillis() - Long.parseLong(c[1]) > 600000L) {
			return false;
		}
		codes.remove(mobile);
		return true;
	}

	/** 60 秒内已发过验证码 */
	private boolean recentlySent(String mobile) {
		String[] c = codes.get(mobile);
		return c != null && System.currentTimeMillis() - Long.parseLong(c[1]) < 60000L;
	}

	/** 本测试码, 给测试用 */
	String lastCode(String mobile) {
		String[] c = codes.get(mobile);
		return c == null ? null : c[0];
	}

	/************************************************UC 接口*****************************************************/

	Object handle(String path, StationServer.Req r) {
		User u = user(r);
		switch (path) {
			case "/api/2/register/getcode": {
				String mobile = r.s("mobile");
				boolean again = r.b("isContinue", "continue");
				if (!validMobile(mobile)) {
					return fail(20301, "请输入正确的手机号");
				}
				User owner = byAccount(mobile);
				if ("check".equals(r.s("type", "typeState"))) {
					if (u == null) {
						return fail(20001, "请先登录");
					}
					if (owner != null && owner != u && !again) {
						return fail(20902, "该手机号已被其他账号认证, 是否继续认证?");
					}
				} else if (owner != null) {
					return fail(20303, "该手机号已注册");
				}
				if (recentlySent(mobile) && !again) {
					return fail(20304, "验证码已发送, 是否重新获取?");
				}
				return ok(null, sendCode(mobile));
			}
			case "/api/2/register": {
				String[] c = decode(r, "auth", 3);
				if (c == null) {
					return fail(20300, "参数错误");
				}
				String mobile = r.s("mobile").isEmpty() ? c[0] : r.s("mobile");
				String err = pwdError(c[1], c[2]);
				if (!mobile.equals(c[0]) || !validMobile(mobile)) {
					return fail(20301, "请输入正确的手机号");
				} else if (err != null) {
					return fail(20302, err);
				} else if (byAccount(mobile) != null) {
					return fail(20303, "该手机号已注册");
				} else if (!useCode(mobile, r.s("code"))) {
					return fail(20305, "验证码错误或已过期");
				}
				User n = new User();
				n.id = String.valueOf(nextUser++);
				n.auth = token();
				n.mobile = mobile;
				n.username = mobile;
				n.password = c[1];
				n.checked = true;
				users.put(n.id, n);
				return ok(obj("userid", n.id, "uid", n.id, "mobile", n.mobile), "注册成功");
			}
			case "/api/2/login": {
				String[] c = decode(r, "auth", 2);
				if (c == null) {
					return fail(20100, "参数错误");
				}
				String need = captchas.get(c[0]);
				if (need != null && !need.equalsIgnoreCase(r.s("code").trim())) {
					return captchaFail(20207, r.s("code").isEmpty() ? "请输入验证码" : "验证码错误", captcha(c[0]));
				}
				User found = byAccount(c[0]);
				if (found == null || !found.password.equals(c[1])) {
					int n = failures.merge(c[0], 1, Integer::sum);
					if (n >= 3) {
						return captchaFail(20207, "用户名或密码错误, 请输入验证码", captcha(c[0]));
					}
					return fail(20101, "用户名或密码错误");
				}
				failures.remove(c[0]);
				captchas.remove(c[0]);
				return ok(found.info(), "登录成功");
			}
			case "/api/user/code/get": {
				String[] c = decode(r, "auth", 1);
				if (c == null) {
					return obj("status", 0, "code", 1, "message", "参数错误");
				}
				JsonObject o = ok(obj("imageCode", captcha(c[0])), "ok");
				o.addProperty("status", 259);
				return o;
			}
			case "/api/2/profile/index":
				return u == null ? fail(20001, "请先登录") : ok(u.info(), "ok");
			case "/api/2/profile/changeUsername": {
				String[] c = decode(r, "p_u_str", 2);
				if (u == null) {
					return fail(20001, "请先登录");
				} else if (c == null) {
					return fail(20400, "参数错误");
				} else if (!u.password.equals(c[1])) {
					return fail(20401, "密码错误");
				} else if (u.nameSet) {
					return fail(20402, "昵称只能设置一次");
				} else if (!c[0].matches("[A-Za-z0-9_\\u4e00-\\u9fa5]{2,16}") || c[0].matches("\\d+")) {
					return fail(20403, "昵称只能包含字母、数字、下划线和汉字, 且不能全是数字");
				} else if (byAccount(c[0]) != null) {
					return fail(20404, "该昵称已被使用");
				}
				u.username = c[0];
				u.nameSet = true;
				return ok(u.info(), "昵称修改成功");
			}
			case "/api/2/profile/changePassword": {
				String[] c = decode(r, "password_str", 3);
				if (u == null) {
					return fail(20001, "请先登录");
				} else if (c == null) {
					return fail(20500, "参数错误");
				} else if (!u.password.equals(c[0])) {
					return fail(20501, "原密码错误");
				}
				String err = pwdError(c[1], c[2]);
				if (err != null) {
					return fail(20502, err);
				}
				u.password = c[1];
				u.auth = token();
				return ok(u.info(), "修改密码成功,请重新登录");
			}
			case "/api/2/forgetpassword/getcode": {
				String mobile = r.s("mobile");
				if (!validMobile(mobile) || byAccount(mobile) == null) {
					return fail(20308, "该手机号未注册");
				}
				return ok(null, sendCode(mobile));
			}
			case "/api/2/forgetpassword": {
				String[] c = decode(r, "password_str", 3);
				if (c == null) {
					return fail(20600, "参数错误");
				}
				User owner = byAccount(c[0]);
				String err = pwdError(c[1], c[2]);
				if (owner == null) {
					return fail(20308, "该手机号未注册");
				} else if (err != null) {
					return fail(20602, err);
				} else if (!useCode(c[0], r.s("code"))) {
					return fail(20305, "验证码错误或已过期");
				}
				owner.password = c[1];
				owner.auth = token();
				failures.remove(c[0]);
				captchas.remove(c[0]);
				return ok(null, "密码已重置,请重新登录");
			}
			case "/api/2/certify/mobile": {
				String[] c = decode(r, "certify", 2);
				JsonObject res;
				if (u == null) {
					res = fail(20001, "请先登录");
				} else if (c == null) {
					res = fail(20900, "参数错误");
				} else if (!u.password.equals(c[1])) {
					res = fail(20901, "密码错误");
				} else if (byAccount(c[0]) != null && byAccount(c[0]) != u && !r.b("isContinue", "continue")) {
					res = fail(20902, "该手机号已被其他账号认证, 是否继续认证?");
				} else if (!useCode(c[0], r.s("code"))) {
					res = fail(20305, "验证码错误或已过期");
				} else {
					u.mobile = c[0];
					u.checked = true;
					res = ok(null, "认证成功");
				}
				res.addProperty("status", res.get("code").getAsInt() == 0 ? "0" : res.get("code").getAsString());
				return res;
			}
			case "/api/2/avatar/upload": {
				if (u == null) {
					return fail(20001, "请先登录");
				} else if (r.file == null || r.file.length == 0) {
					return fail(20700, "没有收到图片");
				}
				avatars.put(u.id, r.file);
				u.avatar = StationServer.HOST + "/avatar/" + u.id + ".jpg";
				return ok(obj("avatar_url", u.avatar), "上传成功");
			}
			case "/api/2/address/ls":
				if (u == null) {
					return failList(20001, "请先登录");
				}
				return ok(u.addresses, "ok");
			case "/api/2/address/add":
			case "/api/2/address/edit": {
				if (u == null) {
					return fail(20001, "请先登录");
				} else if (r.s("name").isEmpty() || r.s("address").isEmpty() || !validMobile(r.s("mobile"))) {
					return fail(20800, "请填写收货人、正确的手机号和详细地址");
				}
				JsonObject a = path.endsWith("add") ? new JsonObject() : address(u, r.s("uoid", "id"));
				if (a == null) {
					return fail(20801, "地址不存在");
				}
				for (String k : new String[] { "name", "mobile", "address", "city_id", "postal_code" }) {
					a.addProperty(k, r.s(k));
				}
				if (path.endsWith("add")) {
					a.addProperty("id", String.valueOf(nextRow++));
					a.addProperty("is_default", u.addresses.isEmpty() || r.b("is_default"));
					if (r.b("is_default")) {
						setDefault(u, Catalog.str(a, "id"));
					}
					u.addresses.add(a);
				}
				return ok(a, path.endsWith("add") ? "添加成功" : "修改成功");
			}
			case "/api/2/address/setDefault": {
				JsonObject a = u == null ? null : address(u, r.s("uoid"));
				if (a == null) {
					return fail(20801, "地址不存在");
				}
				setDefault(u, r.s("uoid"));
				return ok(a, "设置成功");
			}
			case "/api/2/address/delete": {
				JsonObject a = u == null ? null : address(u, r.s("uoid"));
				if (a == null) {
					return fail(20801, "地址不存在");
				}
				u.addresses.remove(a);
				if (a.get("is_default").getAsBoolean() && !u.addresses.isEmpty()) {
					u.addresses.get(0).addProperty("is_default", true);
				}
				return ok(null, "删除成功");
			}
		}
		return null;
	}

	private static JsonObject captchaFail(int code, String message, String imageCode) {
		JsonObject o = StationServer.fail(code, message);
		o.getAsJsonObject("data").addProperty("imageCode", imageCode);
		return o;
	}

	static JsonObject address(User u, String id) {
		for (JsonObject a : u.addresses) {
			if (Catalog.str(a, "id").equals(id)) {
				return a;
			}
		}
		return null;
	}

	private static void setDefault(User u, String id) {
		for (JsonObject a : u.addresses) {
			a.addProperty("is_default", Catalog.str(a, "id").equals(id));
		}
	}

	/************************************************MOB 会员接口*****************************************************/

	Object mob(String ca, StationServer.Req r, Catalog catalog) {
		User u = user(r);
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
		switch (ca) {
			case "member/addfavorite": {
				JsonObject c = catalog.shown(r.s("catid"), r.s("id"));
				if (u == null) {
					return fail(20001, "请先登录");
				} else if (c == null) {
					return fail(1, "内容不存在");
				}
				long id = u.favId(Catalog.str(c, "catid"), r.s("id"));
				if (id == 0) {
					id = nextRow++;
					u.favs.add(0, obj("ifinfavorite", id, "catid", Catalog.str(c, "catid"), "contentid", r.s("id"), "adddate", today));
				}
				return ok(obj("ifinfavorite", String.valueOf(id)), "收藏成功");
			}
			case "member/favorite":
			case "member/bookmark": {
				boolean fav = ca.endsWith("favorite");
				if (u == null) {
					return fail(20001, "请先登录");
				}
				List<JsonObject> rows = fav ? u.favs : u.bookmarks;
				if (r.p.has("page")) {
					List<JsonObject> list = new ArrayList<JsonObject>();
					for (JsonObject row : rows) {
						JsonObject c = catalog.shown(Catalog.str(row, "catid"), Catalog.str(row, "contentid"));
						if (c != null) {
							JsonObject o = catalog.full(c, u);
							for (Map.Entry<String, JsonElement> e : row.entrySet()) {
								o.add(e.getKey(), e.getValue());
							}
							list.add(o);
						}
					}
					return ok(catalog.pageOf(list, Math.max(1, r.i("page", 1)), Math.max(1, r.i("pagesize", 15)), false), "ok");
				}
				// 没有 page: 删除, 按行号 (favid/ifinfavorite/id)
				String id = r.s("favid", "ifinfavorite", "id");
				for (Iterator<JsonObject> it = rows.iterator(); it.hasNext();) {
					JsonObject row = it.next();
					if (Catalog.str(row, fav ? "ifinfavorite" : "id").equals(id)) {
						it.remove();
						return ok(null, fav ? "已取消收藏" : "已删除");
					}
				}
				return fail(1, "记录不存在");
			}
			case "member/addbookmark": {
				JsonObject c = catalog.shown(r.s("catid"), r.s("id"));
				if (u == null) {
					return fail(20001, "请先登录");
				} else if (c == null) {
					return fail(1, "内容不存在");
				}
				for (Iterator<JsonObject> it = u.bookmarks.iterator(); it.hasNext();) {
					if (Catalog.str(it.next(), "contentid").equals(r.s("id"))) {
						it.remove();
					}
				}
				u.bookmarks.add(0, obj("id", String.valueOf(nextRow++), "catid", Catalog.str(c, "catid"), "contentid", r.s("id"),
						"nowtime", r.s("nowtime").isEmpty() ? "0" : r.s("nowtime"), "adddate", today));
				return ok(null, "ok");
			}
			case "member/public_qq_login": {
				String openid = r.s("openid");
				if (openid.isEmpty()) {
					return fail(1, "授权失败");
				}
				for (User x : users.values()) {
					if (openid.equals(x.openid)) {
						return ok(x.info(), "登录成功");
					}
				}
				// 第三方账号还没有绑定本站账号: 新建一个
				User n = new User();
				n.id = String.valueOf(nextUser++);
				n.auth = token();
				n.openid = openid;
				n.mobile = "";
				n.username = "用户" + n.id;
				n.password = token();
				users.put(n.id, n);
				return ok(n.info(), "登录成功");
			}
		}
		return null;
	}

	/************************************************文件*****************************************************/

	byte[] avatar(String userId) {
		return avatars.get(userId);
	}

	/** 论坛网页的图片上传 */
	Object uploadPic(StationServer.Req r) {
		if (r.file == null || r.file.length == 0) {
			return fail(1, "没有收到图片");
		}
		String name = "up" + (nextRow++);
		avatars.put(name, r.file);
		return ok(obj("url", StationServer.HOST + "/avatar/" + name + ".jpg"), "上传成功");
	}

	/************************************************图片验证码*****************************************************/

	/** 给账号出一个 4 位数字验证码, 返回 PNG 的 Base64 */
	private String captcha(String account) {
		String text = String.format("%04d", random.nextInt(10000));
		captchas.put(account, text);
		int w = 60, h = 24;
		int[] px = new int[w * h];
		java.util.Arrays.fill(px, 0xf0f0f0);
		// 七段数码: a b c d e f g
		int[] seg = { 0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f };
		int[][] rect = { { 1, 0, 8, 2 }, { 8, 1, 2, 9 }, { 8, 11, 2, 9 }, { 1, 19, 8, 2 }, { 0, 11, 2, 9 }, { 0, 1, 2, 9 }, { 1, 10, 8, 2 } };
		for (int i = 0; i < 4; i++) {
			int bits = seg[text.charAt(i) - '0'];
			for (int s = 0; s < 7; s++) {
				if ((bits >> s & 1) == 0) {
					continue;
				}
				for (int y = 0; y < rect[s][3]; y++) {
					for (int x = 0; x < rect[s][2]; x++) {
						px[(2 + rect[s][1] + y) * w + 6 + i * 13 + rect[s][0] + x] = 0x203060;
					}
				}
			}
		}
		return Base64.getEncoder().encodeToString(StationServer.png(w, h, px));
	}
}
