package com.bralevex.ringtonedaily.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bralevex.ringtonedaily.Device;
import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.activity.FavoriteActivity_;
import com.bralevex.ringtonedaily.activity.Screen;
import com.bralevex.ringtonedaily.data.ContentInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RingtoneTabFragmentTest {

	private RingtoneFragment tones;

	@After
	public void close() {
		Screen.closeAll();
	}

	private View row(int position) {
		tones.listView.setSelection(position);
		Device.advance(100);
		return tones.listView.getChildAt(position - tones.listView.getFirstVisiblePosition());
	}

	/** Taps a row of the list and returns the action dialog it opened. */
	private Dialog tap(int position) {
		tones.listView.performItemClick(row(position), position, position);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void carrierTonesShowTheirSingerAndCanBeSetAsDefaultThenDeleted() {
		final Application app = Device.start();
		Device.operatorSim("13800138000");
		FavoriteActivity_ activity = Screen.open(FavoriteActivity_.class, new Intent());
		for (Object f : activity.getSupportFragmentManager().getFragments())
			if (f instanceof RingtoneFragment)
				tones = (RingtoneFragment) f;
		// The three system tones, then the carrier box.
		assertTrue(Device.waitFor(() -> tones.ringtoneAdapter.getCount() > 4));
		final ContentInfo first = (ContentInfo) tones.ringtoneAdapter.getItem(3);
		assertEquals(app.getString(R.string.ring_mg), ((TextView) row(3).findViewById(R.id.tag)).getText().toString());
		assertEquals(first.caption, ((TextView) row(3).findViewById(R.id.subtitle)).getText().toString());
		// the operator's default (the box's second tone) is the one marked
		assertTrue(!first.selected && ((ContentInfo) tones.ringtoneAdapter.getItem(4)).selected);

		tap(3).findViewById(R.id.set_ringtone_action_button).performClick();
		assertTrue(Device.waitFor(() -> app.getString(R.string.ringtone_set_succeeded, first.label).equals(ShadowToast.getTextOfLatestToast())));

		// The other carrier rows still open their dialog once one tone is the default.
		final ContentInfo second = (ContentInfo) tones.ringtoneAdapter.getItem(4);
		tap(4).findViewById(R.id.cancel_ringtone_action_button).performClick();
		assertTrue(Device.waitFor(() -> !tones.ringtones.contains(second)));
	}
}
