/*
 * Drives a PullToRefreshListView with synthetic touch drags under Robolectric and records each
 * refresh its listener receives. setUp fills the list and idles the main looper before any test
 * touches it. drag sends one down, ten evenly spaced moves and one up. Recorder appends each
 * callback to calls, which the test compares after each drag.
 */
package com.bralevex.ringtonedaily.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import com.bralevex.ringtonedaily.widget.pulltorefresh.OnRefreshListener;
import com.bralevex.ringtonedaily.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of every ringtone tab: a pull from the top refreshes.
 */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

	private PullToRefreshListView view;
	/**
	 * Shared by Recorder and the assertions; each test gets a new instance, so it starts empty.
	 */
	private final List<String> calls = new ArrayList<String>();

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		view = new PullToRefreshListView(activity);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < 40; i++)
			rows.add("row " + i);
		view.getRefreshableView().setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		view.setOnRefreshListener(new Recorder());
		activity.setContentView(view);
		// Runs pending main-looper work so the view is laid out before the first drag reaches it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pullPastThresholdRefreshesWithoutCache() {
		// A 20 px pull stays under the refresh threshold, so nothing is recorded.
		drag(10, 30);
		assertTrue(calls.isEmpty());
		drag(10, 400);
		// The listener received the string nocache; Recorder put refresh in front of it.
		assertEquals("[refresh nocache]", calls.toString());
		// While refreshing, a second pull does nothing until the refresh completes.
		drag(10, 400);
		assertEquals(1, calls.size());
		// The refresh is ended first, so the unchanged count below comes from the disabled pull
		// and not from an ongoing refresh.
		view.onRefreshComplete();
		view.setPullToRefreshEnabled(false);
		drag(10, 400);
		assertEquals(1, calls.size());
	}

	/**
	 * Each move lands at fromY + (toY - fromY) * i / 10. For 10 to 400, step 1 is at 49 and each
	 * later step adds 39, reaching 400 on the tenth. Moves are 50 ms apart and the up comes 600 ms
	 * after the down.
	 */
	private void drag(float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		for (int i = 1; i <= 10; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 50, toY, 0));
	}

	private final class Recorder implements OnRefreshListener {
		public void onRefresh(String cache) {
			calls.add("refresh " + cache);
		}
	}
}
