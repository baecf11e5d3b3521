/*
 * Talks to a remote music service: each request method builds a small XML body, wraps it with
 * buildRequestXml, sends it through postRequest, and hands the response stream to a matching
 * pull-parser that fills a result model object. postRequest picks its Authorization header from
 * shared state: a token saved in SharedPreferences, or else the device IMSI reported by
 * DeviceInfo. A token written with saveToken changes the header on every later request, and
 * getToken, hasToken and the flag getters read the same preference file through getPrefs.
 * queryPolicy can also answer without any network call, returning only an AuthMode, when there is
 * no SIM or no usable connection. sendOrderSms sends an order as a text message instead of an HTTP
 * request.
 */
package com.cmsc.cmmusic.common;

import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.telephony.SmsManager;

import com.cmsc.cmmusic.common.model.AccountInfo;
import com.cmsc.cmmusic.common.model.AccountResult;
import com.cmsc.cmmusic.common.model.AuthMode;
import com.cmsc.cmmusic.common.model.BalanceResult;
import com.cmsc.cmmusic.common.model.BaseResult;
import com.cmsc.cmmusic.common.model.BizInfo;
import com.cmsc.cmmusic.common.model.ClubUserInfo;
import com.cmsc.cmmusic.common.model.CrbtCheckResult;
import com.cmsc.cmmusic.common.model.DownlinkResult;
import com.cmsc.cmmusic.common.model.IdentityResult;
import com.cmsc.cmmusic.common.model.MemberInfo;
import com.cmsc.cmmusic.common.model.MemberResult;
import com.cmsc.cmmusic.common.model.MusicInfo;
import com.cmsc.cmmusic.common.model.MusicListResult;
import com.cmsc.cmmusic.common.model.PaymentUserInfo;
import com.cmsc.cmmusic.common.model.PolicyResult;
import com.cmsc.cmmusic.common.model.PolicyType;
import com.cmsc.cmmusic.common.model.SongMonthResult;
import com.cmsc.cmmusic.common.model.RegisterCheckResult;
import com.cmsc.cmmusic.common.model.SearchResult;
import com.cmsc.cmmusic.common.model.SongMonthInfo;
import com.cmsc.cmmusic.common.model.TokenResult;
import com.cmsc.cmmusic.common.model.UserResult;
import com.cmsc.cmmusic.init.DeviceInfo;
import com.cmsc.cmmusic.init.NetworkUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Nearly every member is static, so the shared instance returned by getInstance carries no state
 * of its own; all persistent state lives in SharedPreferences.
 */
public class MusicApi {

	/**
	 * Created lazily by getInstance on its first call and reused after that.
	 */
	private static MusicApi instance;

	/**
	 * Returns the single shared instance, creating it the first time instance is still null.
	 */
	public static MusicApi getInstance() {
		if (instance == null) {
			instance = new MusicApi();
		}
		return instance;
	}

	/**
	 * Turns a price given in hundredths into a display string by dividing by 100. Only the exact
	 * string "0" takes the free branch, so "00" goes through the arithmetic and becomes "0.0 元". A
	 * non-numeric price makes Float.valueOf throw NumberFormatException.
	 */
	static String formatPrice(String price) {
		if ("0".equals(price)) {
			// 免费
			return "\u514d\u8d39";
		} else {
			// Worked example: "1999" parses to 1999.0, the division gives 19.99, and the result is
			// "19.99 元". "100" gives "1.0 元", because Float.toString always keeps at least one
			// decimal digit.
			Float p = Float.valueOf(price);
			p = p / 100;
			return p.toString() + " 元";
		}
	}

	/**
	 * Stores the session token that postRequest and queryPolicy read back through getToken and
	 * hasToken. Saving an empty string has the same effect as having no token, since hasToken only
	 * checks the length.
	 */
	static void saveToken(Context ctx, String token) {
		SharedPreferences prefs = getPrefs(ctx);
		if (prefs != null) {
			Editor edit = prefs.edit();
			edit.putString(KEY_TOKEN, token);
			// commit writes synchronously before returning, so a postRequest issued right after
			// this call already sees the new token.
			edit.commit();
		}
	}

	/**
	 * Persists a boolean flag under KEY_CHECK_STATE, which isCheckState reads back with a default
	 * of false.
	 */
	public static void saveCheckState(Context ctx, boolean state) {
		SharedPreferences prefs = getPrefs(ctx);
		if (prefs != null) {
			Editor edit = prefs.edit();
			edit.putBoolean(KEY_CHECK_STATE, state);
			edit.commit();
		}
	}

	/**
	 * Persists the first-use flag that isFirstUse reads. Until this has been called once,
	 * isFirstUse reports true.
	 */
	public static void saveFirstUse(Context ctx, boolean state) {
		SharedPreferences prefs = getPrefs(ctx);
		if (prefs != null) {
			Editor edit = prefs.edit();
			edit.putBoolean(KEY_FIRST_USE, state);
			edit.commit();
		}
	}

	/**
	 * Returns false both when the key was never stored and when no preferences object is
	 * available.
	 */
	public static boolean isCheckState(Context ctx) {
		boolean state = false;
		SharedPreferences prefs = getPrefs(ctx);
		if (prefs != null) {
			state = prefs.getBoolean(KEY_CHECK_STATE, false);
		}
		return state;
	}

	/**
	 * The stored default is true, so a fresh install reports first use. The fallback used when
	 * prefs is null is false, so the two "missing" cases give different answers.
	 */
	public static boolean isFirstUse(Context ctx) {
		boolean state = false;
		SharedPreferences prefs = getPrefs(ctx);
		if (prefs != null) {
			state = prefs.getBoolean(KEY_FIRST_USE, true);
		}
		return state;
	}

	/**
	 * Stores a display name under KEY_NAME, replacing any previous value.
	 */
	static void saveName(Context ctx, String name) {
		SharedPreferences prefs = getPrefs(ctx);
		if (prefs != null) {
			Editor edit = prefs.edit();
			edit.putString(KEY_NAME, name);
			edit.commit();
		}
	}

	/**
	 * Returns the saved name, or an empty string when none has been stored.
	 */
	static String getName(Context ctx) {
		String name = "";
		SharedPreferences prefs = getPrefs(ctx);
		if (prefs != null) {
			name = prefs.getString(KEY_NAME, "");
		}
		return name;
	}

	/**
	 * Returns an empty string rather than null when no token is stored, so callers can test length
	 * without a null check.
	 */
	static String getToken(Context ctx) {
		String token = "";
		SharedPreferences prefs = getPrefs(ctx);
		if (prefs != null) {
			token = prefs.getString(KEY_TOKEN, "");
		}
		return token;
	}

	/**
	 * True only for a non-empty stored token. postRequest uses this to choose the token header,
	 * and queryPolicy uses it to allow a network request.
	 */
	static boolean hasToken(Context ctx) {
		return getToken(ctx).length() > 0;
	}

	/**
	 * All keys in this class share one private preference file, named after the application info's
	 * name field, so every helper above reads and writes the same store.
	 */
	private static SharedPreferences getPrefs(Context ctx) {
		return ctx.getSharedPreferences(ctx.getApplicationInfo().name,
				Context.MODE_PRIVATE);
	}

	/**
	 * Wraps caller-built elements in an XML declaration and a request root element. For example,
	 * body "<musicId>7</musicId>" becomes the declaration followed by
	 * "<request><musicId>7</musicId></request>". Values are inserted exactly as the callers
	 * concatenated them.
	 */
	static String buildRequestXml(String body) {
		String xml = "";
		xml += "<?xml version='1.0' encoding='UTF-8'?>";
		xml += "<request>" + body + "</request>";
		return xml;
	}

