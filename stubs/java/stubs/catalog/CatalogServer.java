/*
 * Stand-in for the app's catalog server: the JSON API of ringtone-api.example and its sibling
 * hosts (categories, ringtone lists, search, hot words, collections, featured page, app and
 * ringtone info, admin edit, votes, polyphonic add/reject), the share pages, and the files the app
 * fetches (ringtone audio, cover images, the recommended app's APK), and the push SDK's encrypted
 * reports on push.example; also the hot-words server that the featured page asks (its word list
 * and the search page each word links to). Every *.example host and that server reach it through
 * the JVM hosts file (stubs/hosts). Answers are computed from stubs/catalog/catalog.json.
 */
package stubs.catalog;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public final class CatalogServer implements HttpHandler {
	/** Ringtones per list page. */
	static final int PAGE_SIZE = 10;
	/** Audio format of the generated tones: 8 kHz, 8-bit, mono WAV. */
	static final int SAMPLE_RATE = 8000;

	private static HttpServer server;

	private static final Pattern API = Pattern.compile("^/[A-Za-z-]+/firefox/api/[0-9.]+/(.*)$");
	private static final Pattern VOTE = Pattern.compile("^/[A-Za-z-]+/developers/ringtone/([^/]+)/vote$");
	private static final Pattern PAGE = Pattern.compile("^/[A-Za-z-]+/firefox/(ringtone|collection)/([^/]+)/play$");
	private static final Pattern AUDIO = Pattern.compile("^/ringtone/audio/([^/]+)\\.wav$");
	private static final Pattern APK = Pattern.compile("^/apps/([^/]+)\\.apk$");

	private final JsonArray categories;
	private final Map<String, JsonObject> ringtones = new LinkedHashMap<String, JsonObject>();
	private final Map<String, JsonObject> collections = new LinkedHashMap<String, JsonObject>();
	private final Map<String, JsonObject> apps = new LinkedHashMap<String, JsonObject>();
	private final JsonArray featured;
	private final JsonArray hotwords;
	/** Users who voted a ringtone up, by ringtone slug. */
	private final Map<String, Set<String>> voters = new HashMap<String, Set<String>>();

	/**
	 * Starts the server on 127.0.0.1:80 once; later calls do nothing, also from another class
	 * loader of the same JVM (a system property marks it started).
	 */
	public static synchronized void start() {
		if (server != null || System.getProperty("stubs.catalog.started") != null)
			return;
		try {
			HttpServer s = bind(new InetSocketAddress("127.0.0.1", 80));
			s.createContext("/", new CatalogServer(System.getProperty("catalog.data", "stubs/catalog/catalog.json")));
			s.setExecutor(Executors.newCachedThreadPool());
			s.start();
			server = s;
			System.setProperty("stubs.catalog.started", "true");
		} catch (IOException e) {
			throw new IllegalStateException("catalog stand-in cannot start", e);
		}
	}

	/** Binds the address, waiting up to a minute while another process of this machine holds it. */
	private static HttpServer bind(InetSocketAddress address) throws IOException {
		for (int tries = 0;; tries++) {
			try {
				return HttpServer.create(address, 0);
			} catch (java.net.BindException e) {
				if (tries >= 600)
					throw e;
				try {
					Thread.sleep(100);
				} catch (InterruptedException stop) {
					throw e;
				}
			}
		}
	}

	CatalogServer(String dataFile) throws IOException {
		JsonObject data;
		Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8);
		try {
			data = JsonParser.parseReader(reader).getAsJsonObject();
		} finally {
			reader.close();
		}
		categories = data.getAsJsonArray("categories");
		featured = data.getAsJsonArray("featured");
		hotwords = data.getAsJsonArray("hotwords");
		long now = System.currentTimeMillis() / 1000;
		for (JsonElement e : data.getAsJsonArray("ringtones")) {
			JsonObject r = e.getAsJsonObject();
			String slug = r.get("slug").getAsString();
			String location = "http://cdn.example/ringtone/audio/" + slug + ".wav";
			// the age in the data file keeps the newest ones "new" whenever the server starts
			r.addProperty("timestamp", now - r.remove("age_hours").getAsLong() * 3600);
			r.addProperty("location", location);
			r.addProperty("share", location);
			r.addProperty("file_size", 44L + (long) SAMPLE_RATE * r.get("duration").getAsInt());
			ringtones.put(slug, r);
		}
		for (JsonElement e : data.getAsJsonArray("collections")) {
			JsonObject c = e.getAsJsonObject();
			String slug = c.get("slug").getAsString();
			String key = slug.replaceAll("[^A-Za-z0-9-]", "-");
			c.addProperty("icon", "http://cdn.example/collections/icons/" + key + ".png");
			c.addProperty("banner", "http://cdn.example/collections/banners/" + key + ".png");
			collections.put(slug, c);
		}
		for (JsonElement e : data.getAsJsonArray("apps")) {
			JsonObject a = e.getAsJsonObject();
			String slug = a.get("slug").getAsString();
			a.addProperty("icon", "http://cdn.example/apps/icons/" + slug + ".png");
			a.addProperty("url", "http://cdn.example/apps/" + slug + ".apk");
			a.addProperty("size", String.format("%.1f KB", apk(a).length / 1024.0));
			a.addProperty("last_updated", now - a.remove("last_updated_days").getAsLong() * 86400);
			JsonArray shots = new JsonArray();
			for (int i = 1; i <= 3; i++)
				shots.add("http://cdn.example/apps/" + slug + "/shot" + i + ".png");
			a.add("thumbnail", shots);
			apps.put(slug, a);
		}
	}

	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = params(ex.getRequestURI().getRawQuery());
			if (path.equals("/report")) {
				send(ex, 200, "application/json; charset=utf-8", report(q.get("type"), ex.getRequestBody().readAllBytes()));
				return;
			}
			if ("POST".equals(ex.getRequestMethod())) {
				InputStream in = ex.getRequestBody();
				q.putAll(params(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
			}
			Matcher m;
			if ((m = API.matcher(path)).matches()) {
				Object answer;
				synchronized (this) {
					answer = api(m.group(1), q);
				}
				if (answer == null)
					send(ex, 404, "application/json; charset=utf-8", "{\"status\":404}".getBytes(StandardCharsets.UTF_8));
				else
					send(ex, 200, "application/json; charset=utf-8", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
			} else if ((m = VOTE.matcher(path)).matches()) {
				JsonObject answer;
				synchronized (this) {
					answer = vote(m.group(1), q.get("u"), "cancel".equals(q.get("op")));
				}
				send(ex, answer == null ? 404 : 200, "application/json; charset=utf-8",
						String.valueOf(answer).getBytes(StandardCharsets.UTF_8));
			} else if ((m = AUDIO.matcher(path)).matches() && ringtones.containsKey(m.group(1))) {
				send(ex, 200, "audio/wav", tone(ringtones.get(m.group(1))));
			} else if ((m = APK.matcher(path)).matches() && apps.containsKey(m.group(1))) {
				send(ex, 200, "application/vnd.android.package-archive", apk(apps.get(m.group(1))));
			} else if ((m = PAGE.matcher(path)).matches()) {
				send(ex, 200, "text/html; charset=utf-8", page(m.group(1), m.group(2)).getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/") && "hot".equals(q.get("type"))) {
				send(ex, 200, "application/json; charset=utf-8", hot(ex).toString().getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/s")) {
				send(ex, 200, "text/html; charset=utf-8", page("search", q.get("word")).getBytes(StandardCharsets.UTF_8));
			} else if (path.endsWith(".png") || path.endsWith(".jpg")) {
				send(ex, 200, "image/png", image(path));
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The JSON API; null for an unknown call or item. */
	private Object api(String call, Map<String, String> q) {
		String[] p = call.split("/");
		if (call.equals("ringtone/categories")) {
			JsonObject o = ok();
			o.add("category", categories);
			return o;
		} else if (call.equals("ringtone/list")) {
			String cat = q.get("cat");
			String type = q.get("type");
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject r : ringtones.values()) {
				if (intOf(r, "status") != 4)
					continue;
				if (cat != null && !cat.equals("all") && !cat.equals(str(r, "category")))
					continue;
				if ("polyphonic".equals(type) && !"approved".equals(str(r.getAsJsonObject("polyphonic"), "status")))
					continue;
				list.add(r);
			}
			return page(list, type, q);
		} else if (call.equals("ringtone/search")) {
			String word = q.get("q") == null ? "" : q.get("q").toLowerCase();
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject r : ringtones.values()) {
				if (intOf(r, "status") == 4 && word.length() > 0 && str(r, "name").toLowerCase().contains(word))
					list.add(r);
			}
			return page(list, "newest", q);
		} else if (call.equals("haofu/ringtone/list")) {
			int status = Integer.parseInt(q.get("status"));
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject r : ringtones.values()) {
				if (intOf(r, "status") == status)
					list.add(r);
			}
			return page(list, "newest", q);
		} else if (call.equals("ringtone/hotwords")) {
			JsonArray words = new JsonArray();
			int i = 0;
			for (JsonElement w : hotwords) {
				JsonObject o = new JsonObject();
				o.addProperty("name", String.valueOf(++i));
				o.addProperty("value", w.getAsString());
				words.add(o);
			}
			JsonObject o = ok();
			o.add("hotwords", words);
			return o;
		} else if (call.equals("collections/ringtone/list")) {
			JsonArray cats = new JsonArray();
			for (JsonElement e : featured) {
				JsonObject c = e.getAsJsonObject().deepCopy();
				JsonArray items = new JsonArray();
				for (JsonElement slug : c.getAsJsonArray("collections"))
					items.add(collection(slug.getAsString()));
				c.add("collections", items);
				cats.add(c);
			}
			JsonObject o = ok();
			o.add("categories", cats);
			return o;
		} else if (call.equals("collections/ringtone/all")) {
			JsonArray all = new JsonArray();
			for (String slug : collections.keySet()) {
				if (intOf(collections.get(slug), "item_type") == 0)
					all.add(collection(slug));
			}
			JsonObject o = ok();
			o.add("collections", all);
			return o;
		} else if (p.length == 3 && call.startsWith("collections/ringtone/")) {
			if (!collections.containsKey(p[2]))
				return null;
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonElement id : collections.get(p[2]).getAsJsonArray("ringtones")) {
				for (JsonObject r : ringtones.values()) {
					if (str(r, "track_id").equals(id.getAsString()))
						list.add(r);
				}
			}
			JsonObject o = page(list, null, q);
			JsonObject c = collection(p[2]);
			c.add("ringtones", o.remove("ringtones"));
			o.add("collection", c);
			return o;
		} else if (p.length == 3 && p[0].equals("app") && p[2].equals("info")) {
			if (!apps.containsKey(p[1]))
				return null;
			JsonObject o = ok();
			o.add("app", apps.get(p[1]));
			return o;
		} else if (p.length == 3 && p[0].equals("ringtone") && (p[2].equals("info") || p[2].equals("edit"))) {
			JsonObject r = ringtones.get(p[1]);
			if (r == null)
				return null;
			if (p[2].equals("edit")) {
				if (q.get("name") != null && q.get("name").length() > 0)
					r.addProperty("name", q.get("name"));
				if (q.get("cat") != null && q.get("cat").length() > 0)
					r.addProperty("category", q.get("cat"));
				if (q.get("status") != null && q.get("status").length() > 0)
					r.addProperty("status", Integer.parseInt(q.get("status")));
			}
			JsonObject o = new JsonObject();
			o.addProperty("status", "200");
			o.add("ringtone", r);
			return o;
		} else if (call.equals("polyphonic/add") || call.equals("polyphonic/reject")) {
			JsonObject r = null;
			for (JsonObject each : ringtones.values()) {
				if (str(each, "track_id").equals(q.get("track_id")))
					r = each;
			}
			if (r == null)
				return null;
			JsonObject poly = new JsonObject();
			boolean add = call.endsWith("add");
			poly.addProperty("status", add ? "approved" : "reject");
			poly.addProperty("price", add ? q.get("price") : "");
			poly.addProperty("song", add ? q.get("song") : "");
			poly.addProperty("singer", add ? q.get("singer") : "");
			r.add("polyphonic", poly);
			return ok();
		}
		return null;
	}

	/**
	 * One page of a list in the order its type names (newest first, most liked or most
	 * downloaded; null keeps the given order). For the time-ordered lists the timestamp of the
	 * first page keeps ringtones added since then out of later pages.
	 */
	private JsonObject page(List<JsonObject> list, String type, Map<String, String> q) {
		if ("hotness".equals(type)) {
			list.sort(new MostFirst("vote"));
		} else if ("downloads".equals(type)) {
			list.sort(new MostFirst("downloads"));
		} else if (type != null) {
			list.sort(new MostFirst("timestamp"));
			String since = q.get("timestamp");
			if (since != null && since.length() > 0) {
				long t = Long.parseLong(since);
				for (Iterator<JsonObject> it = list.iterator(); it.hasNext();) {
					if (it.next().get("timestamp").getAsLong() > t)
						it.remove();
				}
			}
		}
		int page = q.get("page") == null ? 1 : Math.max(1, Integer.parseInt(q.get("page")));
		int from = Math.min(list.size(), (page - 1) * PAGE_SIZE);
		int to = Math.min(list.size(), from + PAGE_SIZE);
		JsonArray items = new JsonArray();
		for (JsonObject r : list.subList(from, to))
			items.add(r);
		JsonObject o = ok();
		o.addProperty("more", to < list.size());
		o.add("ringtones", items);
		return o;
	}

	/** Orders the largest value of a number field first; a missing field counts as 0. */
	private static final class MostFirst implements Comparator<JsonObject> {
		private final String key;

		MostFirst(String key) {
			this.key = key;
		}

		public int compare(JsonObject a, JsonObject b) {
			return Long.compare(longOf(b, key), longOf(a, key));
		}
	}

	/** The hot-words server's answer: each word under its rank, with the search page it links to. */
	private JsonObject hot(HttpExchange ex) {
		JsonObject words = new JsonObject();
		int i = 0;
		for (JsonElement w : hotwords) {
			JsonObject o = new JsonObject();
			o.addProperty("word", w.getAsString());
			o.addProperty("url", "http://" + ex.getRequestHeaders().getFirst("Host") + "/s?word="
					+ java.net.URLEncoder.encode(w.getAsString(), StandardCharsets.UTF_8));
			words.add(String.valueOf(++i), o);
		}
		JsonObject o = new JsonObject();
		o.add("hot", words);
		return o;
	}

	/** A collection without its ringtone list. */
	private JsonObject collection(String slug) {
		JsonObject c = collections.get(slug).deepCopy();
		c.remove("ringtones");
		return c;
	}

	private JsonObject vote(String slug, String user, boolean cancel) {
		JsonObject r = ringtones.get(slug);
		if (r == null)
			return null;
		Set<String> users = voters.get(slug);
		if (users == null)
			voters.put(slug, users = new HashSet<String>());
		if (cancel ? users.remove(user) : users.add(user))
			r.addProperty("vote", intOf(r, "vote") + (cancel ? -1 : 1));
		JsonObject o = ok();
		o.addProperty("vote", intOf(r, "vote"));
		return o;
	}

	/**
	 * Takes one of the push SDK's reports: JSON with its device key and its log data, compressed and
	 * encrypted, in Base64 (not decrypted here); prints what came and answers the status.
	 */
	static byte[] report(String type, byte[] body) {
		JsonObject report = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
		int size = Base64.getMimeDecoder().decode(str(report, "logData")).length;
		System.out.println("push report received: type " + type + ", " + size + " bytes of log data, "
				+ (report.get("isEncrypted").getAsBoolean() ? "encrypted" : "plain"));
		return new Gson().toJson(ok()).getBytes(StandardCharsets.UTF_8);
	}

	/** A WAV file of the ringtone's duration: short beeps at a pitch of its own. */
	static byte[] tone(JsonObject r) {
		int seconds = r.get("duration").getAsInt();
		int n = SAMPLE_RATE * seconds;
		double freq = 440 + 40 * (Math.abs(str(r, "slug").hashCode()) % 12);
		byte[] wav = new byte[44 + n];
		java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(wav).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
				.putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE).putShort((short) 1).putShort((short) 8)
				.put("data".getBytes()).putInt(n);
		for (int i = 0; i < n; i++) {
			// 0.3 s of tone, 0.2 s of silence
			boolean on = (i % (SAMPLE_RATE / 2)) < SAMPLE_RATE * 3 / 10;
			wav[44 + i] = (byte) (128 + (on ? (int) (60 * Math.sin(2 * Math.PI * freq * i / SAMPLE_RATE)) : 0));
		}
		return wav;
	}

	/** A plain one-colour PNG; the colour follows the file name so items tell apart. */
	static byte[] image(String path) throws IOException {
		BufferedImage img = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
		Color c = Color.getHSBColor((Math.abs(path.hashCode()) % 360) / 360f, 0.45f, 0.85f);
		for (int y = 0; y < 160; y++)
			for (int x = 0; x < 160; x++)
				img.setRGB(x, y, c.getRGB());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** The APK file of an app: a zip naming the package, its version and version code. */
	static byte[] apk(JsonObject app) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ZipOutputStream zip = new ZipOutputStream(out);
			ZipEntry manifest = new ZipEntry("META-INF/MANIFEST.MF");
			// a fixed time, so that every download of the app is the same file (the push popup checks its hash)
			manifest.setTime(0);
			zip.putNextEntry(manifest);
			zip.write(("Manifest-Version: 1.0\nPackage: " + str(app, "package_name") + "\nVersion: "
					+ str(app, "version") + "\nVersion-Code: " + str(app, "version_code") + "\n").getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
			zip.close();
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private String page(String kind, String slug) {
		String title = slug;
		if (kind.equals("ringtone") && ringtones.containsKey(slug))
			title = str(ringtones.get(slug), "name");
		else if (kind.equals("collection") && collections.containsKey(slug))
			title = str(collections.get(slug), "name");
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
				+ "</h1><p>每日铃声</p></body></html>";
	}

	private static JsonObject ok() {
		JsonObject o = new JsonObject();
		o.addProperty("status", 200);
		return o;
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	private static int intOf(JsonObject o, String key) {
		return o.has(key) ? o.get(key).getAsInt() : 0;
	}

	private static long longOf(JsonObject o, String key) {
		return o.has(key) ? o.get(key).getAsLong() : 0;
	}

	private static Map<String, String> params(String query) {
		Map<String, String> map = new HashMap<String, String>();
		if (query == null || query.length() == 0)
			return map;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return map;
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
