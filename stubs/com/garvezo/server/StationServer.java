// Stands in for the station's servers (config, MOB content, user centre, FUN prizes and games,
// stores, web pages, static files and the MATool log server): one small in-memory replacement.
package com.garvezo.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * 本地替代服务器: 所有接口、网页、图片和日志都由这一个进程回答, 状态只保存在内存中.
 * 用法: java com.garvezo.server.StationServer [端口], 或在测试中 StationServer.start(0).
 */
public class StationServer {
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
	/** 数据文件中代表本服务器地址的记号, 回答时换成请求所用的地址 */
	static final String HOST = "{H}";

	private final HttpServer http;
	private DatagramSocket logSocket;
	private final List<String> logRecords = Collections.synchronizedList(new ArrayList<String>());
	final Catalog catalog = new Catalog();
	final Accounts accounts = new Accounts();
	final Fun fun = new Fun(this);

	private StationServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(port), 50);
		http.createContext("/", this::handle);
		http.setExecutor(Executors.newFixedThreadPool(8, r -> {
			Thread t = new Thread(r, "station-server");
			t.setDaemon(true);
			return t;
		}));
		http.start();
		try {
			// MATool 日志记录: 与 HTTP 同一端口号上的 UDP 数据报, 每个数据报一条记录
			logSocket = new DatagramSocket(getPort());
			Thread t = new Thread(this::receiveLogs, "station-log");
			t.setDaemon(true);
			t.start();
		} catch (IOException e) {
			System.err.println("log port busy: " + e.getMessage());
		}
	}

	/** 在指定端口(0 = 任意空闲端口)启动服务器 */
	public static StationServer start(int port) throws IOException {
		return new StationServer(port);
	}

	public static void main(String[] args) throws IOException {
		StationServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("station server on " + s.getBase() + "  (config: " + s.getBase() + "/api/config)");
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** 本机地址, 例如 http://127.0.0.1:8080, 可交给 ApiConfig.useServer */
	public String getBase() {
		return "http://127.0.0.1:" + getPort();
	}

	public void stop() {
		http.stop(0);
		if (logSocket != null) {
			logSocket.close();
		}
		((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
	}

	/** 已收到的 MATool 日志记录 */
	public List<String> getLogRecords() {
		synchronized (logRecords) {
			return new ArrayList<String>(logRecords);
		}
	}

	private void receiveLogs() {
		byte[] buf = new byte[65536];
		while (!logSocket.isClosed()) {
			try {
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				logSocket.receive(p);
				addLog(new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8));
			} catch (IOException e) {
				return;
			}
		}
	}

	private void addLog(String record) {
		synchronized (logRecords) {
			if (logRecords.size() >= 1000) {
				logRecords.remove(0);
			}
			logRecords.add(record);
		}
	}

	/************************************************请求*****************************************************/

	/** 一次请求: 查询参数、JSON/表单/multipart 主体合并成一个参数表 */
	static class Req {
		String method, path, base;
		Map<String, String> query = new HashMap<String, String>();
		JsonObject p = new JsonObject();
		Map<String, String> headers = new HashMap<String, String>();
		byte[] file;

		/** 第一个非空的参数值 */
		String s(String... keys) {
			for (String k : keys) {
				JsonElement e = p.get(k);
				if (e != null && !e.isJsonNull()) {
					String v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
					if (!v.isEmpty()) {
						return v;
					}
				}
			}
			return "";
		}

		int i(String key, int def) {
			try {
				return Integer.parseInt(s(key).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}

		boolean b(String... keys) {
			String v = s(keys);
			return v.equals("true") || v.equals("1");
		}
	}

	private Req parse(HttpExchange ex) throws IOException {
		Req r = new Req();
		r.method = ex.getRequestMethod();
		r.path = ex.getRequestURI().getPath();
		String host = ex.getRequestHeaders().getFirst("Host");
		r.base = "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + getPort() : host);
		for (String k : ex.getRequestHeaders().keySet()) {
			r.headers.put(k.toLowerCase(), ex.getRequestHeaders().getFirst(k));
		}
		String rawQuery = ex.getRequestURI().getRawQuery();
		parseForm(rawQuery, r.query);
		for (Map.Entry<String, String> e : r.query.entrySet()) {
			r.p.addProperty(e.getKey(), e.getValue());
		}
		byte[] body = readAll(ex.getRequestBody());
		String type = String.valueOf(r.headers.get("content-type"));
		if (type.startsWith("multipart/")) {
			parseMultipart(body, type, r);
			return r;
		}
		String text = new String(body, StandardCharsets.UTF_8).trim();
		if (text.isEmpty()) {
			return r;
		}
		try {
			JsonElement e = new JsonParser().parse(text);
			if (e.isJsonObject()) {
				for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
					r.p.add(en.getKey(), en.getValue());
				}
				return r;
			}
		} catch (RuntimeException notJson) {
			// 不是 JSON: 按表单字段读
		}
		Map<String, String> form = new HashMap<String, String>();
		parseForm(text, form);
		for (Map.Entry<String, String> e : form.entrySet()) {
			r.p.addProperty(e.getKey(), e.getValue());
		}
		return r;
	}

	private static void parseForm(String s, Map<String, String> out) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				out.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
			} catch (Exception e) {
				out.put(k, v);
			}
		}
	}

	/** multipart/form-data: 文本字段进参数表, 第一个文件部分进 file */
	private static void parseMultipart(byte[] body, String type, Req r) {
		int bi = type.indexOf("boundary=");
		if (bi < 0) {
			return;
		}
		String boundary = "--" + type.substring(bi + 9).replace("\"", "").split(";")[0].trim();
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
			int he = part.indexOf("\r\n\r\n");
			if (he < 0) {
				continue;
			}
			String head = part.substring(0, he);
			String content = part.substring(he + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			String name = m.find() ? m.group(1) : "";
			if (head.contains("filename=")) {
				if (r.file == null) {
					r.file = content.getBytes(StandardCharsets.ISO_8859_1);
				}
			} else {
				r.p.addProperty(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/************************************************路由*****************************************************/

	/** 非 JSON 的回答 */
	static class Raw {
		final byte[] bytes;
		final String type;

		Raw(byte[] bytes, String type) {
			this.bytes = bytes;
			this.type = type;
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		Object answer;
		String base = "http://127.0.0.1:" + getPort();
		try {
			Req r = parse(ex);
			base = r.base;
			// 所有状态只由这一把锁保护
			synchronized (this) {
				answer = route(r);
			}
		} catch (Exception e) {
			e.printStackTrace();
			answer = fail(500, "服务器错误: " + e);
		}
		byte[] bytes;
		String type;
		int status = 200;
		if (answer instanceof Raw) {
			bytes = ((Raw) answer).bytes;
			type = ((Raw) answer).type;
		} else {
			if (answer == null) {
				answer = fail(404, "接口不存在");
			}
			String text = answer instanceof String ? (String) answer : GSON.toJson((JsonElement) answer);
			bytes = text.replace(HOST, base).getBytes(StandardCharsets.UTF_8);
			type = "application/json; charset=utf-8";
		}
		if (bytes == null) {
			status = 404;
			bytes = "not found".getBytes(StandardCharsets.UTF_8);
			type = "text/plain";
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	private Object route(Req r) {
		String path = r.path;
		String m = r.query.getOrDefault("m", "");
		switch (path) {
			case "/api/config":
				return config(r);
			case "/api/checkupdate":
				return catalog.checkUpdate(r);
			case "/mob.php":
				String ca = r.query.getOrDefault("c", "") + "/" + r.query.getOrDefault("a", "");
				Object o = catalog.mob(ca, r, accounts);
				return o != null ? o : accounts.mob(ca, r, catalog);
			case "/index.php":
				if (m.equals("wechat")) {
					return catalog.weather();
				}
				return page(r.query.getOrDefault("a", "page") + " " + r.query.getOrDefault("formid", ""), "表单页");
			case "/mobweb.php":
				return page("爆料", "请描述您看到的新闻线索");
			case "/log":
				if (r.method.equals("GET")) {
					return ok(getLogRecords(), "ok");
				}
				addLog(String.valueOf(r.p));
				return ok(null, "ok");
		}
		if (path.endsWith("_Cditv_CanDo_Url_Parse.php")) {
			return catalog.qrPage(r.s("__"));
		}
		if (path.startsWith("/share/") && catalog.find("", path.replaceAll("\\D", "")) != null) {
			return catalog.sharePage(path.replaceAll("\\D", ""), r.base);
		}
		if (path.startsWith("/static/") || path.startsWith("/avatar/") || path.startsWith("/share/")) {
			return staticFile(path);
		}
		if (path.startsWith("/bbs")) {
			return path.endsWith("/upload/upload_pic") ? accounts.uploadPic(r) : page("论坛", "本地社区");
		}
		Object o = catalog.handle(path, r, accounts);
		if (o == null) {
			o = accounts.handle(path, r);
		}
		if (o == null) {
			o = fun.handle(path, r);
		}
		return o;
	}

	/** 系统配置: 数据文件 config.json 加上服务器时间、各服务器地址(都是本机) */
	private JsonElement config(Req r) {
		JsonObject data = Catalog.load("config.json");
		data.addProperty("nowTime", System.currentTimeMillis() / 1000L);
		String host = r.base.substring(7);
		if (host.contains(":")) {
			host = host.substring(0, host.lastIndexOf(':'));
		}
		data.add("logServer", obj("server_ip", host, "server_port", getPort()));
		JsonObject servers = obj("fun", HOST, "user", HOST, "bbs", HOST + "/bbs");
		data.add("servers", servers);
		data.add("server", servers);
		return ok(data, "ok");
	}

	private Object staticFile(String path) {
		String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
		if (path.startsWith("/avatar/")) {
			byte[] b = accounts.avatar(path.substring(8).replaceAll("\\..*", ""));
			if (b != null) {
				return new Raw(b, "image/jpeg");
			}
		}
		switch (ext) {
			case "png":
			case "jpg":
			case "jpeg":
			case "gif":
				return new Raw(solidPng(32, 32, 0x305080 + (path.hashCode() & 0x7f7f7f)), "image/png");
			case "mp3":
			case "wav":
			case "amr":
				return new Raw(silentWav(), "audio/wav");
			case "m3u8":
			case "mp4":
			case "ts":
				return new Raw("#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\n/static/stream/seg0.ts\n#EXT-X-ENDLIST\n"
						.getBytes(StandardCharsets.UTF_8), "application/vnd.apple.mpegurl");
			default:
				return page(path.substring(path.lastIndexOf('/') + 1), "本地页面");
		}
	}

	static Raw page(String title, String text) {
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
				+ title + "</h3><p>" + text + "</p></body></html>";
		return new Raw(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
	}

	/************************************************应答格式*****************************************************/

	/** 成功: 同时带 code 0 (A 格式) 和 result "1" (B 格式) */
	static JsonObject ok(Object data, String message) {
		JsonObject o = obj("code", 0, "result", "1", "message", message);
		o.add("data", json(data));
		return o;
	}

	/** 失败: 提示在 message 和 data.message 中 */
	static JsonObject fail(int code, String message) {
		JsonObject o = obj("code", code, "result", "0", "message", message);
		o.add("data", obj("message", message));
		return o;
	}

	/** 列表型结果的失败: data 为空, 让客户端仍能解析 */
	static JsonObject failList(int code, String message) {
		return obj("code", code, "result", "0", "message", message, "data", null);
	}

	/** 由键值对构造 JSON 对象 */
	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			o.add((String) kv[i], json(kv[i + 1]));
		}
		return o;
	}

	static JsonElement json(Object v) {
		if (v == null) {
			return JsonNull.INSTANCE;
		} else if (v instanceof JsonElement) {
			return (JsonElement) v;
		} else if (v instanceof Number) {
			return new JsonPrimitive((Number) v);
		} else if (v instanceof Boolean) {
			return new JsonPrimitive((Boolean) v);
		} else if (v instanceof Iterable) {
			JsonArray a = new JsonArray();
			for (Object e : (Iterable<?>) v) {
				a.add(json(e));
			}
			return a;
		}
		return new JsonPrimitive(String.valueOf(v));
	}

	/************************************************图片和声音*****************************************************/

	static byte[] solidPng(int w, int h, int rgb) {
		int[] px = new int[w * h];
		java.util.Arrays.fill(px, rgb);
		return png(w, h, px);
	}

	/** 最简单的 PNG 编码: 8 位 RGB, 不滤波 */
	static byte[] png(int w, int h, int[] px) {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0);
			for (int x = 0; x < w; x++) {
				int c = px[y * w + x];
				raw.write(c >> 16 & 0xff);
				raw.write(c >> 8 & 0xff);
				raw.write(c & 0xff);
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw.toByteArray());
		d.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!d.finished()) {
			z.write(buf, 0, d.deflate(buf));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0x89);
		out.write("PNG\r\n\u001a\n".getBytes(StandardCharsets.ISO_8859_1), 0, 7);
		chunk(out, "IHDR", new byte[] { (byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
				(byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0 });
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		int n = data.length;
		out.write(n >> 24);
		out.write(n >> 16);
		out.write(n >> 8);
		out.write(n);
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		out.write(t, 0, 4);
		out.write(data, 0, n);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		long c = crc.getValue();
		out.write((int) (c >> 24));
		out.write((int) (c >> 16));
		out.write((int) (c >> 8));
		out.write((int) c);
	}

	/** 0.1 秒静音 WAV (8 kHz, 8 位, 单声道) */
	static byte[] silentWav() {
		int n = 800;
		java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes(StandardCharsets.ISO_8859_1)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.ISO_8859_1));
		b.putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8);
		b.put("data".getBytes(StandardCharsets.ISO_8859_1)).putInt(n);
		for (int i = 0; i < n; i++) {
			b.put((byte) 128);
		}
		return b.array();
	}

	static String readResource(String name) {
		InputStream in = StationServer.class.getResourceAsStream("data/" + name);
		if (in == null) {
			throw new IllegalStateException("missing data file com/garvezo/server/data/" + name);
		}
		try (InputStreamReader rd = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			StringBuilder sb = new StringBuilder();
			char[] buf = new char[4096];
			int n;
			while ((n = rd.read(buf)) > 0) {
				sb.append(buf, 0, n);
			}
			return sb.toString();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
