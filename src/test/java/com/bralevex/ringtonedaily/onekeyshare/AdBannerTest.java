package com.bralevex.ringtonedaily.onekeyshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import cn.domob.android.ads.DomobAdView;

import com.bralevex.ringtonedaily.Device;
import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.activity.MainActivity;
import com.bralevex.ringtonedaily.activity.Screen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The main screen's ad banner: hidden until the ad comes back, then shown until its close button.
 */
@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {

	@After
	public void close() {
		Screen.closeAll();
	}

	@Test
	public void theBannerShowsOnceTheAdReturnsAndItsCloseButtonHidesIt() {
		Device.start();
		MainActivity main = Screen.open(MainActivity.class, new Intent());
		ViewGroup container = (ViewGroup) main.findViewById(R.id.ad_container);
		assertTrue(container.getChildAt(0) instanceof DomobAdView);

		assertTrue(Device.waitFor(() -> container.getVisibility() == View.VISIBLE));
		main.findViewById(R.id.ad_close_button).performClick();
		assertEquals(View.INVISIBLE, container.getVisibility());
	}
}
