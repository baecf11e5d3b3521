package com.cmsc.cmmusic.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.bralevex.ringtonedaily.Device;
import com.cmsc.cmmusic.common.model.AuthMode;
import com.cmsc.cmmusic.common.model.BoxQueryResult;
import com.cmsc.cmmusic.common.model.MusicInfo;
import com.cmsc.cmmusic.common.model.PolicyResult;
import com.cmsc.cmmusic.common.model.PolicyType;
import com.cmsc.cmmusic.common.model.RegisterCheckResult;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** How the SDK reads the server's XML answers of each kind, served here as given. */
@RunWith(RobolectricTestRunner.class)
public class ParsingTest {
	private Application app;
	private HttpServer server;
	private String previous;
	private String answer;
	private int status = 200;

	@Before
	public void setUp() throws Exception {
		app = Device.start();
		Device.operatorSim(CrbtJobsTest.NUMBER);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(status, body.length);
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
		previous = System.setProperty("cmmusic.server", "127.0.0.1:" + server.getAddress().getPort());
	}

	@After
	public void tearDown() {
		server.stop(0);
		if (previous == null)
			System.clearProperty("cmmusic.server");
		else
			System.setProperty("cmmusic.server", previous);
	}

	private static String response(String body) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><resCode>000000</resCode><resMsg>ok</resMsg>"
				+ body + "</response>";
	}

	@Test
	public void boxReadsEachToneInOrderAndAFailedAnswerGivesNoResult() throws Exception {
		answer = response("<ToneInfo><toneID>1</toneID><toneName>甲</toneName><singerName>歌手</singerName>"
				+ "<price>200</price><toneValidDay>20270101</toneValidDay><tonePreListenAddress>http://a/1</tonePreListenAddress></ToneInfo>"
				+ "<ToneInfo><toneID>2</toneID><toneName>乙</toneName></ToneInfo>");
		BoxQueryResult box = CrbtApi.queryBox(app);
		assertEquals("000000", box.getResCode());
		assertEquals(2, box.getToneList().size());
		assertEquals("http://a/1", box.getToneList().get(0).getPreListenAddress());
		assertEquals("200", box.getToneList().get(0).getPrice());
		assertEquals("乙", box.getToneList().get(1).getToneName());
		status = 500;
		assertNull(CrbtApi.queryBox(app));
		assertNull(MusicApi.smsLogin(app, CrbtJobsTest.NUMBER, "1"));
		assertNull(MusicApi.deleteCrbtBox(app, "1"));
		assertNull(MusicApi.getValidateCode(app, CrbtJobsTest.NUMBER));
		assertNull(MusicApi.openCrbt(app));
		assertNull(MusicApi.orderCrbt(app, "1"));
		assertNull(MusicApi.queryUser(app));
		assertNull(MusicApi.checkCrbtOpen(app, CrbtJobsTest.NUMBER));
	}

	@Test
	public void policyPutsPricesBeforeTheListsOnTheResultAndInsideThemOnTheirItems() throws Exception {
		answer = response("<mobile>13800138000</mobile><price>500</price><description>功能费</description>"
				+ "<BizInfo><bizCode>b1</bizCode><bizType>11</bizType><salePrice>200</salePrice><resource>000009</resource></BizInfo>"
				+ "<BizInfo><bizCode>b2</bizCode><bizType>20</bizType><salePrice>300</salePrice><resource>020007</resource></BizInfo>"
				+ "<restTimes>7</restTimes><MusicInfo><songName>歌</songName><price>150</price><crbtValidity>20270101</crbtValidity></MusicInfo>"
				+ "<SongMonthInfo><type>1</type><typeDesc>包月</typeDesc></SongMonthInfo><userMonType>1</userMonType>");
		PolicyResult policy = MusicApi.queryPolicy(app, "1", PolicyType.fullSong, false);
		assertEquals(AuthMode.net, policy.getAuthMode());
		assertEquals("500", policy.getPrice());
		assertEquals("功能费", policy.getDescription());
		assertEquals("020007", policy.getBizInfos().get(1).getFeeCode());
		assertEquals("300", policy.getBizInfos().get(1).getPrice());
		assertEquals("7", policy.getRestTimes());
		assertEquals("150", policy.getMusicInfo().getPrice());
		assertEquals("20270101", policy.getMusicInfo().getValidDate());
		assertEquals("包月", policy.getSongMonthList().get(0).getTypeDesc());
	}

	@Test
	public void offlinePolicyIsSmsForTheSdksOwnCallsElseAnSmsCodeLogin() throws Exception {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(AuthMode.sms, MusicApi.queryPolicy(app, "1", PolicyType.ringback, true).getAuthMode());
		assertEquals(AuthMode.verifyCode, MusicApi.queryPolicy(app, "1", PolicyType.ringback, false).getAuthMode());
	}

	@Test
	public void searchAndUserReadTheirItems() throws Exception {
		answer = response("<resCounter>1</resCounter><MusicInfo><musicId>9</musicId><songName>歌</songName>"
				+ "<singerName>手</singerName><singerId>3</singerId><price>200</price><albumPicDir>http://p</albumPicDir></MusicInfo>");
		MusicInfo song = MusicApi.searchMusic(app, "%E6%AD%8C", "2", 1, 20).getMusicInfoList().get(0);
		assertEquals("9", song.getMusicId());
		assertEquals("手", song.getSingerName());
		assertEquals("3", song.getSingerId());
		assertEquals("http://p", song.getAlbumPicDir());
		answer = response("<UserInfo><uid>1</uid><username>名</username><memLevel>3</memLevel></UserInfo>");
		assertEquals("3", MusicApi.queryUser(app).getMemberInfo().getType());
	}

	@Test
	public void registerCheckReadsWhetherTheNumberExists() throws Exception {
		RegisterCheckResult check = MusicApi.parseRegisterCheck(new ByteArrayInputStream(
				response("<isExistent>1</isExistent><mobile>13800138000</mobile>").getBytes(StandardCharsets.UTF_8)));
		assertEquals("1", check.getFlag());
		assertEquals("13800138000", check.getMobile());
	}
}
