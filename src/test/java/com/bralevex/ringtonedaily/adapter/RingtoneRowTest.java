package com.bralevex.ringtonedaily.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.bralevex.ringtonedaily.Device;
import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.activity.MainActivity;
import com.bralevex.ringtonedaily.activity.Screen;
import com.bralevex.ringtonedaily.data.Ringtone;
import com.bralevex.ringtonedaily.widget.RoundProgressBar;
import com.bralevex.ringtonedaily.widget.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class RingtoneRowTest {

	private ListView list;
	private RingtoneAdapter adapter;

	@After
	public void close() {
		Screen.closeAll();
	}

	private void openHotness() {
		MainActivity main = Screen.open(MainActivity.class, new Intent());
		android.support.v4.app.Fragment hotness = main.getSupportFragmentManager().getFragments().get(0);
		list = ((PullToRefreshListView) hotness.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
		adapter = (RingtoneAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertTrue(Device.waitFor(() -> adapter.getCount() > 0));
		Device.advance(100);
	}

	private View row(int position) {
		return list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
	}

	/** Lets the device clock run while the player's thread works, until the condition holds. */
	private static boolean playUntil(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 300 && !condition.call(); i++) {
			Device.advance(100);
			Thread.sleep(20);
		}
		return condition.call();
	}

	@Test
	public void tappingARowPlaysItWithRoundProgressThatPausesAndResumes() throws Exception {
		Device.start();
		openHotness();
		final Ringtone tone = (Ringtone) adapter.getItem(0);
		row(0).performClick();
		assertTrue(playUntil(() -> tone._state == 2 && tone._progress > 0
				&& row(0).findViewById(R.id.round_progress).getVisibility() == View.VISIBLE));
		final RoundProgressBar button = (RoundProgressBar) row(0).findViewById(R.id.round_progress);
		assertEquals(2, button.getStyle());
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.user_view).getVisibility());

		button.performClick();
		assertTrue(Device.waitFor(() -> tone._state == 4 && button.getStyle() == 3));
		button.performClick();
		assertTrue(Device.waitFor(() -> tone._state == 2 && button.getStyle() == 2));
	}

	@Test
	public void whenATonePlaysToItsEndTheNextRowPlays() throws Exception {
		Device.start();
		openHotness();
		final Ringtone first = (Ringtone) adapter.getItem(0);
		final Ringtone second = (Ringtone) adapter.getItem(1);
		row(0).performClick();
		assertTrue(playUntil(() -> second._state == 2));
		assertEquals(3, first._state);
		assertSame(second, adapter.selectedRingtone);
	}
}
