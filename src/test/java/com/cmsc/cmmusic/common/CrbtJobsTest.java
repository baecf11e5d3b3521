package com.cmsc.cmmusic.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.bralevex.ringtonedaily.Device;
import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.activity.MainActivity;
import com.bralevex.ringtonedaily.activity.Screen;
import com.bralevex.ringtonedaily.log.RingtoneUtils;
import com.bralevex.ringtonedaily.service.Inbox;
import com.bralevex.ringtonedaily.widget.pulltorefresh.PullToRefreshListView;
import com.cmsc.cmmusic.common.model.PreListenResult;
import com.cmsc.cmmusic.common.model.SearchResult;
import com.cmsc.cmmusic.common.model.ToneInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import stubs.operator.OperatorServer;

/** The carrier ring-back tone jobs, through CrbtApi and the app's own tasks. */
@RunWith(RobolectricTestRunner.class)
public class CrbtJobsTest {
	static final String NUMBER = "13800138000";
	static final String TONE1 = "600900000000000001", TONE2 = "600900000000000002", TONE3 = "600900000000000003";
	private Application app;

	@Before
	public void setUp() {
		app = Device.start();
		OperatorServer.reset();
		Device.operatorSim(NUMBER);
	}

	@After
	public void close() {
		Screen.closeAll();
	}

	static List<String> ids(List<ToneInfo> tones) {
		List<String> ids = new ArrayList<String>();
		for (ToneInfo tone : tones)
			ids.add(tone.getToneId());
		return ids;
	}

	private boolean broadcast(String action) {
		for (Intent intent : shadowOf(app).getBroadcastIntents())
			if (action.equals(intent.getAction()))
				return true;
		return false;
	}

	@Test
	public void boxListsTheTonesAndTheNumberQueryPutsTheDefaultFirst() {
		List<ToneInfo> box = CrbtApi.queryBox(app).getToneList();
		assertEquals(List.of(TONE1, TONE2, TONE3), ids(box));
		assertEquals("夏日微风", box.get(0).getToneName());
		assertEquals("林晓", box.get(0).getSingerName());
		assertTrue(box.get(0).getPreListenAddress().endsWith("/listen/" + TONE1 + ".wav"));
		assertEquals(TONE2, CrbtApi.queryByMsisdn(app, NUMBER).getToneList().get(0).getToneId());
	}

	@Test
	public void searchGivesTheAskedPage() throws Exception {
		SearchResult second = MusicApi.searchMusic(app, URLEncoder.encode("林晓", "UTF-8"), "1", 2, 1);
		assertEquals("雨中漫步", second.getMusicInfoList().get(0).getSongName());
	}

	@Test
	public void preListenGivesTheToneStreamAndFailsForAnUnknownTone() {
		PreListenResult result = CrbtApi.queryPreListen(app, TONE3);
		assertEquals("000000", result.getResCode());
		assertTrue(result.getStreamUrl().endsWith("/listen/" + TONE3 + ".wav"));
		assertNotEquals("000000", CrbtApi.queryPreListen(app, "1").getResCode());
	}

	@Test
	public void settingTheDefaultToneChangesItAndTellsTheApp() {
		RingtoneUtils.setCrbtAsync(app, TONE3, "雨中漫步");
		assertTrue(Device.waitFor(() -> broadcast("com.bralevex.ringtonedaily.setcrbtsucceeded")));
		assertEquals(TONE3, CrbtApi.queryByMsisdn(app, NUMBER).getToneList().get(0).getToneId());
	}

	@Test
	public void deletingAToneTakesItOutOfTheBoxAndTellsTheApp() {
		RingtoneUtils.deleteCrbtAsync(app, TONE1);
		assertTrue(Device.waitFor(() -> broadcast("com.bralevex.ringtonedaily.removecrbtsucceeded")));
		assertEquals(List.of(TONE2, TONE3), ids(CrbtApi.queryBox(app).getToneList()));
		// A second delete is answered too, and each task's thread ends with its answer.
		RingtoneUtils.deleteCrbtAsync(app, TONE2);
		assertTrue(Device.waitFor(() -> shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> "com.bralevex.ringtonedaily.removecrbtsucceeded".equals(i.getAction())).count() == 2));
		assertTrue(Device.waitFor(() -> !running("com.bralevex.ringtonedaily.log.CrbtDeleteTask")));
	}

	/** Whether a thread still runs this task, its looper never quit. */
	static boolean running(String task) {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			for (StackTraceElement frame : stack)
				if (frame.getClassName().equals(task))
					return true;
		return false;
	}

	@Test
	public void buyingARowsToneShowsItsPriceAndValidityThenToastsTheUnpaidAnswer() {
		firstRowsMore().findViewById(R.id.buyButton).performClick();

		Sdk sdk = Sdk.launched(app, new Sdk());
		assertNotNull(sdk.text("彩铃有效期：2027-12-31"));
		assertNotNull(sdk.text("彩铃价格: 2.0 元"));
		assertNotNull(sdk.text("推荐：开通咪咕特级会员"));
		sdk.click("确认");
		assertTrue(Device.waitFor(() -> "支付未完成，订购未生效".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(ids(CrbtApi.queryBox(app).getToneList()).contains("600900000000000004"));
	}

	@Test
	public void givingARowsToneThroughTheSdkScreenToastsTheUnpaidAnswer() {
		firstRowsMore().findViewById(R.id.giveButton).performClick();
		Sdk sdk = Sdk.launched(app, new Sdk());
		sdk.click("确认");
		assertTrue(Device.waitFor(() -> "支付未完成，订购未生效".equals(ShadowToast.getTextOfLatestToast())));
		// The same gift from the carrier tones' list; each task's thread ends with its answer.
		RingtoneUtils.orderCrbtAsync(app, TONE2);
		Sdk.launched(app, new Sdk()).click("确认");
		assertTrue(Device.waitFor(() -> !running("com.bralevex.ringtonedaily.view.GiveRingTask")
				&& !running("com.bralevex.ringtonedaily.log.CrbtOrderTask")));
	}

	/** The main screen's first row, 城市夜色 (the operator's tone 600900000000000004), tapped, and its More dialog. */
	private android.app.Dialog firstRowsMore() {
		MainActivity main = Screen.open(MainActivity.class, new Intent());
		// Every list the screen opened has its page.
		Inbox.drain();
		Device.advance(100);
		ListView list = ((PullToRefreshListView) main.getSupportFragmentManager().getFragments().get(0).getView()
				.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// Tapping the row shows its actions.
		list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition()).performClick();
		Device.advance(100);
		list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition()).findViewById(R.id.moreLayout).performClick();
		return ShadowDialog.getLatestDialog();
	}
}
