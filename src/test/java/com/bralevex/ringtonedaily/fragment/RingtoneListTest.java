package com.bralevex.ringtonedaily.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevex.ringtonedaily.Device;
import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.activity.CollectionActivity_;
import com.bralevex.ringtonedaily.activity.FavoriteActivity_;
import com.bralevex.ringtonedaily.activity.MainActivity;
import com.bralevex.ringtonedaily.activity.Screen;
import com.bralevex.ringtonedaily.data.Collection;
import com.bralevex.ringtonedaily.data.Ringtone;
import com.bralevex.ringtonedaily.log.RingtoneUtils;
import com.bralevex.ringtonedaily.widget.AutoScrollViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class RingtoneListTest {

	@After
	public void close() {
		Screen.closeAll();
	}

	/** MainActivity's first tab, the hotness list, once its first page has arrived. */
	static MainContentFragment hotness() {
		MainActivity main = Screen.open(MainActivity.class, new Intent());
		final MainContentFragment list = (MainContentFragment) main.getSupportFragmentManager().getFragments().get(0);
		assertTrue(Device.waitFor(() -> list.ringtoneAdapter.getCount() > 0));
		Device.advance(100);
		return list;
	}

	static View row(MainContentFragment list, int position) {
		ListView lv = list.pullToRefreshListView.getRefreshableView();
		return lv.getChildAt(lv.getHeaderViewsCount() + position - lv.getFirstVisiblePosition());
	}

	@Test
	public void hotnessTabShowsThePageAndLoadsTheNextOnScrollingToTheEnd() {
		Application app = Device.start();
		final MainContentFragment list = hotness();
		assertEquals("hotness", list.requestParams.getAsString("KEY_INDIC_TYPE"));
		assertEquals(10, list.ringtoneAdapter.getCount());
		Ringtone first = (Ringtone) list.ringtoneAdapter.getItem(0);
		View row = row(list, 0);
		assertTrue(((TextView) row.findViewById(R.id.title)).getText().toString().startsWith(first.name));
		assertEquals(RingtoneUtils.formatDuration(first.durationInMs), ((TextView) row.findViewById(R.id.duration)).getText().toString());
		assertEquals(RingtoneUtils.formatPlayCount(app, first.downloads), ((TextView) row.findViewById(R.id.downloads)).getText().toString());
		assertEquals("" + first.vote, ((TextView) row.findViewById(R.id.vote_count)).getText().toString());
		assertTrue(((android.view.ViewGroup) row.findViewById(R.id.tags_container)).getChildCount() > 0);

		ListView lv = list.pullToRefreshListView.getRefreshableView();
		lv.smoothScrollToPosition(lv.getCount() - 1);
		Device.advance(3000);
		assertTrue(Device.waitFor(() -> list.ringtoneAdapter.getCount() == 20));
		Set<String> ids = new HashSet<String>();
		for (int i = 0; i < 20; i++)
			ids.add(((Ringtone) list.ringtoneAdapter.getItem(i)).track_id);
		assertEquals(20, ids.size());
	}

	@Test
	public void hotnessHeaderShowsFeaturedCollectionsThatOpenTheirScreen() {
		Application app = Device.start();
		MainContentFragment list = hotness();
		final AutoScrollViewPager pager = (AutoScrollViewPager) list.headerView.findViewById(R.id.category_view_pager);
		assertTrue(Device.waitFor(() -> pager.getAdapter() != null));
		assertEquals(View.VISIBLE, list.headerView.findViewById(R.id.featured_header).getVisibility());
		// Two collections a page, three pages at most.
		assertEquals(3, pager.getAdapter().getCount());
		View banner = pager.getChildAt(0).findViewById(R.id.ringtone_image);
		banner.performClick();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(CollectionActivity_.class.getName(), opened.getComponent().getClassName());
		assertEquals(((Collection) banner.getTag()).slug, ((Collection) opened.getSerializableExtra("collection")).slug);
	}

	@Test
	public void backToTopScrollsTheListInViewThoughThePagerResumedThePagesBesideIt() {
		Device.start();
		MainActivity main = Screen.open(MainActivity.class, new Intent());
		final MainContentFragment list = (MainContentFragment) main.getSupportFragmentManager().getFragments().get(0);
		assertTrue(Device.waitFor(() -> list.ringtoneAdapter.getCount() > 0));
		ListView lv = list.pullToRefreshListView.getRefreshableView();
		lv.setSelection(8);
		Device.advance(500);
		main.getSupportActionBar().getCustomView().findViewById(R.id.title_button).performClick();
		Device.advance(2000);
		assertTrue(lv.getFirstVisiblePosition() <= lv.getHeaderViewsCount());
	}

	@Test
	public void collectionsTabShowsTheServersCollectionsThatOpenTheirScreen() throws Exception {
		Application app = Device.start();
		MainActivity main = Screen.open(MainActivity.class, new Intent());
		CollectionFragment found = null;
		for (Object f : main.getSupportFragmentManager().getFragments())
			if (f instanceof CollectionFragment)
				found = (CollectionFragment) f;
		final CollectionFragment grid = found;
		assertTrue(Device.waitFor(() -> grid.collectionAdapter.getCount() > 0));
		Device.advance(100);
		View first = grid.collectionGrid.getChildAt(0);
		assertEquals(grid.collectionAdapter.getCollection(0).name,
				((TextView) first.findViewById(R.id.collection_item_name_text)).getText().toString());
		grid.collectionGrid.performItemClick(first, 0, 0);
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(CollectionActivity_.class.getName(), opened.getComponent().getClassName());
		assertEquals(grid.collectionAdapter.getCollection(0).slug, ((Collection) opened.getSerializableExtra("collection")).slug);
	}

	@Test
	public void anOfflineTabShowsItsMessageAndItsRetryLoadsThePageOnline() {
		Application app = Device.start();
		ShadowConnectivityManager network = shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE));
		// Offline: the device reports no network and no request reaches the server.
		network.setDefaultNetworkActive(false);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "9");
		final MainContentFragment list;
		try {
			MainActivity main = Screen.open(MainActivity.class, new Intent());
			list = (MainContentFragment) main.getSupportFragmentManager().getFragments().get(0);
			assertTrue(Device.waitFor(() -> list.errorView.getVisibility() == View.VISIBLE));
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			network.setDefaultNetworkActive(true);
		}
		assertEquals(app.getString(R.string.RequestNoNetwork_errorMessage),
				((TextView) list.errorView.findViewById(R.id.msg_textview)).getText().toString());
		Device.tap(list.errorView.findViewById(R.id.retry_button));
		assertTrue(Device.waitFor(() -> list.ringtoneAdapter.getCount() == 10 && list.errorView.getVisibility() == View.GONE));
	}

	@Test
	public void emptyFavouritesShowTheirOwnMessage() {
		Device.start();
		FavoriteActivity_ activity = Screen.open(FavoriteActivity_.class, new Intent());
		MainContentFragment favourites = null;
		for (Object f : activity.getSupportFragmentManager().getFragments())
			if (f instanceof MainContentFragment && "favorite".equals(((MainContentFragment) f).requestParams.getAsString("KEY_INDIC_TYPE")))
				favourites = (MainContentFragment) f;
		final View empty = favourites.errorView;
		assertTrue(Device.waitFor(() -> empty.getVisibility() == View.VISIBLE));
		assertEquals(activity.getString(R.string.no_favorite_sound), ((TextView) empty.findViewById(R.id.msg_textview)).getText().toString());
		assertFalse(empty.findViewById(R.id.retry_button).getVisibility() == View.VISIBLE);
	}
}
