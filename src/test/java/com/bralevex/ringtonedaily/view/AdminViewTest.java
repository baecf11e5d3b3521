package com.bralevex.ringtonedaily.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevex.ringtonedaily.Device;
import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.activity.MainActivity;
import com.bralevex.ringtonedaily.activity.Screen;
import com.bralevex.ringtonedaily.data.Ringtone;
import com.bralevex.ringtonedaily.widget.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdminViewTest {

	@After
	public void close() {
		Screen.closeAll();
	}

	@Test
	public void inAdminModeARowShowsItsStatusAndRejectingItIsSentToTheServer() {
		Application app = Device.start();
		app.getSharedPreferences("pref_setting", 0).edit().putBoolean("KEY_PREF_ADMIN", true).commit();
		MainActivity main = Screen.open(MainActivity.class, new Intent());
		android.support.v4.app.Fragment hotness = main.getSupportFragmentManager().getFragments().get(0);
		final ListView list = ((PullToRefreshListView) hotness.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
		assertTrue(Device.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()));
		Device.advance(100);
		Ringtone tone = (Ringtone) list.getAdapter().getItem(list.getHeaderViewsCount());
		View row = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
		row.performClick();
		Device.advance(100);
		row = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
		assertEquals(tone.status + "/" + tone.category, ((TextView) row.findViewById(R.id.subtitle)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.admin_view).getVisibility());

		row.findViewById(R.id.btn_reject).performClick();
		assertTrue(Device.waitFor(() -> ShadowToast.getTextOfLatestToast() != null
				&& ShadowToast.getTextOfLatestToast().contains("status:5")));
	}
}
