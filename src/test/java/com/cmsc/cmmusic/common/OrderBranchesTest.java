package com.cmsc.cmmusic.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;

import com.bralevex.ringtonedaily.Device;
import com.cmsc.cmmusic.common.model.BaseResult;
import com.cmsc.cmmusic.common.model.DownlinkResult;
import com.cmsc.cmmusic.common.model.IdentityResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import stubs.operator.OperatorServer;

/** CMMusicActivity's request types: the view each shows by policy and membership, and the result. */
@RunWith(RobolectricTestRunner.class)
public class OrderBranchesTest {
	static final String TONE = "600900000000000004";
	private Application app;

	@Before
	public void setUp() {
		app = Device.start();
		OperatorServer.reset();
		Device.operatorSim(CrbtJobsTest.NUMBER);
	}

	private void imsi(String imsi) {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
	}

	@Test
	public void premiumMemberOrdersAtSeventyPercentWithoutTheRecommendation() {
		imsi("460005555555555");
		Sdk sdk = Sdk.launch(app, 5, "MusicId", TONE);
		assertNotNull(sdk.text("彩铃价格: 1.4 元"));
		assertNull(sdk.text("推荐"));
	}

	@Test
	public void withoutSimTheOrderIsSentBySms() {
		imsi("");
		Sdk sdk = Sdk.launch(app, 5, "MusicId", TONE);
		assertNotNull(sdk.text("点击“确认”将通过短信订购该彩铃"));
		sdk.click("确认");
		assertNull(sdk.result());
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10650000", sms.getDestinationAddress());
		assertEquals("DZCL@000000000000@0000@" + TONE, sms.getText());
	}

	@Test
	public void offlineAPrioritySmsOrderGoesBySmsElseTheOrderAsksForAnSmsCodeLoginThenShowsThePrice() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Sdk priority = new Sdk();
		CrbtApi.startSmsOrderByMusicId(app, TONE, true, priority);
		assertNotNull(Sdk.launched(app, priority).text("点击“确认”将通过短信订购该彩铃"));
		Sdk sdk = Sdk.launch(app, 5, "MusicId", TONE);
		assertTrue(sdk.screen() instanceof SmsLoginView);
		sdk.type(CrbtJobsTest.NUMBER);
		sdk.click("获取短信验证码");
		assertTrue(Device.waitFor(() -> OperatorServer.codeFor(CrbtJobsTest.NUMBER) != null));
		sdk.type(CrbtJobsTest.NUMBER, OperatorServer.codeFor(CrbtJobsTest.NUMBER));
		sdk.click("确认");
		assertTrue(Device.waitFor(() -> sdk.text("彩铃价格: 2.0 元") != null));
		assertTrue(sdk.screen() instanceof RingtoneOrderView);
	}

	@Test
	public void anOrderTheNetworkFailsFinishesWithNoResult() {
		Sdk sdk = Sdk.launch(app, 5, "MusicId", TONE);
		String server = System.setProperty("cmmusic.server", "127.0.0.1:1");
		try {
			sdk.click("确认");
			assertNull(sdk.result());
		} finally {
			System.setProperty("cmmusic.server", server);
		}
	}

	@Test
	public void aNonMembersOrderIsAnsweredWithTheMembershipOfferWhoseOpeningAnswersUnpaid() {
		imsi("460009876543210");
		Sdk sdk = Sdk.launch(app, 2, "MusicId", "600900000000000005");
		sdk.click("确认");
		assertTrue(Device.waitFor(() -> sdk.screen() instanceof PlanOrderView));
		assertEquals("您还不是会员", ShadowToast.getTextOfLatestToast());
		assertNotNull(sdk.text("会员开通价格：6元/月"));
		sdk.click("确认");
		assertTrue(Device.waitFor(() -> "支付未完成，订购未生效".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void openingTheFunctionFinishesAtOnceWhenOpenElseOffersItUnpaid() {
		assertEquals("000000", Sdk.launch(app, 4, "MusicId", TONE).result().getResCode());
		imsi("460009876543210");
		Sdk sdk = Sdk.launch(app, 4, "MusicId", TONE);
		assertNotNull(sdk.text("开通彩铃功能价格： 5.0 元"));
		sdk.click("确认");
		assertEquals(OperatorServer.UNPAID, sdk.result().getResCode());
	}

	@Test
	public void monthlyPackageIsOfferedUntilSubscribedAndCancelGivesNoResult() {
		Sdk sdk = Sdk.launch(app, 10, "serviceId", "700000000001");
		assertNotNull(sdk.text("您尚未开通流行金曲专属包月下载功能，请问您是否需要开通？"));
		sdk.click("取消");
		assertNull(sdk.result());
		imsi("460005555555555");
		assertEquals("000000", Sdk.launch(app, 10, "serviceId", "700000000001").result().getResCode());
	}

	@Test
	public void songDownloadShowsEachQualityPriceAndAnswersUnpaid() {
		Sdk sdk = Sdk.launch(app, 1, "MusicId", "600900000000000002");
		assertNotNull(sdk.text("标清版（40kbps）/2.0 元"));
		assertNotNull(sdk.text("高清版（128kbps）/3.0 元"));
		assertNotNull(sdk.text("杜比高清版 /5.0 元"));
		sdk.click("确认");
		BaseResult result = sdk.result();
		assertTrue(result instanceof DownlinkResult);
		assertEquals(OperatorServer.UNPAID, result.getResCode());
	}

	@Test
	public void registrationRegistersOnceTheAgreementIsTickedThenSaysTheNumberIsRegistered() {
		Sdk sdk = Sdk.launch(app, 11);
		sdk.type(CrbtJobsTest.NUMBER, "secret", "secret");
		assertTrue(sdk.fields().get(1).getTransformationMethod() instanceof PasswordTransformationMethod);
		assertTrue(sdk.fields().get(2).getTransformationMethod() instanceof PasswordTransformationMethod);
		assertFalse(sdk.click("注册"));
		sdk.click("确认");
		sdk.click("注册");
		BaseResult result = sdk.result();
		assertTrue(result instanceof IdentityResult);
		assertEquals("000000", result.getResCode());
		sdk = Sdk.launch(app, 11);
		assertNotNull(sdk.text("尊敬的手机用户" + CrbtJobsTest.NUMBER + "您已经成功注册过"));
	}

	@Test
	public void giftAndTransferAnswerUnpaid() {
		Sdk sdk = Sdk.launch(app, 6, "MusicId", TONE);
		sdk.type("13900139000");
		sdk.click("确认");
		assertEquals(OperatorServer.UNPAID, sdk.result().getResCode());
		sdk = Sdk.launch(app, 12);
		sdk.type("13900139000");
		// The amount typed key by key, with its cents.
		for (int key : new int[] {KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_1})
			sdk.fields().get(1).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
		assertEquals("0.01", sdk.fields().get(1).getText().toString());
		assertTrue(sdk.fields().get(2).getTransformationMethod() instanceof PasswordTransformationMethod);
		sdk.click("转账");
		assertEquals(OperatorServer.UNPAID, sdk.result().getResCode());
	}
}
