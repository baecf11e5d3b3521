/*
 * Checks the splash screen's timing under Robolectric. Launched from the launcher intent, it shows
 * the app name, and after 1.5 s of device clock it starts MainActivity and finishes. If it is
 * paused before then, it starts nothing. Device.start resets the servers and shared state first,
 * and Device.advance moves the main looper's clock.
 */
package com.bralevex.ringtonedaily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.bralevex.ringtonedaily.activity.MainActivity;
import com.bralevex.ringtonedaily.activity.SplashActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void launcherShowsSplashThenOpensMainAfterOneAndAHalfSeconds() {
		Application app = Device.start();
		assertTrue(app instanceof RingtoneDailyApp);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launcher intent must resolve to SplashActivity_, so the test starts the same
		// activity the launcher would.
		assertEquals(SplashActivity_.class.getName(), launch.getComponent().getClassName());

		ActivityController<SplashActivity_> splash = Robolectric.buildActivity(SplashActivity_.class, launch).setup();
		assertEquals(app.getString(R.string.app_name),
				((TextView) splash.get().findViewById(R.id.title)).getText().toString());
		// At 1400 ms nothing has started yet, and the next 200 ms pass 1500. Together the two
		// checks pin the delay between 1400 and 1600 ms.
		Device.advance(1400);
		assertNull(shadowOf(app).getNextStartedActivity());
		Device.advance(200);
		assertEquals(MainActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.get().isFinishing());
	}

	@Test
	public void leavingSplashEarlyCancelsMain() {
		Application app = Device.start();
		ActivityController<SplashActivity_> splash = Robolectric.buildActivity(SplashActivity_.class).setup();
		// The activity is paused at 500 ms, well inside the delay, and the clock then runs 2000 ms
		// more, past where 1.5 s would fall. This shows the pending start was cancelled, not
		// merely late.
		Device.advance(500);
		splash.pause();
		Device.advance(2000);
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
