/*
 * A small stand-in for the game center's backend (whose real server cannot be had). It answers the
 * API paths of res/raw/configure.json by computing every reply from data/catalogue.json plus the
 * state it keeps in stateDir (users, terminals, download pings, uploaded analytics), and serves the
 * images and APK files the replies name. Start it in-process with start(port, dataDir, stateDir), or
 * run main (port 8089, data stubs/standin/data, state target/standin-state).
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;

public class StandInServer {

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final long DAY_MS = 24L * 3600 * 1000;

	private final HttpServer http;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final File dataDir, stateDir;
	private final JsonObject cat;
	private final JsonObject state;
	private final String base;
	private final List<String> calls = new ArrayList<String>();
	/** While set, files go out in 256-byte pieces 0.2 s apart, as over a slow network. */
	public volatile boolean slow;

	private StandInServer(int port, File dataDir, File stateDir) throws IOException {
		this.dataDir = dataDir;
		this.stateDir = stateDir;
		cat = read(new File(dataDir, "catalogue.json")).getAsJsonObject();
		File stateFile = new File(stateDir, "state.json");
		state = stateFile.isFile() ? read(stateFile).getAsJsonObject() : new JsonObject();
		for (String key : new String[] {"users", "terminals", "downloads"}) {
			if (!state.has(key)) {
				state.add(key, new JsonArray());
			}
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		base = "http://127.0.0.1:" + http.getAddress().getPort();
		http.createContext("/", this::handle);
		http.setExecutor(pool);
		http.start();
	}

	/** Returns a running server on 127.0.0.1 (port 0 picks a free one). */
	public static StandInServer start(int port, File dataDir, File stateDir) {
		try {
			return new StandInServer(port, dataDir, stateDir);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public String base() {
		return base;
	}

	/** The API calls answered so far, in order, each as "route {parameters and body fields}". */
	public synchronized List<String> calls() {
		return new ArrayList<String>(calls);
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		StandInServer server = start(port, new File("stubs/standin/data"), new File("target/standin-state"));
		System.out.println("StandInServer listening on " + server.base());
	}

	// ---- dispatch ----

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath();
			String query = ex.getRequestURI().getRawQuery();
			if (path.startsWith("/api/")) {
				byte[] body = readAll(ex.getRequestBody());
				JsonObject in = params(query, body);
				JsonObject out;
				synchronized (this) {
					calls.add(path.substring(5) + " " + in);
					out = api(path.substring(5), in, body, ex.getRequestHeaders().getFirst("Timestamp"));
				}
				if (out == null) {
					send(ex, 404, "application/json; charset=utf-8", "{\"statusCode\":404}");
				} else {
					send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out));
				}
			} else {
				file(ex, path.substring(1));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e));
		} finally {
			ex.close();
		}
	}

	/** The query parameters plus the fields of the body, when that is a JSON object. */
	private static JsonObject params(String query, byte[] body) throws IOException {
		JsonObject in = new JsonObject();
		try {
			JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
			if (json.isJsonObject()) {
				in = json.getAsJsonObject();
			}
		} catch (RuntimeException e) {
			// not JSON: only the query counts
		}
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (!pair.isEmpty() && eq != 0) {
					String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
					in.addProperty(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return in;
	}

	private JsonObject api(String route, JsonObject in, byte[] body, String timestamp) throws IOException {
		switch (route) {
		case "latest": return gameList(sorted(all(), latestOrder()), in);
		case "latestCount": return count(all().size());
		case "games": {
			List<JsonObject> games = inCategory(in);
			return games == null ? error(1, "no such category") : gameList(games, in);
		}
		case "categoryNumber": {
			List<JsonObject> games = inCategory(in);
			return games == null ? error(1, "no such category") : count(games.size());
		}
		case "ranking": return ranking(in);
		case "detail": return detail(in);
		case "download": return download(in);
		case "categories": return named("categoryList", "categories", "image", "url", null, null);
		case "devices": return named("deviceList", "devices", "icon", "iconURL", "detailImage", "detailImageURL");
		case "bootRecommend": return bootRecommend();
		case "recommend2": return recommend();
		case "checkUpdate": return checkUpdate(in);
		case "register": return register(in);
		case "login": return login(in);
		case "bootstrap": return bootstrap(in);
		case "statis": return statis(body, timestamp);
		default: return null;
		}
	}

	// ---- game lists ----

	private List<JsonObject> all() {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : cat.getAsJsonArray("games")) {
			list.add(e.getAsJsonObject());
		}
		return list;
	}

	private static List<JsonObject> sorted(List<JsonObject> list, Comparator<JsonObject> order) {
		list.sort(order.thenComparing(g -> num(g, "id")));
		return list;
	}

	private static Comparator<JsonObject> latestOrder() {
		return Comparator.comparing((JsonObject g) -> -num(g, "releaseTime")).thenComparing(g -> -num(g, "id"));
	}

	/** Games of the category named by categoryId, by id; null when there is no such category. */
	private List<JsonObject> inCategory(JsonObject in) {
		long id = num(in, "categoryId");
		if (find("categories", id) == null) {
			return null;
		}
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject g : all()) {
			for (JsonElement c : g.getAsJsonArray("categoryIds")) {
				if (c.getAsLong() == id) {
					list.add(g);
				}
			}
		}
		return sorted(list, Comparator.comparing(g -> num(g, "id")));
	}

	private JsonObject ranking(JsonObject in) {
		final Map<Long, Long> counts = downloadCounts(0);
		if ("times".equals(str(in, "type"))) {
			return gameList(sorted(all(), Comparator.comparing(g -> -downloadTimes(g, counts))), in);
		}
		if (!"rise".equals(str(in, "type"))) {
			return error(1, "type must be rise or times");
		}
		long days = cat.getAsJsonObject("settings").get("riseWindowDays").getAsLong();
		final Map<Long, Long> recent = downloadCounts(System.currentTimeMillis() - days * DAY_MS);
		return gameList(sorted(all(), Comparator.comparing((JsonObject g) -> -get(recent, num(g, "id")))
				.thenComparing(g -> -num(g, "updateTime"))), in);
	}

	/** Items [offset, offset+limit) of the list, each with the fields the Category/Riese/Times rows read. */
	private JsonObject gameList(List<JsonObject> games, JsonObject in) {
		Map<Long, Long> counts = downloadCounts(0);
		int offset = (int) Math.max(0, num(in, "offset"));
		int limit = in.has("limit") ? (int) Math.max(0, num(in, "limit")) : games.size();
		JsonArray list = new JsonArray();
		for (int i = offset; i < games.size() && i < (long) offset + limit; i++) {
			JsonObject g = games.get(i);
			JsonObject item = brief(g, counts);
			item.addProperty("name", str(g, "name"));
			JsonObject image = new JsonObject();
			String icon = str(g, "icon");
			image.addProperty("url", url(icon));
			int[] size = pngSize(icon);
			image.addProperty("width", size[0]);
			image.addProperty("height", size[1]);
			item.add("image", image);
			list.add(item);
		}
		JsonObject out = ok();
		out.add("gameList", list);
		return out;
	}

	private JsonObject brief(JsonObject g, Map<Long, Long> counts) {
		JsonObject item = new JsonObject();
		item.addProperty("id", num(g, "id"));
		for (String key : new String[] {"packageName", "versionCode", "versionName", "stars"}) {
			item.add(key, g.get(key));
		}
		item.addProperty("downloadTimes", downloadTimes(g, counts));
		return item;
	}

	private JsonObject detail(JsonObject in) {
		JsonObject g = find("games", num(in, "id"));
		if (g == null) {
			return error(1, "no such game");
		}
		JsonObject out = brief(g, downloadCounts(0));
		out.addProperty("statusCode", 0);
		for (String key : new String[] {"name", "description", "authorised", "updateTime", "support"}) {
			out.add(key, g.get(key));
		}
		out.addProperty("type", str(g, "genre"));
		out.addProperty("icon", url(str(g, "icon")));
		out.addProperty("size", new File(dataDir, str(g, "apk")).length());
		out.addProperty("url", url(str(g, "apk")));
		JsonArray shots = new JsonArray();
		for (JsonElement s : g.getAsJsonArray("screenshots")) {
			JsonObject shot = new JsonObject();
			shot.addProperty("image", url(s.getAsString()));
			shots.add(shot);
		}
		out.add("screenshotList", shots);
		return out;
	}

	// ---- other catalogue reads ----

	/** A table sorted by order, with id, name, the two image fields as URLs, and shorDesc if any. */
	private JsonObject named(String listKey, String table, String img1, String as1, String img2, String as2) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : cat.getAsJsonArray(table)) {
			rows.add(e.getAsJsonObject());
		}
		JsonArray list = new JsonArray();
		for (JsonObject r : sorted(rows, Comparator.comparing(r -> num(r, "order")))) {
			JsonObject item = new JsonObject();
			item.addProperty("id", num(r, "id"));
			item.addProperty("name", str(r, "name"));
			item.addProperty(as1, url(str(r, img1)));
			if (img2 != null) {
				item.addProperty(as2, url(str(r, img2)));
				item.addProperty("shorDesc", str(r, "shortDesc"));
			}
			list.add(item);
		}
		JsonObject out = ok();
		out.add(listKey, list);
		return out;
	}

	/** Per type, the picture whose window holds now (the latest-starting one); the URL carries a content hash. */
	private JsonObject bootRecommend() throws IOException {
		long now = System.currentTimeMillis() / 1000;
		JsonObject out = ok();
		for (int type = 1; type <= 2; type++) {
			JsonObject best = null;
			for (JsonElement e : cat.getAsJsonArray("bootPictures")) {
				JsonObject p = e.getAsJsonObject();
				if (num(p, "type") == type && num(p, "beginTime") <= now && now < num(p, "endTime")
						&& (best == null || num(p, "beginTime") > num(best, "beginTime"))) {
					best = p;
				}
			}
			if (best != null) {
				CRC32 crc = new CRC32();
				crc.update(Files.readAllBytes(new File(dataDir, str(best, "image")).toPath()));
				JsonObject info = new JsonObject();
				info.addProperty("url", url(str(best, "image")) + "?v=" + Long.toHexString(crc.getValue()));
				info.add("beginTime", best.get("beginTime"));
				info.add("endTime", best.get("endTime"));
				out.add(type == 1 ? "bootInfo" : "recommendInfo", info);
			}
		}
		return out;
	}

	/** The metro cards joined with the game, category or device they name. */
	private JsonObject recommend() {
		JsonObject rec = cat.getAsJsonObject("recommend");
		Map<Long, Long> counts = downloadCounts(0);
		long updated = new File(dataDir, "catalogue.json").lastModified();
		JsonArray datas = new JsonArray();
		for (JsonElement e : rec.getAsJsonArray("cards")) {
			JsonObject c = e.getAsJsonObject();
			String type = str(c, "type");
			JsonObject target = find("detail".equals(type) ? "games" : "classifydetail".equals(type) ? "categories"
					: "devicedetail".equals(type) ? "devices" : "", num(c, "id"));
			JsonObject item = "detail".equals(type) && target != null ? brief(target, counts) : new JsonObject();
			item.addProperty("id", num(c, "id"));
			item.addProperty("type", type);
			JsonObject images = new JsonObject();
			images.addProperty("back", url(str(c, "back")));
			updated = Math.max(updated, new File(dataDir, str(c, "back")).lastModified());
			if (c.has("corner")) {
				images.addProperty("corner", url(str(c, "corner")));
			}
			item.add("images", images);
			JsonObject ui = new JsonObject();
			for (String key : new String[] {"x", "y", "w", "h"}) {
				ui.add(key, c.get(key));
			}
			item.add("ui", ui);
			JsonObject text = new JsonObject();
			text.addProperty("display", c.get("showName").getAsBoolean());
			text.addProperty("name", c.has("name") || target == null ? str(c, "name") : str(target, "name"));
			item.add("text", text);
			datas.add(item);
		}
		JsonObject out = ok();
		out.add("rows", rec.get("rows"));
		out.addProperty("updateTime", updated / 1000);
		out.add("datas", datas);
		return out;
	}

	/** 0 when the client is at or past the newest version, 2 below its minSupportedVersionCode, else 1. */
	private JsonObject checkUpdate(JsonObject in) {
		long client = in.has("versionCode") ? num(in, "versionCode") : -1;
		JsonObject latest = null;
		for (JsonElement e : cat.getAsJsonArray("appVersions")) {
			if (latest == null || num(e.getAsJsonObject(), "versionCode") > num(latest, "versionCode")) {
				latest = e.getAsJsonObject();
			}
		}
		JsonObject out = ok();
		if (latest == null || client >= num(latest, "versionCode")) {
			out.addProperty("isUpdate", 0);
			return out;
		}
		out.addProperty("isUpdate", client < num(latest, "minSupportedVersionCode") ? 2 : 1);
		out.add("versionCode", latest.get("versionCode"));
		out.add("versionName", latest.get("versionName"));
		out.addProperty("url", url(str(latest, "apk")));
		out.add("description", latest.get("description"));
		return out;
	}

	// ---- writes ----

	private JsonObject download(JsonObject in) throws IOException {
		long id = num(in, "id");
		if (find("games", id) == null) {
			return error(1, "no such game");
		}
		JsonObject event = new JsonObject();
		event.addProperty("gameId", id);
		event.addProperty("ts", System.currentTimeMillis());
		state.getAsJsonArray("downloads").add(event);
		save();
		return ok();
	}

	private JsonObject register(JsonObject in) throws IOException {
		String name = str(in, "userName");
		if (name.isEmpty() || user(name) != null) {
			return status(1, name.isEmpty() ? "empty user name" : "user name taken");
		}
		byte[] saltBytes = new byte[8];
		new SecureRandom().nextBytes(saltBytes);
		String salt = hex(saltBytes);
		JsonObject user = new JsonObject();
		user.addProperty("userName", name);
		user.addProperty("salt", salt);
		user.addProperty("passwordSha256", sha256(salt + str(in, "password")));
		user.addProperty("registered", System.currentTimeMillis());
		state.getAsJsonArray("users").add(user);
		save();
		return status(0, null);
	}

	private JsonObject login(JsonObject in) {
		JsonObject user = user(str(in, "userName"));
		if (user == null) {
			return status(2, "unknown user");
		}
		boolean ok = sha256(str(user, "salt") + str(in, "password")).equals(str(user, "passwordSha256"));
		return ok ? status(0, null) : status(1, "wrong password");
	}

	private JsonObject user(String name) {
		for (String source : new String[] {"catalogue", "state"}) {
			for (JsonElement e : ("state".equals(source) ? state : cat).getAsJsonArray("users")) {
				if (str(e.getAsJsonObject(), "userName").equals(name)) {
					return e.getAsJsonObject();
				}
			}
		}
		return null;
	}

	/** Upserts the terminal by ethMac, else by wifiMac. */
	private JsonObject bootstrap(JsonObject in) throws IOException {
		String key = str(in, "ethMac").isEmpty() ? "wifiMac" : "ethMac";
		if (str(in, key).isEmpty()) {
			return error(1, "no MAC address");
		}
		long now = System.currentTimeMillis();
		JsonObject terminal = null;
		for (JsonElement e : state.getAsJsonArray("terminals")) {
			if (str(e.getAsJsonObject(), key).equals(str(in, key))) {
				terminal = e.getAsJsonObject();
			}
		}
		if (terminal == null) {
			terminal = new JsonObject();
			terminal.addProperty("firstSeen", now);
			state.getAsJsonArray("terminals").add(terminal);
		}
		for (String field : new String[] {"wifiMac", "ethMac", "version"}) {
			if (in.has(field)) {
				terminal.add(field, in.get(field));
			}
		}
		terminal.addProperty("lastSeen", now);
		save();
		return ok();
	}

	/** Stores the uploaded analytics file as statis/<Timestamp>.json; statusCode 1 if it is no JSON array. */
	private JsonObject statis(byte[] body, String timestamp) throws IOException {
		String name = timestamp != null && timestamp.matches("\\d+(-\\d+)?") ? timestamp
				: String.valueOf(System.currentTimeMillis());
		File dir = new File(stateDir, "statis");
		dir.mkdirs();
		Files.write(new File(dir, name + ".json").toPath(), body);
		try {
			return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).isJsonArray() ? ok()
					: error(1, "not a JSON array");
		} catch (RuntimeException e) {
			return error(1, "not JSON");
		}
	}

	private void save() throws IOException {
		stateDir.mkdirs();
		File tmp = new File(stateDir, "state.json.tmp");
		Files.write(tmp.toPath(), GSON.toJson(state).getBytes(StandardCharsets.UTF_8));
		Files.move(tmp.toPath(), new File(stateDir, "state.json").toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/** Download pings per game id since the given time (ms). */
	private Map<Long, Long> downloadCounts(long since) {
		Map<Long, Long> counts = new HashMap<Long, Long>();
		for (JsonElement e : state.getAsJsonArray("downloads")) {
			JsonObject d = e.getAsJsonObject();
			if (num(d, "ts") >= since) {
				counts.put(num(d, "gameId"), get(counts, num(d, "gameId")) + 1);
			}
		}
		return counts;
	}

	private static long downloadTimes(JsonObject g, Map<Long, Long> counts) {
		return num(g, "baseDownloads") + get(counts, num(g, "id"));
	}

	// ---- files ----

	/** Serves img/, apk/ and app/ files from the data folder, with Range support and an exact length. */
	private void file(HttpExchange ex, String rel) throws IOException {
		File f = new File(dataDir, rel);
		if (!rel.matches("(img|apk|app)/[\\w./-]+") || rel.contains("..") || !f.isFile()) {
			send(ex, 404, "text/plain", "not found");
			return;
		}
		long len = f.length(), from = 0, to = len - 1;
		String range = ex.getRequestHeaders().getFirst("Range");
		java.util.regex.Matcher m = range == null ? null
				: java.util.regex.Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range.trim());
		boolean partial = m != null && m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty());
		if (partial) {
			if (m.group(1).isEmpty()) {
				from = Math.max(0, len - Long.parseLong(m.group(2)));
			} else {
				from = Long.parseLong(m.group(1));
				to = m.group(2).isEmpty() ? len - 1 : Math.min(len - 1, Long.parseLong(m.group(2)));
			}
			if (from > len || (from > to && from < len)) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
				send(ex, 416, "text/plain", "range not satisfiable");
				return;
			}
			ex.getResponseHeaders().set("Accept-Ranges", "bytes");
			ex.getResponseHeaders().set("Content-Range",
					from == len ? "bytes */" + len : "bytes " + from + "-" + to + "/" + len);
		}
		long count = from == len ? 0 : to - from + 1;
		ex.getResponseHeaders().set("Content-Type", rel.endsWith(".png") ? "image/png"
				: rel.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream");
		ex.getResponseHeaders().set("Cache-Control", "max-age=86400");
		boolean head = "HEAD".equals(ex.getRequestMethod());
		if (head) {
			ex.getResponseHeaders().set("Content-Length", String.valueOf(count));
		}
		ex.sendResponseHeaders(partial ? 206 : 200, head || count == 0 ? -1 : count);
		if (head || count == 0) {
			return;
		}
		try (RandomAccessFile in = new RandomAccessFile(f, "r"); OutputStream out = ex.getResponseBody()) {
			in.seek(from);
			byte[] buf = new byte[8192];
			for (long left = count; left > 0; ) {
				int n = in.read(buf, 0, (int) Math.min(slow ? 256 : buf.length, left));
				out.write(buf, 0, n);
				left -= n;
				if (slow) {
					out.flush();
					java.util.concurrent.locks.LockSupport.parkNanos(200000000L);
				}
			}
		}
	}

	/** Width and height from a PNG's IHDR; 0x0 if unreadable. */
	private int[] pngSize(String rel) {
		byte[] h = new byte[24];
		try (InputStream in = new FileInputStream(new File(dataDir, rel))) {
			if (in.read(h) == 24) {
				return new int[] {java.nio.ByteBuffer.wrap(h, 16, 8).getInt(), java.nio.ByteBuffer.wrap(h, 20, 4).getInt()};
			}
		} catch (IOException e) {
			// unreadable: 0x0
		}
		return new int[] {0, 0};
	}

	// ---- small helpers ----

	private String url(String rel) {
		return base + "/" + rel;
	}

	private JsonObject find(String table, long id) {
		if (!cat.has(table)) {
			return null;
		}
		for (JsonElement e : cat.getAsJsonArray(table)) {
			if (num(e.getAsJsonObject(), "id") == id) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonObject ok() {
		JsonObject o = new JsonObject();
		o.addProperty("statusCode", 0);
		return o;
	}

	private static JsonObject error(int code, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("statusCode", code);
		o.addProperty("msg", msg);
		return o;
	}

	private static JsonObject count(int n) {
		JsonObject o = ok();
		o.addProperty("count", n);
		return o;
	}

	private static JsonObject status(int status, String msg) {
		JsonObject o = ok();
		o.addProperty("status", status);
		if (msg != null) {
			o.addProperty("msg", msg);
		}
		return o;
	}

	/** A number field (or numeric string); -1 when absent or not a number. */
	private static long num(JsonObject o, String key) {
		try {
			return o.has(key) ? (long) o.get(key).getAsDouble() : -1;
		} catch (RuntimeException e) {
			return -1;
		}
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	private static long get(Map<Long, Long> map, long key) {
		Long v = map.get(key);
		return v == null ? 0 : v;
	}

	private static JsonElement read(File f) throws IOException {
		return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) != -1; ) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static String sha256(String s) {
		try {
			return hex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Cache-Control", "no-cache");
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