	static void sendOrderSms(Context ctx, String cmd, String spCode, String bizCode, String biztype) {
		// A missing or empty spCode is replaced by "0000", so the message always keeps its
		// position-based field layout.
		if (spCode == null || spCode.length() == 0) {
			spCode = "0000";
		}
		String msg = "";
		// biztype adds a fifth '@' field only when it is non-empty; otherwise the message ends at
		// bizCode.
		if (biztype != null && biztype.length() != 0) {
			msg = cmd + "@" + DeviceInfo.getAppId(ctx) + "@" + spCode + "@"
					+ bizCode + "@" + biztype;
		} else {
			msg = cmd + "@" + DeviceInfo.getAppId(ctx) + "@" + spCode + "@"
					+ bizCode;
		}

		String dest = "10650000";
		SmsManager smsM = SmsManager.getDefault();
		PendingIntent pi = null;
		smsM.sendTextMessage(dest, null, msg, pi, null);
	}

	/**
	 * Sends body as a UTF-8 POST to address, with 30-second connect and read timeouts, and returns
	 * the response stream only for HTTP 200. Any other status disconnects and returns null, and
	 * every parser here maps a null stream to a null result. Connection and write failures surface
	 * as IOException. The caller owns the returned stream; the parsers close it in their finally
	 * blocks.
	 */
	static InputStream postRequest(Context ctx, String address, String body)
			throws IOException {
		// -Dcmmusic.server=host:port sends every request to that server instead (e.g. a stand-in).
		String server = System.getProperty("cmmusic.server");
		if (server != null) address = address.replaceFirst("//[^/]+/", "//" + server + "/");
		// Content-length must be the byte count, not the character count: each Chinese character
		// takes three bytes in UTF-8.
		byte[] entity = body.getBytes("UTF-8");
		InputStream is = null;

		URL url = new URL(address);// 创建URL对象
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();// 根据URL对象打开链接
		// doOutput has to be enabled before getOutputStream can be used to send the POST body.
		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setConnectTimeout(30 * 1000);// 设置连接超时时间
		conn.setReadTimeout(30 * 1000);// 设置读取超时时间
		conn.setUseCaches(false);// 不使用缓存
		conn.setRequestMethod("POST");
		// Three header variants, checked in this order: a saved token wins even when an IMSI is
		// available; next, a blank IMSI sends an empty IMSI field; otherwise the device IMSI is
		// sent. All three share the same appID, pubKey, netMode, packageName, version and excode
		// fields.
		if (hasToken(ctx)) {
			String authKey = "OEPAUTH realm=\"OEP\",Token=\"" + getToken(ctx)
					+ "\",appID=\"" + DeviceInfo.getAppId(ctx) + "\",pubKey=\""
					+ DeviceInfo.getPubKey(ctx) + "\",netMode=\""
					+ DeviceInfo.getNetMode(ctx) + "\",packageName=\""
					+ DeviceInfo.getPackageName(ctx)
					+ "\",version=\"C3.5\",excode=\""
					+ DeviceInfo.getExcode(ctx) + "\"";
			conn.addRequestProperty("Authorization", authKey);
			// Prints the header fields to standard output for debugging; the request itself is not
			// affected.
			System.out
					.println("===============================================================");
			System.out.println("sign\r\n" + DeviceInfo.getPubKey(ctx) + "\r\n");
			System.out.println("appid\r\n" + DeviceInfo.getAppId(ctx) + "\r\n");
			System.out.println("netmode\r\n" + DeviceInfo.getNetMode(ctx)
					+ "\r\n");
			System.out.println("packagename\r\n"
					+ DeviceInfo.getPackageName(ctx) + "\r\n");
			System.out.println("sdkversion\r\nC3.5\r\n");
			System.out.println("excode\r\n" + DeviceInfo.getExcode(ctx)
					+ "\r\n");
			System.out
					.println("===============================================================");
		} else if (DeviceInfo.getImsi(ctx).trim().length() == 0) {
			// Chosen when there is no token and getImsi trims to an empty string, so the header
			// still carries an IMSI field with an empty value.
			String authKey = "OEPAUTH realm=\"OEP\",IMSI=\"\",appID=\""
					+ DeviceInfo.getAppId(ctx) + "\",pubKey=\""
					+ DeviceInfo.getPubKey(ctx) + "\",netMode=\""
					+ DeviceInfo.getNetMode(ctx) + "\",packageName=\""
					+ DeviceInfo.getPackageName(ctx)
					+ "\",version=\"C3.5\",excode=\""
					+ DeviceInfo.getExcode(ctx) + "\"";
			conn.addRequestProperty("Authorization", authKey);
			System.out
					.println("===============================================================");
			System.out.println("sign\r\n" + DeviceInfo.getPubKey(ctx) + "\r\n");
			System.out.println("appid\r\n" + DeviceInfo.getAppId(ctx) + "\r\n");
			System.out.println("netmode\r\n" + DeviceInfo.getNetMode(ctx)
					+ "\r\n");
			System.out.println("packagename\r\n"
					+ DeviceInfo.getPackageName(ctx) + "\r\n");
			System.out.println("sdkversion\r\nC3.5\r\n");
			System.out.println("excode\r\n" + DeviceInfo.getExcode(ctx)
					+ "\r\n");
			System.out
					.println("===============================================================");
		} else {
			// Chosen when there is no token and an IMSI is present; the IMSI goes into the header
			// in place of the token.
			String authKey = "OEPAUTH realm=\"OEP\",IMSI=\""
					+ DeviceInfo.getImsi(ctx) + "\",appID=\""
					+ DeviceInfo.getAppId(ctx) + "\",pubKey=\""
					+ DeviceInfo.getPubKey(ctx) + "\",netMode=\""
					+ DeviceInfo.getNetMode(ctx) + "\",packageName=\""
					+ DeviceInfo.getPackageName(ctx)
					+ "\",version=\"C3.5\",excode=\""
					+ DeviceInfo.getExcode(ctx) + "\"";
			conn.addRequestProperty("Authorization", authKey);
			System.out
					.println("===============================================================");
			System.out.println("imsi\r\n" + DeviceInfo.getSimImsi(ctx) + "\r\n");
			System.out.println("sign\r\n" + DeviceInfo.getPubKey(ctx) + "\r\n");
			System.out.println("appid\r\n" + DeviceInfo.getAppId(ctx) + "\r\n");
			System.out.println("netmode\r\n" + DeviceInfo.getNetMode(ctx)
					+ "\r\n");
			System.out.println("packagename\r\n"
					+ DeviceInfo.getPackageName(ctx) + "\r\n");
			System.out.println("sdkversion\r\nC3.5\r\n");
			System.out.println("excode\r\n" + DeviceInfo.getExcode(ctx)
					+ "\r\n");
			System.out
					.println("===============================================================");
		}

		// Content-length is set by hand from the UTF-8 byte array computed above, so it matches
		// what is written below.
		conn.setRequestProperty("Content-length", "" + entity.length);
		conn.setRequestProperty("Accept", "*/*");
		conn.setRequestProperty("Content-Type", "*/*");
		conn.setRequestProperty("Connection", "Keep-Alive");
		conn.setRequestProperty("Charset", "UTF-8");
		// The Token header is sent on every request, carrying an empty value when nothing is
		// stored.
		conn.setRequestProperty("Token", getToken(ctx));
		conn.setRequestProperty("excode", DeviceInfo.getExcode(ctx));

		// The body is written and the stream closed before getResponseCode, which completes the
		// exchange and blocks until the status line arrives.
		OutputStream outs = conn.getOutputStream();

		outs.write(entity);
		outs.flush();
		outs.close();
		int responseCode = conn.getResponseCode();
		// For example, a 500 or a redirect status yields null here, not an exception, so callers
		// cannot tell a server refusal apart from an empty reply.
		if (HttpURLConnection.HTTP_OK == responseCode) {
			is = conn.getInputStream();
		} else {
			conn.disconnect();
		}

		return is;
	}

