/*
 * Static client calls for the crbt server paths. The blocking methods post XML through
 * MusicApi.postRequest, wrapped by MusicApi.buildRequestXml except in the empty box query. They
 * turn the reply into result objects with an XmlPullParser, and return null when any step throws.
 * The box and phone-number queries share parseBoxStream, pre-listen has its own parser, and
 * setDefaultTone reuses MusicApi.parseBaseResult. The ordering calls hand a Bundle and a numeric
 * request code to CMMusicActivity.launch. startDeleteTone posts a progress runnable on the shared
 * handler before it starts a DeleteToneThread.
 */
package com.cmsc.cmmusic.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import com.cmsc.cmmusic.common.model.BaseResult;
import com.cmsc.cmmusic.common.model.BoxQueryResult;
import com.cmsc.cmmusic.common.model.PreListenResult;
import com.cmsc.cmmusic.common.model.ToneInfo;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class CrbtApi {
	static ProgressDialog progressDialog = null;
	/**
	 * startDeleteTone reuses this handler while it is bound to the calling thread's looper, and
	 * replaces it when a call comes from a thread with a different looper.
	 */
	static Handler handler = null;
	
	/**
	 * 查询彩铃盒
	 */
	public static BoxQueryResult queryBox(Context context) {
		// The box query sends an empty body, and it is not passed through buildRequestXml.
		String requestText = "";
		try {
			String path = "http://203.0.113.10:90/wapServer/1.0/crbt/box/query";
			InputStream is = MusicApi.postRequest(context, path, requestText);
			// Any failure in posting or parsing, including a malformed reply, is caught below and
			// reported as null.
			return parseBoxStream(is);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	private static BoxQueryResult parseBoxStream(InputStream is) 
	throws IOException, XmlPullParserException {
		// A null stream yields null rather than an empty result, so callers get null both when
		// there is no reply and when a call fails.
		if (is == null) {
			return null;
		}
		BoxQueryResult result = new BoxQueryResult();
		// The list is created at the first closing ToneInfo tag, so a reply with no ToneInfo
		// elements never sets a tone list on the result.
		ArrayList<ToneInfo> list = null;
		
		try {
			XmlPullParser pullparser = XmlPullParserFactory.newInstance().newPullParser();
			pullparser.setInput(is, "UTF-8");
			int eventType = pullparser.getEventType();
			ToneInfo toneInfo = null;
			
			while (XmlPullParser.END_DOCUMENT != eventType) {
				// getName is null for text events, but it is only dereferenced in the two tag
				// cases below.
				String name = pullparser.getName();
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// Tag names match case-insensitively. nextText leaves the parser on the
					// element's end tag, which the next() call below steps past, so those end tags
					// never reach the END_TAG case.
					if (name.equalsIgnoreCase("resCode")) 
						result.setResCode(pullparser.nextText());
					else if (name.equalsIgnoreCase("resMsg"))
						result.setResMsg(pullparser.nextText());
					else if (name.equalsIgnoreCase("ToneInfo")) {
						// Each opening ToneInfo starts a fresh object that the following tone
						// fields fill. A tone field that appears before any ToneInfo would find
						// toneInfo null and throw.
						toneInfo = new ToneInfo();
					} else if (name.equalsIgnoreCase("toneID"))
						toneInfo.setToneId(pullparser.nextText());
					else if (name.equalsIgnoreCase("toneName"))
						toneInfo.setToneName(pullparser.nextText());
					else if (name.equalsIgnoreCase("toneNameLetter"))
						toneInfo.setToneNameLetter(pullparser.nextText());
					else if (name.equalsIgnoreCase("singerName"))
						toneInfo.setSingerName(pullparser.nextText());
					else if (name.equalsIgnoreCase("singerNameLetter"))
						toneInfo.setSingerNameLetter(pullparser.nextText());
					else if (name.equalsIgnoreCase("price"))
						toneInfo.setPrice(pullparser.nextText());
					else if (name.equalsIgnoreCase("toneValidDay"))
						toneInfo.setToneValidDay(pullparser.nextText());
					else if (name.equalsIgnoreCase("info"))
						toneInfo.setInfo(pullparser.nextText());
					else if (name.equalsIgnoreCase("tonePreListenAddress"))
						toneInfo.setPreListenAddress(pullparser.nextText());
					else if (name.equalsIgnoreCase("toneType"))
						toneInfo.setToneType(pullparser.nextText());
					break;
				case XmlPullParser.END_TAG:
					if (name.equalsIgnoreCase("ToneInfo")) {
						if (list == null) {
							list = new ArrayList<ToneInfo>();
							result.setToneList(list);
						}
						// Adds the object filled since the last opening ToneInfo tag.
						list.add(toneInfo);
					}
					break;
				}
				eventType = pullparser.next();
			} // end of while loop
		} finally {
			try {
				// The stream is closed whether parsing succeeds or throws. Errors from close are
				// ignored, while parse errors still reach the caller.
				if (is != null) is.close();
			} catch (IOException ioe) {}
		}
		
		return result;
	}
	
	/**
	 * 彩铃试听
	 * @param context activity
	 * @param musicId 试听彩铃Id
	 */
	public static PreListenResult queryPreListen(Context context, String musicId) {
		String path = "http://203.0.113.10:90/wapServer/1.0/crbt/prelisten";
		// musicId is placed between the tags as given, then wrapped into the full request
		// document.
		String requestText = "<musicId>" + musicId + "</musicId>";
		requestText = MusicApi.buildRequestXml(requestText);
		try {
			InputStream is = MusicApi.postRequest(context, path, requestText);
			return parsePreListenStream(is);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 通过彩铃ID彩铃订购
	 */
	public static void startOrderByMusicId(Context context, String musicId, 
			ResultCallback callback) {
		Bundle bundle = new Bundle();
		bundle.putString("MusicId", musicId);
		// The order runs inside CMMusicActivity, which is launched with request code 5, the
		// MusicId extra and the callback.
		CMMusicActivity.launch(context, bundle, 5, callback);
	}
	
	/**
	 * 通过短信发送彩铃Id进行彩铃定制
	 * @param context activity
	 * @param musicId 彩铃Id
	 * @param priority 级别
	 */
	public static void startSmsOrderByMusicId(Context context, String musicId, boolean priority, 
			ResultCallback callback) {
		Bundle bundle = new Bundle();
		bundle.putString("MusicId", musicId);
		bundle.putBoolean("PrioritySMS", priority);
		// This is the same launch path with request code 2, plus the PrioritySMS flag taken from
		// priority.
		CMMusicActivity.launch(context, bundle, 2, callback);
	}
	
	private static PreListenResult parsePreListenStream(InputStream is) 
	throws IOException, XmlPullParserException {
		if (is == null) {
			return null;
		}
		PreListenResult result = new PreListenResult();
		
		try {
			XmlPullParser pullparser = XmlPullParserFactory.newInstance().newPullParser();
			pullparser.setInput(is, "UTF-8");
			int eventType = pullparser.getEventType();
			
			while (XmlPullParser.END_DOCUMENT != eventType) {
				String name = pullparser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// Only these six tags are read and any other element is skipped. A tag missing
					// from the reply leaves its field unset.
					if (name.equalsIgnoreCase("resCode")) 
						result.setResCode(pullparser.nextText());
					else if (name.equalsIgnoreCase("resMsg"))
						result.setResMsg(pullparser.nextText());
					else if (name.equalsIgnoreCase("streamUrl"))
						result.setStreamUrl(pullparser.nextText());
					else if (name.equalsIgnoreCase("price"))
						result.setPrice(pullparser.nextText());
					else if (name.equalsIgnoreCase("invalidDate"))
						result.setInvalidDate(pullparser.nextText());
					else if (name.equalsIgnoreCase("mobile"))
						result.setMobile(pullparser.nextText());
					break;
				}
				eventType = pullparser.next();
			} // end of while loop
		} finally {
			try {
				if (is != null) is.close();
			} catch (IOException ioe) {}
		}
		
		return result;
	}
	
	/**
	 * 彩铃盒默认彩铃请求
	 */
	public static BaseResult setDefaultTone(Context context, String id) {
		String path = "http://203.0.113.10:90/wapServer/1.0/crbt/box/default";
		String requestText = "<crbtId>" + id + "</crbtId>";
		requestText = MusicApi.buildRequestXml(requestText);
		try {
			InputStream is = MusicApi.postRequest(context, path, requestText);
			// The reply goes to the shared MusicApi.parseBaseResult, and any exception becomes
			// null.
			return MusicApi.parseBaseResult(is);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 删除彩铃盒默认彩铃(异步方式)
	 */
	public static void startDeleteTone(Context context, String id, 
			ResultCallback callback) {
		// new Handler() binds to the calling thread's looper, so the caller must be on a thread
		// with a looper, or Android throws. Re-creating the handler when the looper changes keeps
		// the post on the caller's thread.
		if (handler == null || handler.getLooper() != Looper.myLooper()) {
			handler = new Handler();
		}
		// The progress runnable is queued before the worker starts. It runs later on the handler's
		// thread, so the worker may already be running when progress appears.
		handler.post(new ShowProgressRunnable(context));
		new DeleteToneThread(context, id, callback).start();
	}
	
	/**
	 * 根据用户手机号查询彩铃
	 */
	public static BoxQueryResult queryByMsisdn(Context context, String msisdn) {
		String path = "http://203.0.113.10:90/wapServer/1.0/crbt/msisdn/query";
		String requestText = "<MSISDN>" + msisdn + "</MSISDN>";
		requestText = MusicApi.buildRequestXml(requestText);
		try {
			InputStream is = MusicApi.postRequest(context, path, requestText);
			// The phone-number lookup returns the same box-style reply, so it reuses
			// parseBoxStream.
			return parseBoxStream(is);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
