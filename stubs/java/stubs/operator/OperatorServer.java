/*
 * Stand-in for the operator's music server that the ring-back tone SDK (com.cmsc.cmmusic) talks
 * to: its XML API under /wapServer/1.0/ (tone box, tones by number, pre-listen, search, price
 * policies, user and member queries, SMS login code, set default, delete, member registration),
 * plus the pre-listen audio and cover images it hands out. Answers are computed from
 * stubs/operator/operator.json. Every purchase (order, present, open, member, monthly, download,
 * transfer) answers unpaid unless a test's own call to setPaid(true) lets it through; a ring-back
 * order from a user who is no member (memLevel 0) is first answered 301001, as user/query is. The SDK
 * reaches it through -Dcmmusic.server=127.0.0.1:8090, the port it listens on.
 */
package stubs.operator;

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
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class OperatorServer implements HttpHandler {
	static final String OK = "000000";
	/** resCode of a purchase answered unpaid. */
	public static final String UNPAID = "400001";

	private static HttpServer server;
	private static OperatorServer instance;
	private static boolean paid;

	private static final Pattern FIELD = Pattern.compile("<(\\w+)>([^<]*)</\\1>");
	private static final Pattern AUTH = Pattern.compile("(IMSI|Token)=\"([^\"]*)\"");
	private static final Pattern LISTEN = Pattern.compile("^/listen/(\\w+)\\.wav$");
	private static final Pattern PIC = Pattern.compile("^/pic/(\\w+)\\.png$");

	private final String dataFile;
	private JsonObject data;
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, String> tokens = new HashMap<String, String>();
	private final Map<String, String> members = new HashMap<String, String>();
	private final Random random = new Random();

	private OperatorServer(String dataFile) throws IOException {
		this.dataFile = dataFile;
		load();
	}

	/** Starts the server once, on the port of -Dcmmusic.server (8090 without it). */
	public static synchronized void start() {
		if (server != null)
			return;
		String setting = System.getProperty("cmmusic.server", "127.0.0.1:8090");
		int port = Integer.parseInt(setting.substring(setting.lastIndexOf(':') + 1));
		try {
			instance = new OperatorServer(System.getProperty("operator.data", "stubs/operator/operator.json"));
			HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			s.createContext("/", instance);
			s.start();
			server = s;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Lets purchases through (true) or answers them unpaid (false, the default). */
	public static synchronized void setPaid(boolean value) {
		paid = value;
	}

	/** Back to the data file's state: unpaid, no codes, tokens or registrations. */
	public static synchronized void reset() {
		paid = false;
		if (instance != null) {
			synchronized (instance) {
				try {
					instance.load();
				} catch (IOException e) {
					throw new IllegalStateException(e);
				}
				instance.codes.clear();
				instance.tokens.clear();
				instance.members.clear();
			}
		}
	}

	/** The login code last sent by SMS to the number (the phone's part of the SMS login). */
	public static String codeFor(String msisdn) {
		synchronized (instance) {
			return instance.codes.get(msisdn);
		}
	}

	private void load() throws IOException {
		Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8);
		try {
			data = JsonParser.parseReader(reader).getAsJsonObject();
		} finally {
			reader.close();
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Matcher m;
			if ((m = LISTEN.matcher(path)).matches() && music(m.group(1)) != null) {
				send(ex, "audio/wav", tone(m.group(1)));
			} else if ((m = PIC.matcher(path)).matches() && music(m.group(1)) != null) {
				send(ex, "image/png", picture(m.group(1)));
			} else if (path.startsWith("/wapServer/1.0/") && "POST".equals(ex.getRequestMethod())) {
				String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				Map<String, List<String>> fields = new HashMap<String, List<String>>();
				Matcher f = FIELD.matcher(body);
				while (f.find()) {
					if (!fields.containsKey(f.group(1)))
						fields.put(f.group(1), new ArrayList<String>());
					fields.get(f.group(1)).add(unescape(f.group(2)));
				}
				String host = ex.getRequestHeaders().getFirst("Host");
				String xml;
				synchronized (this) {
					xml = answer(path.substring("/wapServer/1.0/".length()), fields, user(ex), "http://" + host);
				}
				send(ex, "text/xml; charset=UTF-8", xml.getBytes(StandardCharsets.UTF_8));
			} else {
				ex.sendResponseHeaders(404, -1);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	/** The user a request comes from: by the token the SMS login issued, else by the SIM's IMSI. */
	private JsonObject user(HttpExchange ex) {
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		if (auth == null)
			return null;
		Matcher m = AUTH.matcher(auth);
		while (m.find()) {
			if ("Token".equals(m.group(1)) && tokens.containsKey(m.group(2)))
				return userBy("msisdn", tokens.get(m.group(2)));
			if ("IMSI".equals(m.group(1)) && m.group(2).length() > 0)
				return userBy("imsi", m.group(2));
		}
		return null;
	}

	private JsonObject userBy(String key, String value) {
		for (JsonElement e : data.getAsJsonArray("users")) {
			if (e.getAsJsonObject().get(key).getAsString().equals(value))
				return e.getAsJsonObject();
		}
		return null;
	}

	private JsonObject music(String musicId) {
		for (JsonElement e : data.getAsJsonArray("music")) {
			if (e.getAsJsonObject().get("musicId").getAsString().equals(musicId))
				return e.getAsJsonObject();
		}
		return null;
	}

	private String answer(String api, Map<String, List<String>> fields, JsonObject user, String base) {
		String musicId = first(fields, "musicId");
		JsonObject music = musicId == null ? null : music(musicId);
		StringBuilder out = new StringBuilder();

		// Queries that need no user.
		if (api.equals("search/music/listbykey"))
			return search(fields, base);
		if (api.equals("search/music/querybymusic") || api.equals("crbt/prelisten")) {
			if (music == null)
				return result("200001", "歌曲不存在", "");
			if (api.equals("crbt/prelisten"))
				return result(OK, "成功", leaf("streamUrl", base + "/listen/" + musicId + ".wav")
						+ leaf("price", str(music, "price")) + leaf("invalidDate", str(music, "crbtValidity"))
						+ (user == null ? "" : leaf("mobile", str(user, "msisdn"))));
			return result(OK, "成功", musicInfo(music, base, true));
		}
		if (api.equals("crbt/getValidateCode")) {
			String msisdn = first(fields, "MSISDN");
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(msisdn, code);
			System.out.println("[operator] SMS to " + msisdn + ": 您的登录验证码是" + code);
			return result(OK, "验证码已发送", "");
		}
		if (api.equals("crbt/smsLoginAuth")) {
			String msisdn = first(fields, "MSISDN");
			String code = codes.get(msisdn);
			if (code == null || !code.equals(first(fields, "smsCode")) || userBy("msisdn", msisdn) == null)
				return result("100003", "验证码错误", "");
			codes.remove(msisdn);
			String token = UUID.randomUUID().toString();
			tokens.put(token, msisdn);
			return result(OK, "登录成功", leaf("token", token));
		}
		if (api.equals("crbt/msisdn/query")) {
			JsonObject owner = userBy("msisdn", first(fields, "MSISDN"));
			if (owner == null)
				return result("100002", "号码不存在", "");
			return result(OK, "成功", tones(owner, true, base));
		}

		// The rest is asked for by a known user.
		if (user == null)
			return result("100001", "无法识别用户", "");
		String mobile = leaf("mobile", str(user, "msisdn"));
		String level = str(user, "memLevel");
		JsonArray box = user.getAsJsonArray("box");

		if (api.equals("crbt/box/query"))
			return result(OK, "成功", tones(user, false, base));
		if (api.equals("crbt/box/default") || api.equals("crbt/box/delete")) {
			String crbtId = first(fields, "crbtId");
			int at = indexOf(box, crbtId);
			if (at < 0)
				return result("200002", "彩铃不在您的铃音盒中", "");
			if (api.equals("crbt/box/default")) {
				user.addProperty("defaultTone", crbtId);
				return result(OK, "设置成功", "");
			}
			box.remove(at);
			if (crbtId.equals(str(user, "defaultTone")))
				user.addProperty("defaultTone", box.size() > 0 ? box.get(0).getAsString() : "");
			return result(OK, "删除成功", "");
		}
		if (api.equals("user/query")) {
			if ("0".equals(level))
				return result("301001", "您还不是会员", "");
			return result(OK, "成功", "<UserInfo>" + leaf("uid", str(user, "uid")) + leaf("username", str(user, "username"))
					+ leaf("memLevel", level) + leaf("email", str(user, "email")) + "</UserInfo>");
		}
		if (api.equals("user/member/query")) {
			for (JsonElement e : data.getAsJsonArray("levels"))
				out.append("<ClubUserInfo>").append(leaf("memLevel", str(e.getAsJsonObject(), "memLevel")))
						.append(leaf("memDesc", str(e.getAsJsonObject(), "memDesc"))).append("</ClubUserInfo>");
			return result(OK, "成功", mobile + out);
		}
		if (api.equals("song/month/query")) {
			for (JsonElement e : data.getAsJsonArray("songMonths"))
				out.append("<SongMonthInfo>").append(leaf("type", str(e.getAsJsonObject(), "type")))
						.append(leaf("typeDesc", str(e.getAsJsonObject(), "typeDesc"))).append("</SongMonthInfo>");
			return result(OK, "成功", mobile + leaf("userMonType", str(user, "songMonth")) + out);
		}
		if (api.equals("crbt/open/check")) {
			String price = leaf("price", data.get("crbtOpenPrice").getAsString())
					+ leaf("description", data.get("crbtOpenDescription").getAsString());
			if (user.get("crbtOpen").getAsBoolean())
				return result(OK, "彩铃功能已开通", mobile + price);
			return result("100100", "彩铃功能未开通", mobile + price);
		}
		if (api.equals("cp/query") || api.equals("cp/open")) {
			JsonObject service = service(first(fields, "serviceId"));
			if (service == null)
				return result("300003", "业务不存在", "");
			if (api.equals("cp/open"))
				return purchase(user, api, fields, service, base);
			String about = leaf("name", str(service, "name")) + leaf("price", str(service, "price"));
			if (indexOf(user.getAsJsonArray("cpServices"), str(service, "serviceId")) >= 0)
				return result(OK, "已开通", mobile + about);
			return result("300002", "尚未开通包月", mobile + about);
		}
		if (api.equals("pay/member/check")) {
			String msisdn = str(user, "msisdn");
			return result(OK, "成功", leaf("isExistent", members.containsKey(msisdn) ? "1" : "0")
					+ leaf("isVerified", "1") + leaf("registerMode", "1") + mobile);
		}
		if (api.equals("pay/member/register")) {
			String msisdn = first(fields, "MSISDN");
			if (members.containsKey(msisdn))
				return result("300201", "该手机号已注册", "");
			members.put(msisdn, first(fields, "password"));
			return result(OK, "注册成功", leaf("identityID", "ID" + msisdn));
		}
		if (api.equals("crbt/info") || api.equals("ring/policy") || api.equals("song/policy")) {
			if (music == null)
				return result("200001", "歌曲不存在", "");
			out.append(mobile);
			if (api.equals("ring/policy")) {
				out.append(bizInfo(musicId, "3".equals(level) ? "00" : "11", "000018", str(music, "ringPrice")));
			} else if (api.equals("song/policy")) {
				String bizType = "3".equals(level) ? "00" : str(user, "songMonth").length() > 0 ? "20" : "11";
				JsonObject prices = music.getAsJsonObject("songPrices");
				for (String resource : fields.get("resource")) {
					if (prices.has(resource))
						out.append(bizInfo(musicId, bizType, resource, prices.get(resource).getAsString()));
				}
				if ("20".equals(bizType))
					out.append(leaf("restTimes", str(user, "restTimes")));
			}
			out.append(musicInfo(music, base, false));
			return result(OK, "成功", out.toString());
		}
		if (api.equals("crbt/order") || api.equals("crbt/present") || api.equals("song/downlink") || api.equals("ring/downlink")
				|| api.equals("cp/timesdownlink") || api.equals("cp/timerdownlink")) {
			if (music == null)
				return result("200001", "歌曲不存在", "");
			if (api.equals("crbt/order") && "0".equals(level))
				return result("301001", "您还不是会员", "");
			return purchase(user, api, fields, music, base);
		}
		if (api.equals("crbt/open") || api.equals("user/member/open") || api.equals("song/open")
				|| api.equals("pay/member/transfer"))
			return purchase(user, api, fields, null, base);
		return result("999999", "不支持的请求", "");
	}

	/** A purchase: unpaid unless setPaid(true); paid, it takes effect on the user's data. */
	private String purchase(JsonObject user, String api, Map<String, List<String>> fields, JsonObject product, String base) {
		if (!paid)
			return result(UNPAID, "支付未完成，订购未生效", "");
		if (api.equals("crbt/order") || api.equals("crbt/present")) {
			JsonObject owner = api.equals("crbt/order") ? user : userBy("msisdn", first(fields, "receivemdn"));
			if (owner == null)
				return result("100002", "号码不存在", "");
			if (indexOf(owner.getAsJsonArray("box"), str(product, "musicId")) < 0)
				owner.getAsJsonArray("box").add(str(product, "musicId"));
		} else if (api.endsWith("downlink")) {
			return result(OK, "成功", leaf("downUrl", base + "/listen/" + str(product, "musicId") + ".wav"));
		} else if (api.equals("crbt/open")) {
			user.addProperty("crbtOpen", true);
		} else if (api.equals("user/member/open")) {
			user.addProperty("memLevel", "3");
		} else if (api.equals("song/open")) {
			user.addProperty("songMonth", first(fields, "type"));
		} else if (api.equals("cp/open")) {
			user.getAsJsonArray("cpServices").add(str(product, "serviceId"));
		}
		return result(OK, "成功", "");
	}

	private String search(Map<String, List<String>> fields, String base) {
		String key = decode(first(fields, "key"));
		String keyType = decode(first(fields, "keyType"));
		int page = Integer.parseInt(first(fields, "pageNumber"));
		int perPage = Integer.parseInt(first(fields, "numberPerPage"));
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray("music")) {
			JsonObject m = e.getAsJsonObject();
			boolean bySinger = str(m, "singerName").contains(key), bySong = str(m, "songName").contains(key);
			if ("1".equals(keyType) ? bySinger : "2".equals(keyType) ? bySong : bySinger || bySong)
				found.add(m);
		}
		StringBuilder out = new StringBuilder(leaf("resCounter", String.valueOf(found.size())));
		for (int i = (page - 1) * perPage; i < Math.min(found.size(), page * perPage); i++)
			out.append(musicInfo(found.get(i), base, false));
		return result(OK, "成功", out.toString());
	}

	/** The user's box; by number, the default tone first. */
	private String tones(JsonObject user, boolean defaultFirst, String base) {
		List<String> ids = new ArrayList<String>();
		for (JsonElement e : user.getAsJsonArray("box"))
			ids.add(e.getAsString());
		if (defaultFirst && ids.remove(str(user, "defaultTone")))
			ids.add(0, str(user, "defaultTone"));
		StringBuilder out = new StringBuilder();
		for (String id : ids) {
			JsonObject m = music(id);
			out.append("<ToneInfo>").append(leaf("toneID", id)).append(leaf("toneName", str(m, "songName")))
					.append(leaf("singerName", str(m, "singerName"))).append(leaf("price", str(m, "price")))
					.append(leaf("toneValidDay", str(m, "crbtValidity")))
					.append(leaf("tonePreListenAddress", base + "/listen/" + id + ".wav"))
					.append(leaf("toneType", "1")).append("</ToneInfo>");
		}
		return out.toString();
	}

	private String musicInfo(JsonObject m, String base, boolean dolby) {
		String id = str(m, "musicId");
		return "<MusicInfo>" + leaf("musicId", id) + leaf("songName", str(m, "songName"))
				+ leaf("singerName", str(m, "singerName")) + leaf("singerId", str(m, "singerId"))
				+ leaf("price", str(m, "price")) + leaf("crbtValidity", str(m, "crbtValidity"))
				+ leaf("albumPicDir", base + "/pic/" + id + ".png")
				+ leaf("crbtListenDir", base + "/listen/" + id + ".wav")
				+ (dolby ? leaf("hasDolby", m.getAsJsonObject("songPrices").has("020022") ? "1" : "0") : "")
				+ "</MusicInfo>";
	}

	private static String bizInfo(String musicId, String bizType, String resource, String price) {
		return "<BizInfo>" + leaf("bizCode", resource + musicId.substring(musicId.length() - 6)) + leaf("bizType", bizType)
				+ leaf("originalPrice", price) + leaf("salePrice", "00".equals(bizType) ? "0" : price)
				+ leaf("resource", resource) + "</BizInfo>";
	}

	private JsonObject service(String serviceId) {
		for (JsonElement e : data.getAsJsonArray("cpServices")) {
			if (str(e.getAsJsonObject(), "serviceId").equals(serviceId))
				return e.getAsJsonObject();
		}
		return null;
	}

	private static int indexOf(JsonArray array, String value) {
		for (int i = 0; i < array.size(); i++) {
			if (array.get(i).getAsString().equals(value))
				return i;
		}
		return -1;
	}

	private static String result(String code, String msg, String body) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>" + leaf("resCode", code) + leaf("resMsg", msg)
				+ body + "</response>";
	}

	private static String leaf(String name, String text) {
		return "<" + name + ">" + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + name + ">";
	}

	private static String unescape(String text) {
		return text.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
	}

	private static String first(Map<String, List<String>> fields, String name) {
		List<String> values = fields.get(name);
		return values == null ? null : values.get(0);
	}

	private static String str(JsonObject o, String name) {
		return o.has(name) ? o.get(name).getAsString() : "";
	}

	private static String decode(String text) {
		try {
			return text == null ? "" : URLDecoder.decode(text, "UTF-8");
		} catch (IOException e) {
			return text;
		}
	}

	/** One second of a tone whose pitch comes from the music id: 8 kHz, 8-bit, mono WAV. */
	private static byte[] tone(String musicId) {
		int n = 8000;
		double freq = 440 + Math.abs(musicId.hashCode() % 440);
		byte[] wav = new byte[44 + n];
		ByteBuffer b = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
				.putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
				.put("data".getBytes()).putInt(n);
		for (int i = 0; i < n; i++)
			wav[44 + i] = (byte) (128 + (int) (60 * Math.sin(2 * Math.PI * freq * i / 8000)));
		return wav;
	}

	/** A cover in one colour that comes from the music id. */
	private static byte[] picture(String musicId) {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = image.getGraphics();
		g.setColor(new Color(Color.HSBtoRGB((musicId.hashCode() & 0xff) / 255f, 0.6f, 0.8f)));
		g.fillRect(0, 0, 64, 64);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