	/**
	 * Searches music by key and returns the parsed page, or null on any failure. Every exception
	 * is caught and printed, so callers see only a null result.
	 */
	public static SearchResult searchMusic(Context ctx, String key,
			String keyType, int pageNumber, int numberPerPage) {
		InputStream is = null;
		SearchResult searchResult = null;
		try {
			String body = "";
			// key is inserted as given, while keyType below is URL-encoded first.
			body += "<key>" + key + "</key>";

			// URLEncoder turns a space into "+" and non-ASCII characters into %XX sequences of
			// their UTF-8 bytes.
			body += "<keyType>" + URLEncoder.encode(keyType, "UTF-8")
					+ "</keyType>";
			body += "<pageNumber>" + pageNumber + "</pageNumber>";
			body += "<numberPerPage>" + numberPerPage + "</numberPerPage>";
			is = postRequest(ctx, "http://203.0.113.10:90/wapServer/1.0/search/music/listbykey",
					buildRequestXml(body));
			// parseSearch returns null when postRequest returned null, which happens for any
			// status other than 200.
			searchResult = parseSearch(is);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return searchResult;
	}

	/**
	 * Looks up music related to musicId; like searchMusic, it catches every exception and returns
	 * null on failure.
	 */
	public static MusicListResult queryMusicByMusic(Context ctx, String musicId) {
		String body = "";
		body += "<musicId>" + musicId + "</musicId>";

		InputStream is = null;
		MusicListResult musicResult = null;
		try {
			is = postRequest(ctx, "http://203.0.113.10:90/wapServer/1.0/search/music/querybymusic",
					buildRequestXml(body));
			musicResult = parseMusicList(is);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return musicResult;
	}

	/**
	 * Posts the phone number and SMS code and returns the parsed token reply. The token is not
	 * stored here; saveToken must be called for later requests to send it.
	 */
	static TokenResult smsLogin(Context ctx, String phoneNum, String smsCode)
			throws IOException, XmlPullParserException {
		String body = "";
		body += "<MSISDN>" + phoneNum + "</MSISDN>";
		body += "<smsCode>" + smsCode + "</smsCode>";
		InputStream is = postRequest(ctx, "http://203.0.113.10:90/wapServer/1.0/crbt/smsLoginAuth",
				buildRequestXml(body));
		return parseToken(is);
	}

	/**
	 * Shared pull-parsing pattern: walk events until END_DOCUMENT, act only on START_TAG, and
	 * compare tag names case-insensitively. Unknown tags are skipped, and a repeated tag
	 * overwrites the earlier value. A null stream gives a null result; parse errors propagate
	 * after the stream is closed.
	 */
	private static TokenResult parseToken(InputStream is) throws IOException,
			XmlPullParserException {
		TokenResult result = null;
		if (is != null) {
			result = new TokenResult();
			try {
				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();
				XmlPullParser pullParser = factory.newPullParser();
				pullParser.setInput(is, "UTF-8");
				int eventType = pullParser.getEventType();
				while (XmlPullParser.END_DOCUMENT != eventType) {
					// getName returns null for text and document events; it is only dereferenced
					// inside the tag cases.
					String localName = pullParser.getName();
					switch (eventType) {
					case XmlPullParser.START_TAG:
						if (localName.equalsIgnoreCase("resCode")) {
							// nextText returns the element's text and leaves the parser on its
							// END_TAG, so the next() call below moves past that element.
							result.setResCode(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("resMsg")) {
							result.setResMsg(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("token")) {
							result.setToken(pullParser.nextText());
						}
						break;
					default:
						break;
					}
					// Advancing at the bottom of the loop makes the START_DOCUMENT event count as
					// the first iteration, where it is ignored.
					eventType = pullParser.next();
				}
			} finally {
				if (is != null)
					try {
						is.close();
					} catch (IOException e) {
					}
			}
		}
		return result;
	}

	/**
	 * Same single-level pattern as parseToken; the identityID tag is stored through setIdentityId.
	 */
	static IdentityResult parseIdentity(InputStream is) throws IOException,
			XmlPullParserException {
		IdentityResult result = null;
		if (is != null) {
			result = new IdentityResult();
			try {
				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();
				XmlPullParser pullParser = factory.newPullParser();
				pullParser.setInput(is, "UTF-8");
				int eventType = pullParser.getEventType();
				while (XmlPullParser.END_DOCUMENT != eventType) {
					String localName = pullParser.getName();
					switch (eventType) {
					case XmlPullParser.START_TAG:
						if (localName.equalsIgnoreCase("resCode")) {
							result.setResCode(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("resMsg")) {
							result.setResMsg(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("identityID")) {
							result.setIdentityId(pullParser.nextText());
						}
						break;
					default:
						break;
					}
					eventType = pullParser.next();
				}
			} finally {
				if (is != null)
					try {
						is.close();
					} catch (IOException e) {
					}
			}
		}
		return result;
	}

	/**
	 * Posts an empty string rather than a request document, so the entity is zero bytes long and
	 * Content-length is "0".
	 */
	static SongMonthResult querySongMonth(Context ctx) throws IOException,
			XmlPullParserException {

		InputStream is = postRequest(ctx, "http://203.0.113.10:90/wapServer/1.0/song/month/query",
				"");
		return parseSongMonth(is);
	}

	/**
	 * Collects SongMonthInfo entries: a start tag opens a fresh object, type and typeDesc fill the
	 * most recently opened one, and the end tag appends it to the list. resCode, resMsg and mobile
	 * are stored on the result directly.
	 */
	private static SongMonthResult parseSongMonth(InputStream is) throws IOException,
			XmlPullParserException {
		SongMonthResult result = null;
		SongMonthInfo songMonthInfo = null;
		if (is != null) {
			result = new SongMonthResult();
			ArrayList<SongMonthInfo> songMonthList = null;
			try {
				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();
				XmlPullParser pullParser = factory.newPullParser();
				pullParser.setInput(is, "UTF-8");

				int eventType = pullParser.getEventType();
				while (XmlPullParser.END_DOCUMENT != eventType) {
					String localName = pullParser.getName();
					switch (eventType) {
					case XmlPullParser.START_TAG:
						if (localName.equalsIgnoreCase("resCode")) {
							result.setResCode(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("resMsg")) {
							result.setResMsg(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("mobile")) {
							result.setMobile(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("SongMonthInfo")) {
							songMonthInfo = new SongMonthInfo();
						} else if (localName.equalsIgnoreCase("type")) {
							songMonthInfo.setType(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("typeDesc")) {
							songMonthInfo.setTypeDesc(pullParser.nextText());
						}
						break;

					case XmlPullParser.END_TAG:
						if (localName.equalsIgnoreCase("SongMonthInfo")) {
							// The list is created and handed to the result on the first completed
							// entry; later adds go into that same list. With no entries,
							// setSongMonthList is never called.
							if (songMonthList == null) {
								songMonthList = new ArrayList<SongMonthInfo>();
								result.setSongMonthList(songMonthList);
							}
							songMonthList.add(songMonthInfo);
						}
						break;
					default:
						break;
					}
					eventType = pullParser.next();
				}
			} finally {
				if (is != null)
					try {
						is.close();
					} catch (IOException e) {
					}
			}
		}
		return result;
	}

	/**
	 * Sends crbtId and returns only resCode and resMsg, via parseBaseResult.
	 */
	static BaseResult deleteCrbtBox(Context ctx, String crbtId)
			throws IOException, XmlPullParserException {

		String body = "";
		body += "<crbtId>" + crbtId + "</crbtId>";
		InputStream is = postRequest(ctx, "http://203.0.113.10:90/wapServer/1.0/crbt/box/delete",
				buildRequestXml(body));
		return parseBaseResult(is);
	}

	/**
	 * Decides how a purchase should be authorised. Without a SIM, it returns a local result with
	 * AuthMode.sms. With CMWAP, a token or a connection, it queries the endpoint that matches
	 * policyType and marks the parsed result AuthMode.net. Otherwise it returns AuthMode.sms for
	 * SDK calls and AuthMode.verifyCode for other calls. A null result means no branch matched
	 * policyType, or the server did not answer with 200.
	 */
	static PolicyResult queryPolicy(Context ctx, String musicId,
			PolicyType policyType, boolean isSDKCall) throws IOException,
			XmlPullParserException {
		PolicyResult result = new PolicyResult();

		// The local result carries only resCode "000000" and an auth mode; no price or business
		// fields are filled in.
		if (!DeviceInfo.hasSim(ctx)) {
			result.setResCode("000000");
			result.setAuthMode(AuthMode.sms);
			return result;
		}
		// Short-circuit order: CMWAP mode is checked first, then a stored token, then general
		// connectivity.
		if("CMWAP".equals(DeviceInfo.getNetMode(ctx))||hasToken(ctx)||NetworkUtil.isOnline(ctx)){
			
			
			// Default body, used as-is by ringback, ringbackOpen, openMember and openSongMonth;
			// other branches replace it.
			String body = "";
			body += "<musicId>" + musicId + "</musicId>";
			InputStream is = null;
			// vibrateRing replaces the body with musicId plus two resource elements.
			if (PolicyType.vibrateRing == policyType) {
				body = "<musicId>" + musicId + "</musicId><resource>"
						+ "000018" + "</resource>"+"<resource>"+"999992"+"</resource>";
				is = postRequest(ctx, "http://203.0.113.10:90/wapServer/1.0/ring/policy",
						buildRequestXml(body));
			} else if (PolicyType.fullSong == policyType) {
				// fullSong sends musicId with three resource elements to the song policy endpoint.
				body = "<musicId>" + musicId + "</musicId><resource>"
						+ "000009" + "</resource><resource>"
						+ "020007" + "</resource>"
						+ "<resource>" + "020022"
						+ "</resource>";
				is = postRequest(ctx, "http://203.0.113.10:90/wapServer/1.0/song/policy",
						buildRequestXml(body));
			} else if (PolicyType.ringback == policyType) {
				is = postRequest(ctx, "http://203.0.113.10:90/wapServer/1.0/crbt/info", buildRequestXml(body));
			} else if (PolicyType.ringbackOpen == policyType) {
				is = postRequest(ctx, "http://203.0.113.10:90/wapServer/1.0/crbt/open/check",
						buildRequestXml(body));
			} else if (PolicyType.openMember == policyType) {
				is = postRequest(ctx, "http://203.0.113.10:90/wapServer/1.0/user/member/query",
						buildRequestXml(body));
			} else if (PolicyType.openSongMonth == policyType) {
				is = postRequest(ctx, "http://203.0.113.10:90/wapServer/1.0/song/month/query",
						buildRequestXml(body));
			} else if (PolicyType.openCPMonth == policyType) {
				// openCPMonth sends the musicId argument inside a serviceId element to the cp
				// query endpoint.
				body = "<serviceId>" + musicId + "</serviceId>";
				is = postRequest(ctx, "http://203.0.113.10:90/wapServer/1.0/cp/query", buildRequestXml(body));
			} else if (PolicyType.cpFullSong == policyType) {
				// cpFullSong builds the same body and calls the same endpoint as fullSong.
				body = "<musicId>" + musicId + "</musicId><resource>"
						+ "000009" + "</resource><resource>"
						+ "020007" + "</resource>"
						+ "<resource>" + "020022"
						+ "</resource>";
				is = postRequest(ctx, "http://203.0.113.10:90/wapServer/1.0/song/policy",
						buildRequestXml(body));
			} else if (PolicyType.cpVibrateRing == policyType) {
				// cpVibrateRing builds the same body and calls the same endpoint as vibrateRing.
				body = "<musicId>" + musicId + "</musicId><resource>"
						+ "000018" + "</resource>"+"<resource>"+"999992"+"</resource>";
				is = postRequest(ctx, "http://203.0.113.10:90/wapServer/1.0/ring/policy",
						buildRequestXml(body));
			}
			// Returning null here, rather than the empty result from above, is the only way a
			// caller learns that no request succeeded.
			if (is == null) {
				return null;
			}
			// parsePolicy receives a non-null stream here, so it returns a fresh result that
			// replaces the one created at the start; only AuthMode.net is added afterwards.
			result = parsePolicy(is);
			result.setAuthMode(AuthMode.net);
		}else{
			// Offline path: SDK callers get sms, other callers get verifyCode, and both get
			// resCode "000000".
			if(isSDKCall){
				result.setResCode("000000");
				result.setAuthMode(AuthMode.sms);
			}else{
				result.setResCode("000000");
				result.setAuthMode(AuthMode.verifyCode);
			}
		}
		
		
		return result;
	}

	/**
	 * Parses a policy reply that can mix top-level fields with BizInfo, MusicInfo, ClubUserInfo
	 * and SongMonthInfo blocks. Each block opens a new object at its start tag and is attached at
	 * its end tag: BizInfo, ClubUserInfo and SongMonthInfo are appended to lazily created lists,
	 * while only the last MusicInfo is kept.
	 */
	private static PolicyResult parsePolicy(InputStream is) throws IOException,
			XmlPullParserException {
		PolicyResult result = null;
		BizInfo bizInfo = null;
		MusicInfo musicInfo = null;
		ClubUserInfo clubUserInfo = null;
		SongMonthInfo songMonthInfo = null;
		if (is != null) {
			result = new PolicyResult();
			ArrayList<BizInfo> bizInfoList = null;
			ArrayList<ClubUserInfo> clubUserList = null;
			ArrayList<SongMonthInfo> songMonthList = null;
			try {
				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();
				XmlPullParser pullParser = factory.newPullParser();
				pullParser.setInput(is, "UTF-8");
				int eventType = pullParser.getEventType();
				while (XmlPullParser.END_DOCUMENT != eventType) {
					String localName = pullParser.getName();
					switch (eventType) {
					case XmlPullParser.START_TAG:

						if (localName.equalsIgnoreCase("resCode")) {
							result.setResCode(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("resMsg")) {
							result.setResMsg(pullParser.nextText());

						} else if (localName.equalsIgnoreCase("mobile")) {
							result.setMobile(pullParser.nextText());

						}

						else if (localName.equalsIgnoreCase("BizInfo")) {
							// bizInfo is never reset after its end tag, so it keeps pointing at
							// the last BizInfo opened and later child tags go to that object.
							bizInfo = new BizInfo();
						} else if (localName.equalsIgnoreCase("bizCode")) {
							bizInfo.setBizCode(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("bizType")) {
							bizInfo.setBizType(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("originalPrice")) {
							bizInfo.setOriginalPrice(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("salePrice")) {
							bizInfo.setSalePrice(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("description")) {
							// description is routed by history, not nesting: once any BizInfo has
							// been opened, every later description goes to it. For example, a
							// top-level description that follows a closed BizInfo is stored on
							// that BizInfo, not on the result.
							if (bizInfo != null)
								bizInfo.setDescription(pullParser.nextText());
							else
								result.setDescription(pullParser.nextText());
						}

						else if (localName.equalsIgnoreCase("resource")) {
							// resource values are stored on the current BizInfo, and a repeated
							// resource replaces the earlier value.
							bizInfo.setResource(pullParser.nextText());
						}

						else if (localName.equalsIgnoreCase("MusicInfo")) {
							musicInfo = new MusicInfo();
						} else if (localName.equalsIgnoreCase("songName")) {
							musicInfo.setSongName(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("singerName")) {
							musicInfo.setSingerName(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("price")) {
							// price follows the same rule: it goes to the MusicInfo once one has
							// been opened, and to the result before that.
							if (musicInfo != null)
								musicInfo.setPrice(pullParser.nextText());
							else
								result.setPrice(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("downUrl")) {
							// downUrl, downUrlL, invalidDate and restTimes are always stored on
							// the result, wherever they appear.
							result.setDownUrl(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("downUrlL")) {
							result.setDownUrlL(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("invalidDate")) {
							result.setInvalidDate(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("restTimes")) {
							result.setRestTimes(pullParser.nextText());
						}

						else if (localName.equalsIgnoreCase("crbtValidity")) {
							// crbtValidity goes to the most recently opened MusicInfo.
							musicInfo.setCrbtValidity(pullParser.nextText());
						}

						else if (localName.equalsIgnoreCase("ClubUserInfo")) {
							clubUserInfo = new ClubUserInfo();
						} else if (localName.equalsIgnoreCase("memLevel")) {
							// memLevel and memDesc fill the most recently opened ClubUserInfo.
							clubUserInfo.setMemLevel(pullParser.nextText());
						}

						else if (localName.equalsIgnoreCase("memDesc")) {
							clubUserInfo.setMemDesc(pullParser.nextText());
						}

						else if (localName.equalsIgnoreCase("SongMonthInfo")) {
							songMonthInfo = new SongMonthInfo();
						} else if (localName.equalsIgnoreCase("type")) {
							// type and typeDesc fill the most recently opened SongMonthInfo.
							songMonthInfo.setType(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("typeDesc")) {
							songMonthInfo.setTypeDesc(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("userMonType")) {
							// userMonType and name are stored on the result itself.
							result.setUserMonType(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("name")) {
							result.setName(pullParser.nextText());
						}

						break;

					case XmlPullParser.END_TAG:
						// The end tags decide when an object becomes visible to the caller; an
						// object opened but never closed is not added to any list.
						if (localName.equalsIgnoreCase("BizInfo")) {
							// The first BizInfo creates the list and gives it to the result; later
							// entries are appended to that same list.
							if (bizInfoList == null) {
								bizInfoList = new ArrayList<BizInfo>();
								result.setBizInfoList(bizInfoList);
							}
							bizInfoList.add(bizInfo);
						} else if (localName.equalsIgnoreCase("ClubUserInfo")) {
							if (clubUserList == null) {
								clubUserList = new ArrayList<ClubUserInfo>();
								result.setClubUserList(clubUserList);
							}
							clubUserList.add(clubUserInfo);
						} else if (localName.equalsIgnoreCase("SongMonthInfo")) {
							if (songMonthList == null) {
								songMonthList = new ArrayList<SongMonthInfo>();
								result.setSongMonthList(songMonthList);
							}
							songMonthList.add(songMonthInfo);
						} else if (localName.equalsIgnoreCase("MusicInfo")) {
							// MusicInfo is a single field, so with several MusicInfo blocks the
							// last one closed wins.
							result.setMusicInfo(musicInfo);
						}
						break;
					default:
						break;
					}
					eventType = pullParser.next();
				}
				// After the whole document has been read, passes a summary of the top-level fields
				// and the last BizInfo and MusicInfo to DebugLog under the tag "TAG".
				DebugLog.log("TAG", "resCode:" + result.getResCode()
						+ "\n resMsg:" + result.getResMsg() + "\n mobile:"
						+ result.getMobile() + "\n BizInfo:" + bizInfo
						+ "\nMusicInfo:" + musicInfo + "\ndownUrl:"
						+ result.getDownUrl() + "\ndownUrlL:"
						+ result.getDownUrlL() + "\n invalidDate:"
						+ result.getInvalidDate() + "\nmonthType:"
						+ result.getUserMonType() + "\n");
				// Logs every collected BizInfo, not just the last one shown in the summary above.
				if (bizInfoList != null && bizInfoList.size() > 0) {
					for (BizInfo info : bizInfoList) {
						DebugLog.log("TAG", info.toString());
					}
				}
				if (musicInfo != null) {
					DebugLog.log("TAG", musicInfo.toString());
				}
			} finally {
				if (is != null)
					try {
						is.close();
					} catch (IOException e) {
					}
			}
		}
		return result;
	}

	/**
	 * Sends the recipient number in receivemdn together with musicId, and reads back only resCode
	 * and resMsg.
	 */
	static BaseResult presentCrbt(Context ctx, String phoneNum, String musicId)
			throws IOException, XmlPullParserException {
		String body = "<receivemdn>" + phoneNum + "</receivemdn>";
		body += "<musicId>" + musicId + "</musicId>";
		InputStream is = postRequest(ctx, "http://203.0.113.10:90/wapServer/1.0/crbt/present",
				buildRequestXml(body));
		BaseResult result = parseBaseResult(is);
		return result;
	}

	/**
	 * Single-level parse that reads balance and tradeNum next to resCode and resMsg.
	 */
	static BalanceResult parseBalance(InputStream is) throws IOException,
			XmlPullParserException {
		BalanceResult result = null;
		if (is != null) {
			result = new BalanceResult();
			try {
				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();
				XmlPullParser pullParser = factory.newPullParser();
				pullParser.setInput(is, "UTF-8");
				int eventType = pullParser.getEventType();
				while (XmlPullParser.END_DOCUMENT != eventType) {
					String localName = pullParser.getName();
					switch (eventType) {
					case XmlPullParser.START_TAG:
						if (localName.equalsIgnoreCase("resCode")) {
							result.setResCode(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("resMsg")) {
							result.setResMsg(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("balance")) {
							result.setBalance(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("tradeNum")) {
							result.setTradeNum(pullParser.nextText());
						}
						break;
					default:
						break;
					}
					eventType = pullParser.next();
				}
			} finally {
				if (is != null)
					try {
						is.close();
					} catch (IOException e) {
					}
			}
		}
		return result;
	}

	/**
	 * Builds the search result: resCounter is stored on the result, and each MusicInfo block
	 * collects its child fields and is appended at its end tag. The finally block here catches any
	 * Exception on close, not only IOException.
	 */
	private static SearchResult parseSearch(InputStream is) throws IOException,
			XmlPullParserException {
		SearchResult result = null;
		MusicInfo musicInfo = null;
		if (is != null) {
			result = new SearchResult();
			ArrayList<MusicInfo> musicInfoList = null;
			try {
				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();
				XmlPullParser pullParser = factory.newPullParser();
				pullParser.setInput(is, "UTF-8");

				int eventType = pullParser.getEventType();
				while (XmlPullParser.END_DOCUMENT != eventType) {
					String localName = pullParser.getName();
					switch (eventType) {
					case XmlPullParser.START_TAG:
						if (localName.equalsIgnoreCase("resCode")) {
							result.setResCode(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("resMsg")) {
							result.setResMsg(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("resCounter")) {
							result.setResCounter(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("MusicInfo")) {
							// Field tags are applied to the most recently opened MusicInfo, which
							// is replaced when the next MusicInfo start tag arrives.
							musicInfo = new MusicInfo();
						} else if (localName.equalsIgnoreCase("musicId")) {
							musicInfo.setMusicId(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("count")) {
							musicInfo.setCount(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("crbtValidity")) {
							musicInfo.setCrbtValidity(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("price")) {
							musicInfo.setPrice(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("songName")) {
							musicInfo.setSongName(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("singerName")) {
							musicInfo.setSingerName(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("singerId")) {
							musicInfo.setSingerId(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("ringValidity")) {
							musicInfo.setRingValidity(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("songValidity")) {
							musicInfo.setSongValidity(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("albumPicDir")) {
							musicInfo.setAlbumPicDir(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("singerPicDir")) {
							musicInfo.setSingerPicDir(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("crbtListenDir")) {
							musicInfo.setCrbtListenDir(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("ringListenDir")) {
							musicInfo.setRingListenDir(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("songListenDir")) {
							musicInfo.setSongListenDir(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("lrcDir")) {
							musicInfo.setLrcDir(pullParser.nextText());
						}
						break;

					case XmlPullParser.END_TAG:
						if (localName.equalsIgnoreCase("MusicInfo")) {
							// The list is created on the first completed MusicInfo; with no
							// matches, setMusicInfoList is never called.
							if (musicInfoList == null) {
								musicInfoList = new ArrayList<MusicInfo>();
								result.setMusicInfoList(musicInfoList);
							}
							musicInfoList.add(musicInfo);
						}
						break;
					default:
						break;
					}
					eventType = pullParser.next();
				}
			} finally {
				if (is != null)
					try {
						is.close();
					} catch (Exception e) {
					}
			}
		}
		return result;
	}

	/**
	 * Same MusicInfo fields as parseSearch plus hasDolby. Completed entries go through
	 * result.addMusicInfo rather than a list built here, and resCounter is not read.
	 */
	static MusicListResult parseMusicList(InputStream is)
			throws IOException, XmlPullParserException {
		MusicListResult result = null;
		MusicInfo musicInfo = null;
		if (is != null) {
			result = new MusicListResult();
			try {
				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();
				XmlPullParser pullParser = factory.newPullParser();
				pullParser.setInput(is, "UTF-8");

				int eventType = pullParser.getEventType();
				while (XmlPullParser.END_DOCUMENT != eventType) {
					String localName = pullParser.getName();
					switch (eventType) {
					case XmlPullParser.START_TAG:
						if (localName.equalsIgnoreCase("resCode")) {
							result.setResCode(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("resMsg")) {
							result.setResMsg(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("MusicInfo")) {
							musicInfo = new MusicInfo();
						} else if (localName.equalsIgnoreCase("musicId")) {
							musicInfo.setMusicId(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("count")) {
							musicInfo.setCount(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("crbtValidity")) {
							musicInfo.setCrbtValidity(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("price")) {
							musicInfo.setPrice(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("songName")) {
							musicInfo.setSongName(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("singerName")) {
							musicInfo.setSingerName(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("singerId")) {
							musicInfo.setSingerId(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("ringValidity")) {
							musicInfo.setRingValidity(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("songValidity")) {
							musicInfo.setSongValidity(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("albumPicDir")) {
							musicInfo.setAlbumPicDir(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("singerPicDir")) {
							musicInfo.setSingerPicDir(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("crbtListenDir")) {
							musicInfo.setCrbtListenDir(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("ringListenDir")) {
							musicInfo.setRingListenDir(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("songListenDir")) {
							musicInfo.setSongListenDir(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("lrcDir")) {
							musicInfo.setLrcDir(pullParser.nextText());
						} 
						else if (localName.equalsIgnoreCase("hasDolby")) {
							musicInfo.setHasDolby(pullParser.nextText());
						}
						break;

					case XmlPullParser.END_TAG:
						if (localName.equalsIgnoreCase("MusicInfo")) {
							// Each MusicInfo end tag adds the current object, so N MusicInfo
							// blocks produce N calls.
							result.addMusicInfo(musicInfo);
						}
						break;
					default:
						break;
					}
					eventType = pullParser.next();
				}
			} finally {
				if (is != null)
					try {
						is.close();
					} catch (IOException e) {
					}
			}
		}
		return result;
	}

	/**
	 * Reads mobile next to resCode and resMsg, and collects ClubUserInfo blocks with memLevel and
	 * memDesc into a list that is created when the first block closes.
	 */
	private static MemberResult parseMember(InputStream is) throws IOException,
			XmlPullParserException {
		MemberResult result = null;
		ClubUserInfo clubUserInfo = null;
		if (is != null) {
			result = new MemberResult();
			ArrayList<ClubUserInfo> clubUserList = null;
			try {
				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();
				XmlPullParser pullParser = factory.newPullParser();
				pullParser.setInput(is, "UTF-8");

				int eventType = pullParser.getEventType();
				while (XmlPullParser.END_DOCUMENT != eventType) {
					String localName = pullParser.getName();
					switch (eventType) {
					case XmlPullParser.START_TAG:
						if (localName.equalsIgnoreCase("resCode")) {
							result.setResCode(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("resMsg")) {
							result.setResMsg(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("mobile")) {
							result.setMobile(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("ClubUserInfo")) {
							clubUserInfo = new ClubUserInfo();
						} else if (localName.equalsIgnoreCase("memLevel")) {
							clubUserInfo.setMemLevel(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("memDesc")) {
							clubUserInfo.setMemDesc(pullParser.nextText());
						}
						break;

					case XmlPullParser.END_TAG:
						if (localName.equalsIgnoreCase("ClubUserInfo")) {

							if (clubUserList == null) {
								clubUserList = new ArrayList<ClubUserInfo>();
								result.setClubUserList(clubUserList);

							}
							clubUserList.add(clubUserInfo);
						}
						break;
					default:
						break;
					}
					eventType = pullParser.next();
				}
			} finally {
				if (is != null)
					try {
						is.close();
					} catch (IOException e) {
					}
			}
		}
		return result;
	}

	/**
	 * Reads only resCode and resMsg and ignores every other tag. Most action endpoints in this
	 * class use it for their replies.
	 */
	static BaseResult parseBaseResult(InputStream is)
			throws IOException, XmlPullParserException {
		BaseResult result = null;
		if (is != null) {
			result = new BaseResult();
			try {
				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();
				XmlPullParser pullParser = factory.newPullParser();
				pullParser.setInput(is, "UTF-8");
				int eventType = pullParser.getEventType();
				while (XmlPullParser.END_DOCUMENT != eventType) {
					String localName = pullParser.getName();
					switch (eventType) {
					case XmlPullParser.START_TAG:

						if (localName.equalsIgnoreCase("resCode")) {

							result.setResCode(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("resMsg")) {
							result.setResMsg(pullParser.nextText());

						}

						break;

					default:
						break;
					}
					eventType = pullParser.next();
				}
			} finally {
				if (is != null)
					try {
						is.close();
					} catch (IOException e) {
					}
			}
		}
		return result;

	}

	/**
	 * Requests a validation code for phoneNum; validType is always sent as 1.
	 */
	static BaseResult getValidateCode(Context ctx, String phoneNum)
			throws IOException, XmlPullParserException {
		String body = "<MSISDN>" + phoneNum + "</MSISDN>";
		body += "<validType>1</validType>";
		InputStream is = postRequest(ctx, "http://203.0.113.10:90/wapServer/1.0/crbt/getValidateCode",
				buildRequestXml(body));
		return parseBaseResult(is);
	}

	/**
	 * Posts an empty string, not a request document, so no XML is sent; the reply is read by
	 * parseBaseResult.
	 */
	static BaseResult openCrbt(Context ctx) throws IOException,
			XmlPullParserException {

		InputStream is = null;
		String body = "";

		is = postRequest(ctx, "http://203.0.113.10:90/wapServer/1.0/crbt/open", body);

		BaseResult result = parseBaseResult(is);

		if (result != null)
			result.toString();
		return result;
	}

	/**
	 * Sends the type argument as a type element to the member-open endpoint.
	 */
	static BaseResult openMember(Context ctx, String type) throws IOException,
			XmlPullParserException {
		String body = "<type>" + type + "</type>";
		InputStream is = postRequest(ctx, "http://203.0.113.10:90/wapServer/1.0/user/member/open",
				buildRequestXml(body));
		BaseResult result = parseBaseResult(is);

		return result;
	}

	/**
	 * Same request shape as openMember, sent to the song-open endpoint.
	 */
	static BaseResult openSong(Context ctx, String type) throws IOException,
			XmlPullParserException {
		String body = "<type>" + type + "</type>";
		InputStream is = postRequest(ctx, "http://203.0.113.10:90/wapServer/1.0/song/open",
				buildRequestXml(body));
		BaseResult result = parseBaseResult(is);

		return result;
	}

	/**
	 * Sends serviceId to the cp-open endpoint, the same element name queryPolicy uses for
	 * openCPMonth.
	 */
	static BaseResult openCp(Context ctx, String serviceId) throws IOException,
			XmlPullParserException {
		String body = "<serviceId>" + serviceId + "</serviceId>";
		InputStream is = postRequest(ctx, "http://203.0.113.10:90/wapServer/1.0/cp/open",
				buildRequestXml(body));
		BaseResult result = parseBaseResult(is);

		return result;
	}

	/**
	 * Sends musicId to the order endpoint and returns resCode and resMsg.
	 */
	static BaseResult orderCrbt(Context ctx, String musicId) throws IOException,
			XmlPullParserException {
		String body = "<musicId>" + musicId + "</musicId>";
		InputStream is = postRequest(ctx, "http://203.0.113.10:90/wapServer/1.0/crbt/order",
				buildRequestXml(body));
		BaseResult result = parseBaseResult(is);

		if (result != null)
			result.toString();

		return result;

	}

	/**
	 * Posts an empty body, so the user is identified only by the Authorization and Token headers
	 * that postRequest adds.
	 */
	static UserResult queryUser(Context ctx) throws IOException,
			XmlPullParserException {

		InputStream is = postRequest(ctx, "http://203.0.113.10:90/wapServer/1.0/user/query",
				"");
		UserResult result = parseUser(is);

		if (result != null)
			result.toString();

		return result;

	}

	/**
	 * Fills one MemberInfo from a UserInfo block and attaches it at the block's end tag; if
	 * several UserInfo blocks appear, the last one wins.
	 */
	private static UserResult parseUser(InputStream is) throws IOException,
			XmlPullParserException {
		UserResult result = null;
		MemberInfo memberInfo = null;
		if (is != null) {
			result = new UserResult();
			try {
				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();
				XmlPullParser pullParser = factory.newPullParser();
				pullParser.setInput(is, "UTF-8");

				int eventType = pullParser.getEventType();
				while (XmlPullParser.END_DOCUMENT != eventType) {
					String localName = pullParser.getName();
					switch (eventType) {
					case XmlPullParser.START_TAG:
						if (localName.equalsIgnoreCase("resCode")) {
							result.setResCode(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("resMsg")) {
							result.setResMsg(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("UserInfo")) {
							// Child tags such as uid and username are written to the current
							// MemberInfo.
							memberInfo = new MemberInfo();
						} else if (localName.equalsIgnoreCase("uid")) {
							memberInfo.setUid(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("username")) {
							memberInfo.setUsername(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("memLevel")) {
							memberInfo.setMemLevel(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("email")) {
							memberInfo.setEmail(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("imageUrl")) {
							memberInfo.setImageUrl(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("imageUrl2")) {
							memberInfo.setImageUrl2(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("imageUrl3")) {
							memberInfo.setImageUrl3(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("spaceUrl")) {
							memberInfo.setSpaceUrl(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("mbUrl")) {
							memberInfo.setMbUrl(pullParser.nextText());
						}
						break;

					case XmlPullParser.END_TAG:
						if (localName.equalsIgnoreCase("UserInfo")) {

							result.setUserInfo(memberInfo);

						}
						break;
					default:
						break;
					}
					eventType = pullParser.next();
				}
			} finally {
				if (is != null)
					try {
						is.close();
					} catch (IOException e) {
					}
			}
		}
		return result;
	}

	/**
	 * The four elements are sent in a fixed order, and the bizType argument goes into an element
	 * spelled biztype.
	 */
	static DownlinkResult requestSongDownlink(Context ctx, String musicId,
			String bizCode, String bizType, String codeRate) throws IOException,
			XmlPullParserException {

		String body = "<musicId>" + musicId + "</musicId>";
		body += "<bizCode>" + bizCode + "</bizCode>";
		body += "<biztype>" + bizType + "</biztype>";
		body += "<codeRate>" + codeRate + "</codeRate>";
		InputStream is = postRequest(ctx, "http://203.0.113.10:90/wapServer/1.0/song/downlink",
				buildRequestXml(body));
		DownlinkResult result = parseDownlink(is);

		return result;
	}

	/**
	 * Same body as requestSongDownlink, posted to the ring downlink endpoint.
	 */
	static DownlinkResult requestRingDownlink(Context ctx, String musicId,
			String bizCode, String bizType, String codeRate) throws IOException,
			XmlPullParserException {

		String body = "<musicId>" + musicId + "</musicId>";
		body += "<bizCode>" + bizCode + "</bizCode>";
		body += "<biztype>" + bizType + "</biztype>";
		body += "<codeRate>" + codeRate + "</codeRate>";
		InputStream is = postRequest(ctx, "http://203.0.113.10:90/wapServer/1.0/ring/downlink",
				buildRequestXml(body));
		DownlinkResult result = parseDownlink(is);

		return result;
	}

	/**
	 * Sends only musicId and codeRate, with no business code or type.
	 */
	static DownlinkResult requestTimesDownlink(Context ctx, String musicId,
			String codeRate) throws IOException, XmlPullParserException {

		String body = "<musicId>" + musicId + "</musicId>";
		body += "<codeRate>" + codeRate + "</codeRate>";
		InputStream is = postRequest(ctx, "http://203.0.113.10:90/wapServer/1.0/cp/timesdownlink",
				buildRequestXml(body));
		DownlinkResult result = parseDownlink(is);

		return result;
	}

	/**
	 * Same body as requestTimesDownlink, posted to the timer downlink endpoint.
	 */
	static DownlinkResult requestTimerDownlink(Context ctx, String musicId,
			String codeRate) throws IOException, XmlPullParserException {

		String body = "<musicId>" + musicId + "</musicId>";
		body += "<codeRate>" + codeRate + "</codeRate>";
		InputStream is = postRequest(ctx, "http://203.0.113.10:90/wapServer/1.0/cp/timerdownlink",
				buildRequestXml(body));
		DownlinkResult result = parseDownlink(is);

		return result;
	}

	/**
	 * Reads downUrl together with resCode and resMsg; with several downUrl tags, the last one is
	 * kept.
	 */
	private static DownlinkResult parseDownlink(InputStream is)
			throws IOException, XmlPullParserException {
		DownlinkResult result = null;
		if (is != null) {
			result = new DownlinkResult();
			try {
				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();
				XmlPullParser pullParser = factory.newPullParser();
				pullParser.setInput(is, "UTF-8");
				int eventType = pullParser.getEventType();
				while (XmlPullParser.END_DOCUMENT != eventType) {
					String localName = pullParser.getName();
					switch (eventType) {
					case XmlPullParser.START_TAG:

						if (localName.equalsIgnoreCase("resCode")) {
							result.setResCode(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("resMsg")) {
							result.setResMsg(pullParser.nextText());

						} else if (localName.equalsIgnoreCase("downUrl")) {
							result.setDownUrl(pullParser.nextText());

						}

						break;

					default:
						break;
					}
					eventType = pullParser.next();
				}
			} finally {
				if (is != null)
					try {
						is.close();
					} catch (IOException e) {
					}
			}
		}
		return result;
	}

	/**
	 * Posts to the same endpoint as the ringbackOpen branch of queryPolicy, but sends an MSISDN
	 * element instead of musicId and parses the reply into a CrbtCheckResult.
	 */
	static CrbtCheckResult checkCrbtOpen(Context ctx, String phoneNum)
			throws IOException, XmlPullParserException {
		String body = "";
		body += "<MSISDN>" + phoneNum + "</MSISDN>";

		InputStream is = postRequest(ctx, "http://203.0.113.10:90/wapServer/1.0/crbt/open/check",
				buildRequestXml(body));
		CrbtCheckResult result = parseCrbtCheck(is);
		if (result != null)
			result.toString();

		return result;
	}

	/**
	 * Hits the same endpoint as the openMember policy query, with an empty body, and parses the
	 * reply with parseMember.
	 */
	static MemberResult queryMember(Context ctx) throws IOException,
			XmlPullParserException {

		InputStream is = postRequest(ctx, "http://203.0.113.10:90/wapServer/1.0/user/member/query",
				"");
		MemberResult result = parseMember(is);

		return result;
	}

	/**
	 * Single-level parse that reads price, description and mobile along with resCode and resMsg.
	 */
	private static CrbtCheckResult parseCrbtCheck(InputStream is)
			throws IOException, XmlPullParserException {
		CrbtCheckResult result = null;
		if (is != null) {
			result = new CrbtCheckResult();
			try {
				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();
				XmlPullParser pullParser = factory.newPullParser();
				pullParser.setInput(is, "UTF-8");

				int eventType = pullParser.getEventType();
				while (XmlPullParser.END_DOCUMENT != eventType) {
					String localName = pullParser.getName();
					switch (eventType) {
					case XmlPullParser.START_TAG:
						if (localName.equalsIgnoreCase("resCode")) {
							result.setResCode(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("resMsg")) {
							result.setResMsg(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("price")) {
							result.setPrice(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("description")) {
							result.setDescription(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("mobile")) {
							result.setMobile(pullParser.nextText());
						}
						break;
					default:
						break;
					}
					eventType = pullParser.next();
				}
			} finally {
				if (is != null)
					try {
						is.close();
					} catch (IOException e) {
					}
			}
		}
		return result;
	}

	/**
	 * These key strings select the stored values; renaming one would make existing installs lose
	 * the value saved under the old key.
	 */
	private static final String KEY_TOKEN = "TOKEN";
	private static final String KEY_CHECK_STATE = "CHECKSTATE";
	private static final String KEY_NAME = "NAME";
	private static final String KEY_FIRST_USE = "FIRST_USE";

	/**
	 * Collects AccountInfo blocks into a lazily created list and fills one PaymentUserInfo. That
	 * object is created at a UserInfo start tag, but it is attached to the result only when a
	 * PaymentUserInfo end tag arrives.
	 */
	static AccountResult parseAccount(InputStream is) throws IOException,
			XmlPullParserException {
		AccountResult result = null;
		AccountInfo accountInfo = null;
		PaymentUserInfo paymentUserInfo = null;
		if (is != null) {
			result = new AccountResult();
			ArrayList<AccountInfo> accountInfoList = null;
			try {
				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();
				XmlPullParser pullParser = factory.newPullParser();
				pullParser.setInput(is, "UTF-8");

				int eventType = pullParser.getEventType();
				while (XmlPullParser.END_DOCUMENT != eventType) {
					String localName = pullParser.getName();
					switch (eventType) {
					case XmlPullParser.START_TAG:
						if (localName.equalsIgnoreCase("resCode")) {
							result.setResCode(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("resMsg")) {
							result.setResMsg(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("AccountInfo")) {
							accountInfo = new AccountInfo();
						} else if (localName.equalsIgnoreCase("accountName")) {
							accountInfo.setAccountName(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("accountType")) {
							accountInfo.setAccountType(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("verified")) {
							accountInfo.setVerified(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("createTime")) {
							// createTime goes to the AccountInfo once any AccountInfo has been
							// opened, and to the PaymentUserInfo only before that. For example, a
							// UserInfo that follows a closed AccountInfo has its createTime stored
							// on that AccountInfo.
							if (accountInfo != null)
								accountInfo.setCreateTime(pullParser.nextText());
							else if (paymentUserInfo != null)
								paymentUserInfo.setCreateTime(pullParser
										.nextText());
						} else if (localName.equalsIgnoreCase("updateTime")) {
							// updateTime uses the same precedence as createTime. If neither object
							// exists yet, the value is left unread and skipped.
							if (accountInfo != null)
								accountInfo.setUpdateTime(pullParser.nextText());
							else if (paymentUserInfo != null)
								paymentUserInfo.setUpdateTime(pullParser
										.nextText());
						} else if (localName.equalsIgnoreCase("UserInfo")) {
							paymentUserInfo = new PaymentUserInfo();
						} else if (localName.equalsIgnoreCase("identityID")) {
							// identityID fills the PaymentUserInfo opened by the last UserInfo
							// start tag.
							paymentUserInfo.setIdentityId(pullParser.nextText());
						}
						break;

					case XmlPullParser.END_TAG:
						// Each AccountInfo end tag appends the current object; the first one also
						// creates the list and gives it to the result.
						if (localName.equalsIgnoreCase("AccountInfo")) {
							if (accountInfoList == null) {
								accountInfoList = new ArrayList<AccountInfo>();
								result.setAccountInfoList(accountInfoList);

							}
							accountInfoList.add(accountInfo);
						} else if (localName.equalsIgnoreCase("PaymentUserInfo")) {
							result.setPaymentUserInfo(paymentUserInfo);
						}
						break;
					default:
						break;
					}
					eventType = pullParser.next();
				}
			} finally {
				if (is != null)
					try {
						is.close();
					} catch (IOException e) {
					}
			}
		}
		return result;
	}

	/**
	 * Single-level parse reading isExistent, isVerified, registerMode and mobile. Each value is
	 * stored as the raw text returned by nextText.
	 */
	static RegisterCheckResult parseRegisterCheck(InputStream is)
			throws IOException, XmlPullParserException {
		RegisterCheckResult result = null;
		if (is != null) {
			result = new RegisterCheckResult();

			try {
				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();
				XmlPullParser pullParser = factory.newPullParser();
				pullParser.setInput(is, "UTF-8");

				int eventType = pullParser.getEventType();

				while (XmlPullParser.END_DOCUMENT != eventType) {
					String localName = pullParser.getName();
					switch (eventType) {
					case XmlPullParser.START_TAG:
						if (localName.equalsIgnoreCase("resCode")) {
							result.setResCode(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("resMsg")) {
							result.setResMsg(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("isExistent")) {
							result.setExistent(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("isVerified")) {
							result.setVerified(pullParser.nextText());
						} else if (localName.equalsIgnoreCase("registerMode")) {
							result.setRegisterMode(pullParser.nextText());
						}

						else if (localName.equalsIgnoreCase("mobile")) {
							result.setMobile(pullParser.nextText());
						}
						break;
					default:
						break;
					}
					eventType = pullParser.next();
				}
			} finally {
				if (is != null)
					try {
						is.close();
					} catch (IOException e) {
					}
			}

		}
		return result;
	}

}
