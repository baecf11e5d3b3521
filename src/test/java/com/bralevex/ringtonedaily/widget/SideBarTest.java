/*
 * Lays out a 40 × 270 SideBar beside a hidden TextView overlay, then sends down, move and up
 * events at chosen heights. The listener collects each reported letter in letters. The overlay's
 * text and visibility are read after each step.
 */
package com.bralevex.ringtonedaily.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The contact picker's letter index: the letter under the finger is reported once and shown while
 * touched.
 */
@RunWith(RobolectricTestRunner.class)
public class SideBarTest {

	private final List<String> letters = new ArrayList<String>();

	@Test
	public void touchReportsEachNewLetterAndShowsItWhileTouched() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SideBar sideBar = new SideBar(activity, null);
		TextView overlay = new TextView(activity);
		overlay.setVisibility(View.INVISIBLE);
		FrameLayout root = new FrameLayout(activity);
		root.addView(sideBar, new FrameLayout.LayoutParams(40, 270));
		root.addView(overlay);
		activity.setContentView(root);
		// Idling lays the views out, so the side bar has its 270 px height before touch heights
		// map to cells; overlay and listener are attached after that.
		shadowOf(Looper.getMainLooper()).idle();
		sideBar.setOverlayView(overlay);
		sideBar.setOnLetterSelectedListener(new Letters());

		// 27 cells of 10 px: A at the top, "#" at the bottom.
		touch(sideBar, MotionEvent.ACTION_DOWN, 25);
		// y 25 falls in cell 25 / 10 = 2 (integer division), the third letter, C.
		assertEquals("C", overlay.getText().toString());
		assertEquals(View.VISIBLE, overlay.getVisibility());
		// y 28 is still cell 2, so C is not reported a second time.
		touch(sideBar, MotionEvent.ACTION_MOVE, 28);
		// y 265 is cell 26, the last of 27, which is #.
		touch(sideBar, MotionEvent.ACTION_MOVE, 265);
		assertEquals("[C, #]", letters.toString());
		touch(sideBar, MotionEvent.ACTION_UP, 265);
		// Lifting the finger hides the overlay again.
		assertEquals(View.INVISIBLE, overlay.getVisibility());
	}

	private static void touch(View view, int action, float y) {
		// x 20 lies inside the 40 px width; down time 0 is reused for every event.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 20, y, 0));
	}

	private final class Letters implements OnLetterSelectedListener {
		public void onLetterSelected(String letter) {
			letters.add(letter);
		}
	}
}
