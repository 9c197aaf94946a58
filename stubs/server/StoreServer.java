// Stand-in for the store's servers (the app's API host, push polling, game downloads, install
// notices, the gamepad list, images and files). The real servers cannot be had; this is a small
// working replacement on the JDK's HTTP server. Its made-up data is in data/ beside it; users,
// points, sign-ins, codes and comments live in memory for as long as it runs.
//
// Run alone: java stubs/server/StoreServer.java [data folder] [port]
// (defaults: stubs/server/data and 80; the app's host names must point at this machine, see
// stubs/hosts).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class StoreServer {

	static final String API = "http://www.appstore.example/api/app/";
	static final String FILES = "http://www.appstore.example/";

	static class User {
		int id;
		String name = "";
		String password = "";
		String deviceId;
		int points;
		String iconUrl = "";
		LocalDate lastAttend;
		int streak;
		int draws;
		final List<Map<String, Object>> giftCodes = new ArrayList<>();
		final Map<Integer, String> libaos = new LinkedHashMap<>();
		final Map<String, String> done = new HashMap<>();
	}

	static class Comment {
		int id;
		int userId;
		String userName;
		String userIcon;
		String msg;
		String time;
		final List<Map<String, Object>> replies = new ArrayList<>();
	}

	final File dataDir;
	final Properties settings = new Properties();
	final List<Map<String, String>> games;
	public final List<Map<String, String>> posters;
	final List<Map<String, String>> collections;
	final List<Map<String, String>> reviews;
	final List<Map<String, String>> tags;
	final List<Map<String, String>> categoryNew;
	final List<Map<String, String>> gifts;
	final List<Map<String, String>> libaos;
	final List<Map<String, String>> tasks;
	final Map<String, List<String>> codesLeft = new HashMap<>();
	final Map<Integer, User> users = new LinkedHashMap<>();
	final Map<Integer, List<Comment>> comments = new HashMap<>();
	final Map<String, byte[]> uploads = new HashMap<>();
	final Map<Integer, byte[]> packages = new HashMap<>();
	/** Feedback texts as "game id: text" ("app: text" for the app). */
	public final List<String> feedback = new ArrayList<>();
	/** Install notices per game id. */
	public final Map<Integer, Integer> installs = new HashMap<>();
	final byte[] updateApk;
	int nextUserId = 1000;
	int nextCommentId = 1;
	private HttpServer server;

	public StoreServer(File dataDir) throws IOException {
		this.dataDir = dataDir;
		try (InputStream in = Files.newInputStream(new File(dataDir, "store.properties").toPath())) {
			settings.load(in);
		}
		games = table("games.tsv");
		posters = table("posters.tsv");
		collections = table("collections.tsv");
		reviews = table("reviews.tsv");
		tags = table("tags.tsv");
		categoryNew = table("category_new.tsv");
		gifts = table("gifts.tsv");
		libaos = table("libao.tsv");
		tasks = table("tasks.tsv");
		for (Map<String, String> g : gifts) {
			codesLeft.put("gift" + g.get("id"), new ArrayList<>(Arrays.asList(g.get("codes").split(","))));
		}
		for (Map<String, String> l : libaos) {
			codesLeft.put("libao" + l.get("id"), new ArrayList<>(Arrays.asList(l.get("codes").split(","))));
		}
		for (Map<String, String> u : table("users.tsv")) {
			User user = newUser("dev" + nextUserId);
			user.name = u.get("name");
			user.password = md5(u.get("password"));
			user.points = Integer.parseInt(u.get("points"));
		}
		for (Map<String, String> g : games) {
			byte[] pkg = buildPackage(g);
			packages.put(Integer.parseInt(g.get("id")), pkg);
			g.put("size", String.valueOf(pkg.length));
		}
		Map<String, String> app = new HashMap<>();
		app.put("id", "9999");
		app.put("name", "UGame Store");
		app.put("size_kb", settings.getProperty("app_size_kb"));
		app.put("file_type", "apk");
		app.put("package_name", "ralvelia.ugamestore");
		app.put("version_code", settings.getProperty("app_version"));
		updateApk = buildPackage(app);
	}

	List<Map<String, String>> table(String name) throws IOException {
		List<String> lines = Files.readAllLines(new File(dataDir, name).toPath(), StandardCharsets.UTF_8);
		String[] header = lines.get(0).split("\t", -1);
		List<Map<String, String>> rows = new ArrayList<>();
		for (String line : lines.subList(1, lines.size())) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] cells = line.split("\t", -1);
			Map<String, String> row = new LinkedHashMap<>();
			for (int i = 0; i < header.length; i++) {
				row.put(header[i], i < cells.length ? cells[i] : "");
			}
			rows.add(row);
		}
		return rows;
	}

	/** Starts the server, or returns null when the port is taken (a server already runs there). */
	public static synchronized StoreServer start(File dataDir, int port) throws IOException {
		StoreServer store = new StoreServer(dataDir);
		return store.listen(port) ? store : null;
	}

	/** Listens on the port (again, after stop); false when the port is taken. */
	public synchronized boolean listen(int port) throws IOException {
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		} catch (BindException e) {
			return false;
		}
		server.setExecutor(Executors.newFixedThreadPool(8, r -> {
			Thread t = new Thread(r, "store-server");
			t.setDaemon(true);
			return t;
		}));
		server.createContext("/", this::handle);
		server.start();
		return true;
	}

	public synchronized void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		File dir = new File(args.length > 0 ? args[0] : "stubs/server/data");
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 80;
		if (start(dir, port) == null) {
			System.err.println("Port " + port + " is taken");
			System.exit(1);
		}
		System.out.println("Store server on 127.0.0.1:" + port + " with data from " + dir);
	}

	// ---------------------------------------------------------------- requests

	void handle(HttpExchange ex) throws IOException {
		try {
			Map<String, String> q = params(ex);
			String path = ex.getRequestURI().getPath();
			String name = path.substring(path.lastIndexOf('/') + 1);
			if (path.startsWith("/api/app/")) {
				json(ex, api(name, q));
			} else if (name.equals("get_pushmsg.php")) {
				json(ex, push());
			} else if (name.equals("notify_game_install.php")) {
				synchronized (this) {
					installs.merge(intOf(q.get("game_id")), 1, Integer::sum);
				}
				json(ex, obj("ret", 0));
			} else if (name.equals("download_game.php")) {
				byte[] pkg = packages.get(intOf(q.get("gameid")));
				if (pkg == null) {
					send(ex, 404, "text/plain", "no such game".getBytes());
				} else {
					sendRange(ex, pkg, "application/octet-stream");
				}
			} else if (path.startsWith("/img/")) {
				send(ex, 200, path.endsWith(".jpg") ? "image/jpeg" : "image/png", image(path));
			} else if (path.startsWith("/cfg/")) {
				Map<String, String> g = game(intOf(name.replace(".cfg", "")));
				if (g == null) {
					send(ex, 404, "text/plain", new byte[0]);
				} else {
					sendRange(ex, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<game><res_path>" + resPath(g)
							+ "</res_path></game>\n").getBytes(StandardCharsets.UTF_8), "text/xml");
				}
			} else if (path.equals("/apk/update.apk")) {
				sendRange(ex, updateApk, "application/vnd.android.package-archive");
			} else if (name.equals("support_gamepad.xml")) {
				send(ex, 200, "text/xml", gamepadXml().getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/page/") || path.startsWith("/review/")) {
				send(ex, 200, "text/html; charset=utf-8", page(path).getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 404, "text/plain", "not found".getBytes());
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes());
		} finally {
			ex.close();
		}
	}

	Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<>();
		parseForm(ex.getRequestURI().getRawQuery(), q);
		if ("POST".equals(ex.getRequestMethod())) {
			parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), q);
		}
		return q;
	}

	static void parseForm(String s, Map<String, String> q) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			q.put(decode(k), decode(v));
		}
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	synchronized Map<String, Object> api(String name, Map<String, String> q) {
		User user = users.get(intOf(q.containsKey("user_id") ? q.get("user_id") : q.get("userid")));
		switch (name) {
		case "startup.php":
			return obj("ret", 0);
		case "register_device.php": {
			User guest = newUser(null);
			return obj("ret", 0, "user_id", guest.id, "device_id", guest.deviceId, "level", 1);
		}
		case "login.php":
			for (User u : users.values()) {
				if (!u.name.isEmpty() && u.name.equals(q.get("name")) && u.password.equals(q.get("password"))) {
					return obj("ret", 0, "userid", u.id);
				}
			}
			return obj("ret", 1, "msg", "wrong name or password");
		case "register_user.php": {
			String userName = q.getOrDefault("name", "");
			if (userName.isEmpty() || q.getOrDefault("password", "").isEmpty()) {
				return obj("ret", 2, "msg", "name and password are needed");
			}
			for (User u : users.values()) {
				if (u.name.equals(userName)) {
					return obj("ret", 1, "msg", "name taken");
				}
			}
			User u = newUser(q.get("device_id"));
			u.name = userName;
			u.password = q.get("password");
			u.points = intOf(settings.getProperty("start_points"));
			return obj("ret", 0, "userid", u.id, "points", u.points);
		}
		case "user_info_simple.php":
			if (user == null) {
				return obj("ret", 1, "msg", "no such user");
			}
			return obj("ret", 0, "icon_url", user.iconUrl, "points", user.points);
		case "update_user_icon.php": {
			if (user == null || q.getOrDefault("icon_data", "").isEmpty()) {
				return obj("ret", 1, "msg", "no user or no picture");
			}
			String key = user.id + "-" + (uploads.size() + 1);
			uploads.put(key, Base64.getMimeDecoder().decode(q.get("icon_data")));
			user.iconUrl = FILES + "img/user/" + key + ".jpg";
			return obj("ret", 0, "icon_url", user.iconUrl);
		}
		case "user_giftcode_list.php":
			return obj("ret", 0, "gift_code_list", user == null ? new ArrayList<>() : user.giftCodes);
		case "get_user_msg.php":
			return obj("ret", 0, "id", intOf(settings.getProperty("user_msg_id")), "user_msg", settings.getProperty("user_msg"));
		case "get_search_tip.php": {
			List<Object> tips = new ArrayList<>();
			for (String t : settings.getProperty("search_tips").split("\\|")) {
				tips.add(obj("tip", t));
			}
			return obj("ret", 0, "tip_list", tips);
		}
		case "get_pop_ad.php":
			return obj("ret", 0, "id", intOf(settings.getProperty("pop_ad_id")), "pop_img_url", FILES + "img/ad/"
					+ settings.getProperty("pop_ad_id") + ".png", "ad_url", settings.getProperty("pop_ad_url"));
		case "bbs.php":
			return obj("ret", 0, "bbs_url", settings.getProperty("bbs_url"));
		case "version_info.php":
			return obj("ret", 0, "app_version", intOf(settings.getProperty("app_version")), "app_url", FILES + "apk/update.apk",
					"key_version", intOf(settings.getProperty("key_version")), "size", updateApk.length,
					"info", settings.getProperty("app_info"));
		case "notify_game_discuss.php":
			return discuss(user, q);
		case "notify_game_msg.php":
		case "notify_app_msg.php": {
			String msg = decode(q.getOrDefault("msg", "")).trim();
			if (msg.isEmpty()) {
				return obj("ret", 1, "msg", "empty");
			}
			feedback.add(q.getOrDefault("game_id", "app") + ": " + msg);
			return obj("ret", 0);
		}
		case "get_game_discuss.php": {
			List<Comment> list = comments.getOrDefault(intOf(q.get("game_id")), new ArrayList<>());
			List<Object> page = new ArrayList<>();
			for (Comment c : page(list, q)) {
				page.add(obj("id", c.id, "user_id", c.userId, "user_name", c.userName, "user_icon_url", c.userIcon,
						"msg", c.msg, "time", c.time, "sub_array", c.replies));
			}
			return obj("ret", 0, "num", list.size(), "discuss_array", page);
		}
		case "notify_task_complete.php": {
			Map<String, String> task = row(tasks, "id", q.get("task_id"));
			if (user == null || task == null) {
				return obj("ret", 1, "msg", "no user or task");
			}
			int got = credit(user, "task" + task.get("id"), intOf(task.get("value")), false);
			return obj("ret", 0, "points_get", got, "total_points", user.points);
		}
		case "search.php": {
			String str = decode(q.getOrDefault("str", "")).trim().toLowerCase();
			List<Object> found = new ArrayList<>();
			if (!str.isEmpty()) {
				for (Map<String, String> g : games) {
					if (g.get("name").toLowerCase().contains(str) || g.get("tags").toLowerCase().contains(str)
							|| g.get("cat").toLowerCase().contains(str)) {
						found.add(gameJson(g));
					}
				}
			}
			return obj("ret", 0, "game_num", found.size(), "game_array", found);
		}
		case "get_search_list.php": {
			List<Object> words = new ArrayList<>();
			for (String w : settings.getProperty("hot_searches").split("\\|")) {
				words.add(obj("str", w));
			}
			List<Object> hot = new ArrayList<>();
			for (String id : settings.getProperty("hot_games").split(",")) {
				Map<String, String> g = game(intOf(id));
				hot.add(obj("game_id", intOf(id), "game_name", g.get("name"), "sicon_url", img("sicon", id),
						"file_type", g.get("file_type"), "cat", g.get("cat")));
			}
			return obj("ret", 0, "search_list", words, "game_list", hot);
		}
		case "get_libao_list.php": {
			List<Object> list = new ArrayList<>();
			for (Map<String, String> l : libaos) {
				if (l.get("game_id").equals(q.get("game_id"))) {
					list.add(obj("id", intOf(l.get("id")), "libao_name", l.get("libao_name"), "game_id", intOf(l.get("game_id")),
							"game_icon_url", img("sicon", l.get("game_id")), "num", codesLeft.get("libao" + l.get("id")).size()));
				}
			}
			return obj("ret", 0, "libao_list", list);
		}
		case "get_libao_detail.php": {
			Map<String, String> l = row(libaos, "id", q.get("id"));
			if (l == null) {
				return obj("ret", 1, "msg", "no such gift pack");
			}
			return obj("ret", 0, "id", intOf(l.get("id")), "libao_name", l.get("libao_name"), "game_id", intOf(l.get("game_id")),
					"game_icon_url", img("sicon", l.get("game_id")), "num", codesLeft.get("libao" + l.get("id")).size(),
					"time", l.get("time"), "desc", l.get("desc"), "method", l.get("method"));
		}
		case "get_libao.php": {
			Map<String, String> l = row(libaos, "id", q.get("id"));
			if (user == null || user.name.isEmpty() || l == null) {
				return obj("ret", 1, "msg", "log in first");
			}
			if (user.libaos.containsKey(intOf(l.get("id")))) {
				return obj("ret", 0, "got", 1);
			}
			List<String> left = codesLeft.get("libao" + l.get("id"));
			if (left.isEmpty()) {
				return obj("ret", 2, "msg", "no codes left");
			}
			String code = left.remove(0);
			user.libaos.put(intOf(l.get("id")), code);
			return obj("ret", 0, "got", 0, "libao_str", code, "num", left.size());
		}
		case "user_libao_list.php": {
			List<Object> list = new ArrayList<>();
			if (user != null) {
				for (Map.Entry<Integer, String> e : user.libaos.entrySet()) {
					Map<String, String> l = row(libaos, "id", String.valueOf(e.getKey()));
					list.add(obj("id", e.getKey(), "libao_name", l.get("libao_name"), "game_id", intOf(l.get("game_id")),
							"game_icon_url", img("sicon", l.get("game_id")), "time", l.get("time"), "libao_code", e.getValue()));
				}
			}
			return obj("ret", 0, "libao_list", list);
		}
		case "get_lucky_history.php": {
			List<Object> codes = new ArrayList<>();
			List<Object> old = new ArrayList<>();
			for (User u : users.values()) {
				String code = u.done.get("lucky" + today());
				if (code != null) {
					codes.add(obj("time", today(), "user_name", u.name, "gift_name", settings.getProperty("lucky_gift_name"),
							"code", code, "my_code", user == null ? "" : user.done.getOrDefault("lucky" + today(), "")));
				}
				for (Map<String, Object> g : u.giftCodes) {
					old.add(obj("date", g.get("time"), "user_name", u.name, "gift_name", g.get("gift_name"), "source", g.get("source")));
				}
			}
			return obj("ret", 0, "code_list", codes, "old_list", old);
		}
		case "get_lucky_gift.php":
			return obj("ret", 0, "id", intOf(settings.getProperty("lucky_gift_id")), "name", settings.getProperty("lucky_gift_name"),
					"desc", settings.getProperty("lucky_gift_desc"), "rule", settings.getProperty("lucky_gift_rule"),
					"icon_url", img("gift", settings.getProperty("lucky_gift_id")), "wicon_url", img("giftw", settings.getProperty("lucky_gift_id")),
					"detail_url", FILES + "page/lucky.html", "value", intOf(settings.getProperty("lucky_gift_value")));
		case "get_attend_rule.php":
			return obj("ret", 0, "rule", settings.getProperty("attend_rule"));
		case "get_attend_info.php": {
			boolean signedToday = user != null && LocalDate.now().equals(user.lastAttend);
			int previous = user == null || user.lastAttend == null || user.lastAttend.isBefore(LocalDate.now().minusDays(1)) ? 0 : user.streak;
			return obj("ret", 0, "attend_array", Arrays.asList(obj("action", signedToday ? user.streak : 0), obj("action", previous)));
		}
		case "user_attend.php": {
			if (user == null || user.name.isEmpty()) {
				return obj("ret", -1, "error_code", 4, "msg", "log in first");
			}
			if (LocalDate.now().equals(user.lastAttend)) {
				return obj("ret", 0, "get_points", 0, "total_points", user.points);
			}
			boolean inRow = user.lastAttend != null && user.lastAttend.equals(LocalDate.now().minusDays(1));
			user.streak = inRow ? user.streak % 7 + 1 : 1;
			user.lastAttend = LocalDate.now();
			int got = user.streak * intOf(settings.getProperty("attend_base_points"));
			user.points += got;
			return obj("ret", 0, "get_points", got, "total_points", user.points);
		}
		case "get_lucky_code.php": {
			if (user == null || user.name.isEmpty()) {
				return obj("ret", -1, "error_code", 4, "msg", "log in first");
			}
			if (!LocalDate.now().equals(user.lastAttend)) {
				return obj("ret", 1, "msg", "sign in first");
			}
			String code = user.done.computeIfAbsent("lucky" + today(), k -> String.format("%04d%04d", user.id % 10000,
					Math.abs((user.name + today()).hashCode()) % 10000));
			return obj("ret", 0, "code", code);
		}
		case "start_guajiang.php": {
			if (user == null || user.name.isEmpty()) {
				return obj("ret", -1, "error_code", 4, "msg", "log in first");
			}
			int cost = intOf(settings.getProperty("guajiang_cost"));
			if (user.points < cost) {
				return obj("ret", 0, "success", 0, "points_left", user.points);
			}
			user.points -= cost;
			int turn = user.draws++ % 3;
			if (turn == 2) {
				int prize = intOf(settings.getProperty("guajiang_points_prize"));
				user.points += prize;
				return obj("ret", 0, "success", 3, "points_left", user.points, "points_gift", prize);
			}
			if (turn == 0) {
				for (Map<String, String> g : gifts) {
					List<String> left = codesLeft.get("gift" + g.get("id"));
					if (!g.get("choujiang").equals("0") && !left.isEmpty()) {
						String code = left.remove(0);
						addGiftCode(user, g, code, "guajiang");
						return obj("ret", 0, "success", 1, "points_left", user.points, "gift_name", g.get("name"), "code", code);
					}
				}
			}
			return obj("ret", 0, "success", 2, "points_left", user.points, "gift_name", "", "code", "");
		}
		case "get_gift_list.php": {
			List<Object> list = new ArrayList<>();
			for (Map<String, String> g : gifts) {
				List<String> left = codesLeft.get("gift" + g.get("id"));
				list.add(obj("id", intOf(g.get("id")), "name", g.get("name"), "desc", g.get("desc"), "icon_url", img("gift", g.get("id")),
						"wicon_url", img("giftw", g.get("id")), "choujiang", intOf(g.get("choujiang")), "jifen", intOf(g.get("jifen")),
						"value", intOf(g.get("value")), "detail_url", FILES + "page/gift" + g.get("id") + ".html",
						"buy_url", FILES + "page/buy" + g.get("id") + ".html", "left_num", left.size(),
						"used_num", g.get("codes").split(",").length - left.size()));
			}
			return obj("ret", 0, "gift_list", list);
		}
		case "get_gift_code.php": {
			Map<String, String> g = row(gifts, "id", q.get("gift_id"));
			if (user == null || user.name.isEmpty()) {
				return obj("ret", -1, "error_code", 4, "msg", "log in first");
			}
			if (g == null) {
				return obj("ret", 1, "msg", "no such gift");
			}
			if (user.points < intOf(g.get("jifen"))) {
				return obj("ret", 0, "success", 0, "points_left", user.points);
			}
			List<String> left = codesLeft.get("gift" + g.get("id"));
			if (left.isEmpty()) {
				return obj("ret", 2, "msg", "no codes left");
			}
			user.points -= intOf(g.get("jifen"));
			addGiftCode(user, g, left.remove(0), "duijiang");
			return obj("ret", 0, "success", 1, "points_left", user.points);
		}
		case "get_task_list.php": {
			List<Object> list = new ArrayList<>();
			for (Map<String, String> t : tasks) {
				Map<String, Object> o = obj("id", intOf(t.get("id")), "name", t.get("name"), "value", intOf(t.get("value")),
						"desc", t.get("desc"), "state", user != null && user.done.containsKey("task" + t.get("id"))
								|| user != null && user.done.containsKey(shareKey(t.get("id"))) ? 1 : 0);
				Map<String, String> g = game(intOf(t.get("game_id")));
				if (g != null) {
					Map<String, Object> gj = gameJson(g);
					gj.remove("id");
					gj.put("game_id", intOf(g.get("id")));
					gj.put("game_name", g.get("name"));
					o.putAll(gj);
				}
				list.add(o);
			}
			return obj("ret", 0, "task_list", list);
		}
		case "get_share_data.php":
			return obj("ret", 0, "desc", settings.getProperty("share_desc"), "icon_url", img("icon", "share"),
					"download_url", FILES + "page/download_app.html");
		case "user_share_success.php": {
			if (user == null) {
				return obj("ret", 1, "msg", "no such user");
			}
			String type = q.getOrDefault("type", "");
			Map<String, String> task = row(tasks, "id", type.equals("weixin") ? "1" : type.equals("weibo") ? "2" : "");
			if (task == null) {
				return obj("ret", 1, "msg", "unknown share");
			}
			int got = credit(user, shareKey(task.get("id")), intOf(task.get("value")), true);
			return obj("ret", 0, "get_points", got, "total_points", user.points);
		}
		case "netgame_poster_list.php":
		case "poster_list.php":
		case "poster_list_joystick.php":
		case "poster_list3.php":
		case "poster_attend.php": {
			String list = name.startsWith("netgame") ? "netgame" : name.equals("poster_list.php") ? "featured"
					: name.contains("joystick") ? "joystick" : name.contains("attend") ? "attend" : "home";
			List<Object> out = new ArrayList<>();
			for (Map<String, String> p : posters) {
				if (p.get("list").equals(list)) {
					out.add(obj("id", intOf(p.get("id")), "game_id", intOf(p.get("id")), "name", p.get("name"), "game_name", p.get("name"),
							"poster_url", img("poster", list + p.get("id")), "ad_url", p.get("ad_url"), "type", intOf(p.get("type"))));
				}
			}
			return obj("ret", 0, "poster_array", out);
		}
		case "category.php": {
			List<Object> out = new ArrayList<>();
			Map<String, Integer> count = new LinkedHashMap<>();
			Map<String, String> names = new HashMap<>();
			for (Map<String, String> g : games) {
				count.merge(g.get("cat_arg"), 1, Integer::sum);
				names.put(g.get("cat_arg"), g.get("cat"));
			}
			out.add(obj("cat_name", "Newest", "sicon_url", img("cat", "recent"), "icon_url", img("catw", "recent"), "arg", "recent", "game_num", games.size()));
			for (Map.Entry<String, Integer> e : count.entrySet()) {
				out.add(obj("cat_name", names.get(e.getKey()), "sicon_url", img("cat", e.getKey()), "icon_url", img("catw", e.getKey()),
						"arg", e.getKey(), "game_num", e.getValue()));
			}
			return obj("ret", 0, "category_array", out);
		}
		case "category_new.php": {
			List<Object> heads = new ArrayList<>();
			List<Object> blocks = new ArrayList<>();
			for (Map<String, String> c : categoryNew) {
				if (c.get("kind").equals("head")) {
					heads.add(obj("name", c.get("name"), "icon", img("tag", c.get("name"))));
				} else {
					blocks.add(obj("cat_names", c.get("name"), "icon", img("tag", c.get("name").split("\\+")[0])));
				}
			}
			return obj("ret", 0, "head_array", heads, "category_array", blocks);
		}
		case "get_tag_list.php": {
			Map<String, List<Object>> types = new LinkedHashMap<>();
			for (Map<String, String> t : tags) {
				types.computeIfAbsent(t.get("type_name"), k -> new ArrayList<>()).add(obj("id", intOf(t.get("id")), "name", t.get("name")));
			}
			List<Object> out = new ArrayList<>();
			for (Map.Entry<String, List<Object>> e : types.entrySet()) {
				out.add(obj("type_name", e.getKey(), "tag_array", e.getValue()));
			}
			return obj("ret", 0, "type_array", out);
		}
		case "collection.php": {
			List<Object> out = new ArrayList<>();
			for (Map<String, String> c : page(collections, q)) {
				out.add(obj("coll_id", intOf(c.get("id")), "coll_name", c.get("name"), "coll_desc", c.get("desc"),
						"coll_img_url", img("coll", c.get("id"))));
			}
			return obj("ret", 0, "coll_array", out);
		}
		case "review_list.php": {
			List<Object> out = new ArrayList<>();
			for (Map<String, String> r : page(reviews, q)) {
				out.add(obj("game_id", intOf(r.get("game_id")), "review_id", intOf(r.get("review_id")),
						"review_icon_url", img("review", r.get("review_id")), "review_title", r.get("title"),
						"review_url", FILES + "review/" + r.get("review_id") + ".html"));
			}
			return obj("ret", 0, "review_list", out);
		}
		case "get_joystick.php":
			return obj("ret", 0, "joystick_url", settings.getProperty("joystick_url"));
		case "gamedetail.php": {
			Map<String, String> g = game(intOf(q.get("gameid")));
			if (g == null) {
				return obj("ret", 1, "msg", "no such game");
			}
			return obj("ret", 0, "game", detailJson(g));
		}
		case "packages_info.php": {
			List<String> names = Arrays.asList(q.getOrDefault("package_name_list", "").split("-"));
			List<Object> out = new ArrayList<>();
			for (Map<String, String> g : games) {
				if (names.contains(g.get("package_name"))) {
					Map<String, Object> gj = gameJson(g);
					gj.put("version", g.get("version"));
					out.add(gj);
				}
			}
			return obj("ret", 0, "game_list", out);
		}
		case "gamelist_phone.php":
		case "rank_gamelist.php":
		case "tag_gamelist.php":
		case "coll_gamelist.php":
			return gameList(name, q);
		default:
			return obj("ret", 404, "msg", "unknown endpoint " + name);
		}
	}

	Map<String, Object> gameList(String name, Map<String, String> q) {
		String arg = q.getOrDefault("arg", "");
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> g : games) {
			boolean in;
			if (name.equals("rank_gamelist.php")) {
				in = list(g.get("ranks")).contains(arg);
			} else if (name.equals("tag_gamelist.php")) {
				List<String> t = new ArrayList<>(Arrays.asList(g.get("tags").split("\\+")));
				t.add(g.get("cat"));
				String tag2 = q.getOrDefault("tag2", "");
				in = t.contains(q.get("tag")) && (tag2.isEmpty() || t.contains(tag2));
			} else if (name.equals("coll_gamelist.php")) {
				in = list(g.get("collections")).contains(q.get("coll_id"));
			} else {
				in = arg.equals("recent") || arg.equals(g.get("cat_arg")) || list(g.get("args")).contains(arg);
			}
			if (in) {
				found.add(g);
			}
		}
		String sort = q.getOrDefault("sort", "");
		if (sort.equals("date") || arg.equals("recent") || arg.equals("xinyou")) {
			found.sort(Comparator.comparing((Map<String, String> g) -> g.get("date")).reversed());
		} else if (sort.equals("download_cnt") || name.equals("rank_gamelist.php")) {
			found.sort(Comparator.comparing((Map<String, String> g) -> intOf(g.get(arg.equals("koubei") ? "score" : "download_cnt"))).reversed());
		}
		List<Object> out = new ArrayList<>();
		for (Map<String, String> g : name.equals("coll_gamelist.php") ? found : page(found, q)) {
			out.add(gameJson(g));
		}
		Map<String, Object> reply = obj("ret", 0, "game_array", out);
		if (arg.equals("home")) {
			reply.put("top_game_num", Math.min(4, out.size()));
			reply.put("new_game_num", Math.max(0, out.size() - 4));
		}
		return reply;
	}

	/** A page by start and num; num 0 or less gives everything from start. */
	static <T> List<T> page(List<T> all, Map<String, String> q) {
		int start = Math.max(0, intOf(q.get("start")));
		int num = intOf(q.get("num"));
		int end = num <= 0 ? all.size() : Math.min(all.size(), start + num);
		return start >= end ? new ArrayList<>() : all.subList(start, end);
	}

	Map<String, Object> discuss(User user, Map<String, String> q) {
		String msg = decode(q.getOrDefault("msg", "")).trim();
		int gameId = intOf(q.get("game_id"));
		if (user == null || msg.isEmpty() || game(gameId) == null) {
			return obj("ret", 1, "msg", "no user, game or text");
		}
		String userName = user.name.isEmpty() ? "Player " + user.id : user.name;
		List<Comment> list = comments.computeIfAbsent(gameId, k -> new ArrayList<>());
		int parent = intOf(q.get("parent_id"));
		int id = nextCommentId++;
		if (parent == 0) {
			Comment c = new Comment();
			c.id = id;
			c.userId = user.id;
			c.userName = userName;
			c.userIcon = user.iconUrl;
			c.msg = msg;
			c.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			list.add(0, c);
			int got = credit(user, "discuss" + gameId, intOf(settings.getProperty("discuss_points")), true);
			return obj("ret", 0, "id", id, "get_points", got, "total_points", user.points);
		}
		for (Comment c : list) {
			if (c.id == parent) {
				User to = users.get(intOf(q.get("to_user_id")));
				c.replies.add(obj("from_user_id", user.id, "from_user_name", userName, "to_user_id", to == null ? c.userId : to.id,
						"to_user_name", to == null ? c.userName : (to.name.isEmpty() ? "Player " + to.id : to.name), "msg", msg));
				return obj("ret", 0, "id", id);
			}
		}
		return obj("ret", 2, "msg", "no such comment");
	}

	Map<String, Object> push() {
		return obj("ret", 0, "id", intOf(settings.getProperty("push_id")), "game_id", intOf(settings.getProperty("push_game_id")),
				"title", settings.getProperty("push_title"), "msg_array", Arrays.asList(
						obj("type", "text", "data", settings.getProperty("push_text")),
						obj("type", "img", "data", img("push", settings.getProperty("push_id")))));
	}

	// ---------------------------------------------------------------- data helpers

	User newUser(String deviceId) {
		User u = new User();
		u.id = nextUserId++;
		u.deviceId = deviceId != null ? deviceId : "dev" + u.id;
		users.put(u.id, u);
		return u;
	}

	/** Gives points for something done once (or once a day); 0 when it was done already. */
	int credit(User user, String key, int points, boolean daily) {
		String mark = daily ? today() : "done";
		if (mark.equals(user.done.get(key))) {
			return 0;
		}
		user.done.put(key, mark);
		user.points += points;
		return points;
	}

	static String shareKey(String taskId) {
		return "share" + taskId;
	}

	void addGiftCode(User user, Map<String, String> gift, String code, String source) {
		user.giftCodes.add(obj("icon_url", img("gift", gift.get("id")), "gift_name", gift.get("name"), "time", today(),
				"state", 0, "code", code, "source", source, "rule", gift.get("desc")));
	}

	Map<String, String> game(int id) {
		return row(games, "id", String.valueOf(id));
	}

	static Map<String, String> row(List<Map<String, String>> rows, String key, String value) {
		for (Map<String, String> r : rows) {
			if (r.get(key).equals(value)) {
				return r;
			}
		}
		return null;
	}

	static List<String> list(String s) {
		return Arrays.asList(s.split(","));
	}

	static String resPath(Map<String, String> g) {
		return "games/" + g.get("package_name") + "/";
	}

	static String img(String kind, String id) {
		return FILES + "img/" + kind + "/" + id + ".png";
	}

	Map<String, Object> gameJson(Map<String, String> g) {
		String id = g.get("id");
		Map<String, Object> o = obj("id", intOf(id), "name", g.get("name"), "file_type", g.get("file_type"), "cat", g.get("cat"),
				"icon_url", img("icon", id), "sicon_url", img("sicon", id),
				"game_url", "http://www.gamestore.example/api/store/download_game.php?gameid=" + id,
				"download_cnt", intOf(g.get("download_cnt")), "score", intOf(g.get("score")), "size", intOf(g.get("size")),
				"game_lang", g.get("game_lang"), "game_info_short", g.get("game_info_short"),
				"cfg_file_url", g.get("file_type").equals("apk") ? "" : FILES + "cfg/" + id + ".cfg",
				"support_joystick", intOf(g.get("support_joystick")), "package_name", g.get("package_name"),
				"version_code", intOf(g.get("version_code")), "libao", intOf(g.get("libao")));
		return o;
	}

	Map<String, Object> detailJson(Map<String, String> g) {
		Map<String, Object> o = gameJson(g);
		o.remove("game_lang");
		o.put("lang", g.get("game_lang"));
		o.put("game_info", g.get("game_info"));
		o.put("price", intOf(g.get("price")));
		o.put("version", g.get("version"));
		o.put("source", g.get("source"));
		o.put("tag", g.get("tags"));
		o.put("notice", g.get("notice"));
		int id = intOf(g.get("id"));
		for (int i = 1; i <= 6; i++) {
			o.put("sc" + i + "_url", i <= 4 ? img("shot", id + "_" + i) : "");
			o.put("rel_game_id" + i, (id + i * 5 - 1) % games.size() + 1);
		}
		return o;
	}

	static String today() {
		return LocalDate.now().toString();
	}

	static int intOf(String s) {
		try {
			return Integer.parseInt(s == null ? "" : s.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	static String md5(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ---------------------------------------------------------------- files

	/**
	 * A game's package. An apk game is an APK (made by Debian's aapt, so the host can read its
	 * package name and version) with data of size_kb in it; a zip game is a zip whose game.apk
	 * entry lands beside the package and whose other files unzip to its res_path folder.
	 */
	static byte[] buildPackage(Map<String, String> g) throws IOException {
		byte[] data = new byte[Integer.parseInt(g.get("size_kb")) * 1024];
		long seed = Long.parseLong(g.get("id"));
		for (int i = 0; i < data.length; i++) {
			seed = seed * 6364136223846793005L + 1442695040888963407L;
			data[i] = (byte) (seed >>> 56);
		}
		byte[] apk = apk(g.get("package_name"), g.get("version_code"), g.get("name"));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			if (g.get("file_type").equals("apk")) {
				try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(apk))) {
					for (ZipEntry e; (e = in.getNextEntry()) != null;) {
						stored(zip, e.getName(), in.readAllBytes());
					}
				}
				stored(zip, "assets/data.bin", data);
			} else {
				stored(zip, "game.apk", apk);
				stored(zip, "data/", new byte[0]);
				stored(zip, "data/level1.bin", data);
				stored(zip, "readme.txt", (g.get("name") + "\n").getBytes(StandardCharsets.UTF_8));
			}
		}
		return bytes.toByteArray();
	}

	/** A minimal APK with this package name and version, made by aapt. */
	static byte[] apk(String packageName, String versionCode, String label) throws IOException {
		File dir = Files.createTempDirectory("apk").toFile();
		File manifest = new File(dir, "AndroidManifest.xml");
		File out = new File(dir, "game.apk");
		Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\""
				+ packageName + "\" android:versionCode=\"" + versionCode + "\" android:versionName=\"1." + versionCode
				+ "\"><application android:label=\"" + label + "\"><activity android:name=\".Main\"><intent-filter>"
				+ "<action android:name=\"android.intent.action.MAIN\"/><category android:name=\"android.intent.category.LAUNCHER\"/>"
				+ "</intent-filter></activity></application></manifest>").getBytes(StandardCharsets.UTF_8));
		try {
			Process p = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-I",
					"/usr/share/android-framework-res/framework-res.apk", "-F", out.getPath()).redirectErrorStream(true).start();
			p.getInputStream().readAllBytes();
			if (p.waitFor() != 0) {
				throw new IOException("aapt failed for " + packageName);
			}
			return Files.readAllBytes(out.toPath());
		} catch (InterruptedException e) {
			throw new IOException(e);
		} finally {
			manifest.delete();
			out.delete();
			dir.delete();
		}
	}

	static void stored(ZipOutputStream zip, String name, byte[] data) throws IOException {
		ZipEntry e = new ZipEntry(name);
		e.setMethod(ZipEntry.STORED);
		e.setSize(data.length);
		CRC32 crc = new CRC32();
		crc.update(data);
		e.setCrc(crc.getValue());
		zip.putNextEntry(e);
		zip.write(data);
		zip.closeEntry();
	}

	/** A plain placeholder picture, one solid colour per path (uploaded avatars as sent). */
	byte[] image(String path) throws IOException {
		String key = path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.'));
		if (path.startsWith("/img/user/") && uploads.containsKey(key)) {
			return uploads.get(key);
		}
		boolean wide = path.startsWith("/img/poster/") || path.startsWith("/img/coll/") || path.startsWith("/img/ad/")
				|| path.startsWith("/img/catw/") || path.startsWith("/img/review/") || path.startsWith("/img/giftw/");
		BufferedImage img = new BufferedImage(wide ? 160 : 48, wide ? 60 : 48, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.55f, 0.85f)));
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	String gamepadXml() {
		StringBuilder s = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<x>\n<version code=\"1.0\"/>\n");
		String[][] pads = {{"Example Pad", "1234:5678"}, {"Travel Pad", "2222:0001"}};
		for (String[] p : pads) {
			s.append("<gamepad name=\"").append(p[0]).append("\" descriptor=\"").append(p[1])
					.append("\" test=\"0\" a=\"96\" b=\"97\" x=\"99\" y=\"100\" l1=\"102\" l2=\"104\" r1=\"103\" r2=\"105\"")
					.append(" tbl=\"106\" tbr=\"107\" start=\"108\" select=\"109\" menu=\"82\"/>\n");
		}
		return s.append("</x>\n").toString();
	}

	String page(String path) {
		String title = path.substring(path.lastIndexOf('/') + 1).replace(".html", "");
		Map<String, String> r = path.startsWith("/review/") ? row(reviews, "review_id", title) : null;
		if (r != null) {
			title = r.get("title");
		}
		return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>A page of the stand-in store.</p></body></html>";
	}

	// ---------------------------------------------------------------- replies

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	static String toJson(Object o) {
		if (o == null) {
			return "null";
		}
		if (o instanceof Number || o instanceof Boolean) {
			return o.toString();
		}
		if (o instanceof Map) {
			StringBuilder s = new StringBuilder("{");
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				if (s.length() > 1) {
					s.append(',');
				}
				s.append(toJson(String.valueOf(e.getKey()))).append(':').append(toJson(e.getValue()));
			}
			return s.append('}').toString();
		}
		if (o instanceof Collection) {
			StringBuilder s = new StringBuilder("[");
			for (Object item : (Collection<?>) o) {
				if (s.length() > 1) {
					s.append(',');
				}
				s.append(toJson(item));
			}
			return s.append(']').toString();
		}
		StringBuilder s = new StringBuilder("\"");
		for (char c : o.toString().toCharArray()) {
			if (c == '"' || c == '\\') {
				s.append('\\').append(c);
			} else if (c < 0x20) {
				s.append(String.format("\\u%04x", (int) c));
			} else {
				s.append(c);
			}
		}
		return s.append('"').toString();
	}

	static void json(HttpExchange ex, Map<String, Object> reply) throws IOException {
		send(ex, 200, "application/json; charset=utf-8", toJson(reply).getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Cache-Control", "no-cache");
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
	}

	/** Sends a file from the byte that a "Range: bytes=N-" header asks for (206), paced. */
	static void sendRange(HttpExchange ex, byte[] body, String type) throws IOException {
		String range = ex.getRequestHeaders().getFirst("Range");
		int from = 0;
		if (range != null && range.startsWith("bytes=")) {
			from = Math.max(0, intOf(range.substring(6, range.indexOf('-'))));
		}
		if (from >= body.length && body.length > 0) {
			ex.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
			send(ex, 416, "text/plain", new byte[0]);
			return;
		}
		ex.getResponseHeaders().set("Content-Type", type);
		if (range != null) {
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
		}
		ex.sendResponseHeaders(range != null ? 206 : 200, body.length - from);
		int rate = Integer.getInteger("store.bytesPerSecond", 512 * 1024);
		try (OutputStream out = ex.getResponseBody()) {
			for (int i = from; i < body.length; i += 16 * 1024) {
				int n = Math.min(16 * 1024, body.length - i);
				out.write(body, i, n);
				out.flush();
				Thread.sleep(n * 1000L / rate);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (IOException e) {
			// the client stopped reading (a paused download)
		}
	}
}
