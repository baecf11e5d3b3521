package com.bralevex.ringtonedaily.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevex.ringtonedaily.widget.pageindicator.TabPageIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's tab strip and the featured banner pager.
 */
@RunWith(RobolectricTestRunner.class)
public class PagerWidgetsTest {

	private Activity activity;
	private final List<String> titles = new ArrayList<String>();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		titles.add("最热");
		titles.add("最新");
		titles.add("和弦");
	}

	@Test
	public void tabsFollowThePagerAndTapsSwitchPages() {
		ViewPager pager = new ViewPager(activity);
		pager.setAdapter(new Pages());
		TabPageIndicator indicator = new TabPageIndicator(activity);
		LinearLayout root = new LinearLayout(activity);
		root.addView(indicator);
		root.addView(pager);
		activity.setContentView(root);
		indicator.setViewPager(pager);
		List<Integer> selected = new ArrayList<Integer>();
		indicator.setOnPageChangeListener(new Selections(selected));
		assertEquals("最新", ((TextView) indicator.getChildAt(1)).getText().toString());

		indicator.getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertTrue(indicator.getChildAt(2).isSelected());
		assertFalse(indicator.getChildAt(0).isSelected());
		pager.setCurrentItem(1);
		assertTrue(indicator.getChildAt(1).isSelected());
		assertEquals("[2, 1]", selected.toString());
	}

	@Test
	public void bannerAdvancesEveryIntervalAndWrapsUntilStopped() {
		AutoScrollViewPager pager = new AutoScrollViewPager(activity);
		pager.setAdapter(new Pages());
		activity.setContentView(pager);
		pager.setInterval(6000L);
		pager.startAutoScroll(6000);
		advance(5900);
		assertEquals(0, pager.getCurrentItem());
		advance(200);
		assertEquals(1, pager.getCurrentItem());
		advance(12000);
		assertEquals(0, pager.getCurrentItem());
		pager.stopAutoScroll();
		advance(12000);
		assertEquals(0, pager.getCurrentItem());
		pager.setInterval(3000L);
		pager.startAutoScroll(3000);
		advance(6100);
		assertEquals(2, pager.getCurrentItem());
		pager.stopAutoScroll();
	}

	private static void advance(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private final class Pages extends PagerAdapter {
		public int getCount() {
			return titles.size();
		}

		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}

		public Object instantiateItem(ViewGroup container, int position) {
			TextView page = new TextView(activity);
			page.setText(titles.get(position));
			container.addView(page);
			return page;
		}

		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	private static final class Selections extends ViewPager.SimpleOnPageChangeListener {
		private final List<Integer> selected;

		Selections(List<Integer> selected) {
			this.selected = selected;
		}

		public void onPageSelected(int position) {
			selected.add(position);
		}
	}
}
