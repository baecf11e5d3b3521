/*
 * Shows a pageable ringtone list backed by APIManager and drives playback through PlaybackManager.
 * requestParams holds the request state (indicator type, page, cache mode, timestamp and service
 * command) and is shared with the listener classes, which change it and call loadData.
 * ServiceCallback sends it to APIManager with refreshHandler as the reply target, and
 * onLoadFinished and updateFooter set the list and footer state. A first load runs onLoadFirst,
 * then forceRefresh, the pull listener and loadData, in that order, and initView must already have
 * run. The two static indicator fields are shared by every instance.
 */
package com.bralevex.ringtonedaily.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.RingtoneDailyApp;
import com.bralevex.ringtonedaily.adapter.RingtoneAdapter;
import com.bralevex.ringtonedaily.adapter.RingtoneListener;
import com.bralevex.ringtonedaily.data.Ringtone;
import com.bralevex.ringtonedaily.data.RingtonesVO;
import com.bralevex.ringtonedaily.log.Logger;
import com.bralevex.ringtonedaily.log.RingtoneUtils;
import com.bralevex.ringtonedaily.service.APIManager;
import com.bralevex.ringtonedaily.service.PlaybackManager;
import com.bralevex.ringtonedaily.widget.pulltorefresh.OnRefreshListener;
import com.bralevex.ringtonedaily.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MainContentFragment extends Fragment {

    /**
     * The same list object is handed to the adapter in resetList and restoreState, so clearing it
     * here also empties what the adapter holds.
     */
    protected List<Ringtone> ringtones = new ArrayList();
    View headerView;
    ImageView loadingView;
    View errorView;
    PullToRefreshListView pullToRefreshListView;
    protected SharedPreferences settingsPrefs;
    Activity parentActivity;
    protected RingtoneAdapter ringtoneAdapter;
    /**
     * Reply target for list requests made through ServiceCallback; updateFooter also posts what ==
     * 3 to it.
     */
    Handler refreshHandler;
    private String imei;
    SharedPreferences playedPrefs;
    private MainBroadcastReceiver actionReceiver;
    /**
     * Reply target for the PlaybackManager requests made by requestRingtone.
     */
    Handler playHandler;

    /**
     * Changed in place by the listeners and kept across instance state; onViewStateRestored
     * replaces the whole object.
     */
    ContentValues requestParams = new ContentValues();
    Ringtone playingRingtone;
    RingtonesVO ringtonesData;

    /**
     * Set to true before each page request; forceRefresh and the scroll listener start no new
     * request while it is true.
     */
    boolean isRefreshing;
    /**
     * The next page to request: 1 after a refresh, advanced by one in onLoadFinished.
     */
    protected int pageIndex = 1;

    private ValuesCallback loaderListener = new ServiceCallback(this);
    private OnRefreshListener pullListener = new PullRefreshListener(this);
    /**
     * Created in initView; replies to loadCollections go here.
     */
    private BannerHandler collectionHandler;
    RingtoneListener adapterListener = new ListClickListener(this);
    /**
     * Kept so that a newer scroll request can cancel one that is still pending.
     */
    Runnable scrollRunnable;
    /**
     * Both are written by MainContentScrollListener.onScroll and read by its idle handling.
     */
    int lastVisibleEnd;
    int firstVisible;

    final void loadCollections() {

        Logger.debug("DATA", "MainContentFragment----loadCollections() ....");
        // Uses the same featured-list command as FeatureFragment but with an empty cache argument,
        // and needs collectionHandler from initView.
        APIManager.getInstance(parentActivity).execute("cmd_featured_list", "", null, collectionHandler);

    }

    final void notifyDataChanged() {

        if (ringtoneAdapter != null) {
            ringtoneAdapter.notifyDataSetChanged();
        }

    }

    // Returns the listed ringtone with the same track id, carrying over the given progress.
    Ringtone findRingtone(Ringtone ringtone) {
        // Returns null when either side is null or no track id matches; the first match wins, and
        // each listed track_id must be non-null.
        if (ringtones != null && ringtone != null) {
            for (Iterator iterator = ringtones.iterator(); iterator.hasNext();) {
                Ringtone listed = (Ringtone) iterator.next();
                if (listed.track_id.equals(ringtone.track_id)) {
                    listed._progress = ringtone._progress;
                    return listed;
                }
            }
        }
        return null;
    }

    /**
     * Enriches the given ringtones in place from local storage and returns the same list. The
     * favorite and vote fields come from the first matching content-provider row, the played flag
     * from playedPrefs, and durationInMs from the duration in seconds.
     */
    List fillLocalState(List ringtones) {

        for (Iterator iterator = ringtones.iterator(); iterator.hasNext();) {

            Ringtone ringtoneResult = (Ringtone) iterator.next();
            Cursor cursor = parentActivity.getContentResolver().query(Ringtone.CONTENT_URI, null, "track_id=?", new String[] { ringtoneResult.track_id }, null);

            // The cursor is closed in finally even when a step throws; any exception is swallowed,
            // so that ringtone keeps the fields set before the failure and the loop goes on.
            try {

                // With no row, the ringtone keeps the favorite and vote values it arrived with.
                if (cursor.moveToNext()) {

                    Ringtone ringtoneFavorite = Ringtone.getRingtoneFromCursor(cursor);
                    ringtoneResult.isFavorite = ringtoneFavorite.isFavorite;
                    ringtoneResult.vote_state = ringtoneFavorite.vote_state;
                    ringtoneResult.vote = ringtoneFavorite.vote;

                }

                ringtoneResult._hasPlayed = playedPrefs.getBoolean(ringtoneResult.track_id, false);
                ringtoneResult._showCountInfo = true;
                // The 1000L literal makes the product long; for example, 30 s gives 30000 ms.
                ringtoneResult.durationInMs = ringtoneResult.getDurationInS() * 1000L;

            } catch (Exception exception) {

            } finally {

                cursor.close();

            }

        }

        return ringtones;

    }

    // Always scrolls back to the first item.
    void scrollToPosition(int position, boolean smooth) {
        Logger.debug("UI", "scrollToPosition:0--mVisibleIndic:" + visibleIndicType);
        // Removing the pending task first means that only the latest call scrolls.
        if (scrollRunnable != null) {
            pullToRefreshListView.removeCallbacks(scrollRunnable);
        }
        scrollRunnable = new ScrollToPositionTask(this, 0, smooth);
        // Posted to the view's queue rather than run at once.
        pullToRefreshListView.post(scrollRunnable);
    }

    void updateState(Ringtone ringtone, int state) {
        Logger.debug("UI", "updateState mCurrentIndic:" + currentIndicType);
        if (ringtone != null) {
            ringtone._state = state;
            Logger.debug("UI", "updateState state name:" + ringtone.toLocalString() + "--->mCurrentIndic:" + currentIndicType + "--mContentValues:" + requestParams);
            // The cases fall through: ERROR and INIT clear the progress, then share the default,
            // which hides the operation area for any unlisted state. The downloading, downloaded,
            // caching and playing states show it.
            switch (state) {
                case Ringtone.STATE_ERROR:
                case Ringtone.STATE_INIT:
                    ringtone._progress = 0;
                    // falls through
                default:
                    ringtone.mShowOperation = false;
                    break;
                case Ringtone.STATE_DOWNLOADING:
                case Ringtone.STATE_DOWNLOADED:
                    ringtone.mShowOperation = true;
                    break;
                case Ringtone.STATE_PLAYING:
                    ringtone.mShowOperation = true;
                    ringtone._hasPlayed = true;
                    // Stored per track_id so that fillLocalState restores _hasPlayed on later
                    // loads; commit writes synchronously.
                    playedPrefs.edit().putBoolean(ringtone.track_id, true).commit();
                    break;
                case Ringtone.STATE_CACHING:
                    ringtone.mShowOperation = true;
                    break;
            }
            notifyDataChanged();
        }
    }

    void requestRingtone(String action, Ringtone ringtone) {
        // The reply goes to playHandler, and parentActivity must already be set.
        PlaybackManager.getInstance(parentActivity).execute(action, ringtone, playHandler);
    }

    // 1: loading, 2: list, 3: error message
    void showState(int state) {
        // Any value other than 1, 2 or 3 leaves every visibility unchanged.
        switch (state) {
            case 1:
                loadingView.setVisibility(View.VISIBLE);
                pullToRefreshListView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                break;
            case 2:
                loadingView.setVisibility(View.GONE);
                pullToRefreshListView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                break;
            case 3:
                loadingView.setVisibility(View.GONE);
                pullToRefreshListView.setVisibility(View.GONE);
                // With a connection the no-cache message is shown; without one, the no-network
                // message.
                if (RingtoneUtils.isNetworkConnected(parentActivity)) {
                    ((TextView) errorView.findViewById(R.id.msg_textview)).setText(R.string.RequestNoCache_errorMessage);
                } else {
                    ((TextView) errorView.findViewById(R.id.msg_textview)).setText(R.string.RequestNoNetwork_errorMessage);
                }

                errorView.setVisibility(View.VISIBLE);
                break;
        }
    }

    void loadMore() {
        // Makes the same page request as the scroll listener, but without checking isRefreshing or
        // hasMoreData first; ringtonesData must be set.
        isRefreshing = true;
        pullToRefreshListView.setFooterState(2);
        requestParams.put("KEY_PAGE_INDEX", Integer.valueOf(pageIndex));
        requestParams.put("KEY_CACHE", "nocache");
        requestParams.put("KEY_TIMESTAMP", ringtonesData.getStrTimestamp());
        loadData(requestParams);
    }

    boolean isCurrentIndic() {
        // False while no instance has saved an indicator yet.
        return currentIndicType != null && currentIndicType.equals(requestParams.getAsString("KEY_INDIC_TYPE"));
    }

    void saveCurrentIndic() {
        // Without KEY_INDIC_TYPE, the value saved last by any instance stays.
        if (requestParams.containsKey("KEY_INDIC_TYPE")) {
            currentIndicType = requestParams.getAsString("KEY_INDIC_TYPE");
        }
    }

    public final void updateFooter() {

        // Ends the pull animation before choosing between the error state and the footer.
        pullToRefreshListView.onRefreshComplete();

        if (ringtoneAdapter.getRingtones() == null || ringtoneAdapter.getRingtones().size() == 0) {

            showState(3);

        } else {

            if (ringtonesData != null) {


                // Footer mode 2 when online and 3 when offline; both calls pass hasMoreData as the
                // first argument.
                if (RingtoneUtils.isNetworkConnected(parentActivity)) {

                    pullToRefreshListView.setFooterMode(ringtonesData.hasMoreData(), 2);

                    // Checking hasMessages(3) keeps at most one delayed message 3 queued, so calls
                    // made within that second do not stack up.
                    if (refreshHandler != null && !refreshHandler.hasMessages(3)) {

                        refreshHandler.sendMessageDelayed(refreshHandler.obtainMessage(3), 1000L);

                    }

                } else {

                    pullToRefreshListView.setFooterMode(ringtonesData.hasMoreData(), 3);

                }

            }

        }

    }

    public final void resetList() {

        // Does nothing until initView has created the adapter.
        if (ringtoneAdapter != null) {

            pullToRefreshListView.setFooterMode(false, 1);
            ringtones.clear();
            showState(1);
            isRefreshing = false;
            ringtoneAdapter.setRingtones(ringtones);
            ringtoneAdapter.notifyDataSetChanged();

        }

    }

    /**
     * Static, so shared by every instance: saveCurrentIndic sets it and isCurrentIndic compares
     * against it.
     */
    static String currentIndicType;

    /**
     * Also shared by every instance; within this class it is only set and logged.
     */
    static String visibleIndicType;

    public final void restoreState() {
        // Skips all work until the views and the activity are available.
        if (errorView == null || parentActivity == null) {
            return;
        }
        // An empty list starts a first load; a filled list is handed back only to an adapter that
        // has none, and the list is then shown.
        if (ringtones == null || ringtones.size() == 0) {
            showState(1);
            onLoadFirst();
        } else {
            if (ringtoneAdapter != null && ringtoneAdapter.getRingtones() == null) {
                ringtoneAdapter.setRingtones(ringtones);
                ringtoneAdapter.notifyDataSetChanged();
                showState(2);
            }
        }
        // Only the page in view records its type; the pager also resumes the pages beside it.
        if (requestParams.containsKey("KEY_INDIC_TYPE") && getUserVisibleHint()) {
            visibleIndicType = requestParams.getAsString("KEY_INDIC_TYPE");
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Every later request and the preferences opened in onCreate use this as their Context.
        parentActivity = activity;
    }

    public final void loadData(ContentValues contentValues) {
        // Goes to ServiceCallback, which builds the APIManager call.
        loaderListener.onValues(contentValues);
    }

    public final void setHeaderView(View view) {
        headerView = view;
    }

    public final void forceRefresh(String cache) {
        Logger.debug("ringtone", "forceRefresh request --isRefresh:" + isRefreshing);

        // A call made while a request is marked as running is dropped, not queued.
        if (!isRefreshing) {
            pullListener.onRefresh(cache);
        }

    }

    public final void putParam(String key, String value) {
        requestParams.put(key, value);
    }

    public final void putParams(ContentValues contentValues) {
        // putAll overwrites values already stored under the same keys.
        requestParams.putAll(contentValues);
    }

    /**
     * Depends on parentActivity having been set in onAttach.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        refreshHandler = new DataHandler(this);
        playHandler = new PlaybackHandler(this);
        isRefreshing = false;
        actionReceiver = new MainBroadcastReceiver(this);
        // getDeviceId needs the READ_PHONE_STATE permission; the result is written to pref_setting
        // under KEY_PREF_IMEI on every create.
        imei = ((TelephonyManager) parentActivity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        // SoundsMarkPlay holds one boolean per track_id; updateState writes it and fillLocalState
        // reads it.
        playedPrefs = parentActivity.getSharedPreferences("SoundsMarkPlay", Context.MODE_PRIVATE);
        settingsPrefs = parentActivity.getSharedPreferences("pref_setting", Context.MODE_PRIVATE);
        settingsPrefs.edit().putString("KEY_PREF_IMEI", imei).commit();
        Logger.debug("ringtone", "MainContentFragment onCreate......");
    }

    @Override
    public final void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Logger.debug("ringtone", "MainContentFragment-----onViewStateRestored :" + savedInstanceState);
        // The saved copy replaces requestParams entirely, dropping any keys put before this
        // callback.
        if (savedInstanceState != null && savedInstanceState.containsKey("KEY_CONTENT_VALUES")) {
            requestParams = (ContentValues) savedInstanceState.getParcelable("KEY_CONTENT_VALUES");
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // ContentValues is Parcelable, so the whole request state survives recreation.
        outState.putParcelable("KEY_CONTENT_VALUES", requestParams);
        Logger.debug("ringtone", "MainContentFragment-----onSaveInstanceState :" + outState);
    }

    @Override
    public final void onResume() {
        super.onResume();
        Logger.debug("ringtone", "MainContentFragment onResume...");
        // Registered here and unregistered in onPause, so the receiver is active only while the
        // fragment is resumed.
        RingtoneUtils.registerActionReceiver(parentActivity, actionReceiver);

        // If this starts a load, restoreState below still sees an empty list and calls onLoadFirst
        // again, but that forceRefresh is skipped because onRefresh has already set isRefreshing.
        if (requestParams.containsKey("KEY_REQUEST_ONRESUME") && requestParams.getAsBoolean("KEY_REQUEST_ONRESUME")) {
            onLoadFirst();
        }

        MobclickAgent.onResume(parentActivity);
        MobclickAgent.onPageStart(requestParams.getAsString("KEY_INDIC_TYPE"));
        restoreState();
    }

    @Override
    public final void onPause() {
        super.onPause();
        Logger.debug("ringtone", "MainContentFragment onPause...");
        RingtoneUtils.unregisterReceiverSafe(parentActivity, actionReceiver);
        // Cleared so that PullRefreshListener finds no playing ringtone after a pause.
        playingRingtone = null;
        MobclickAgent.onPause(parentActivity);
        MobclickAgent.onPageEnd(requestParams.getAsString("KEY_INDIC_TYPE"));
    }

    final void initView() {

        Logger.debug("ringtone", "MainContentFragment init()");
        showState(1);
        errorView.findViewById(R.id.retry_button).setOnClickListener(new MainContentClickListener(this));
        // The banner handler must exist before onLoadFirst can call loadCollections.
        collectionHandler = new BannerHandler(this);
        pullToRefreshListView.setOnScrollListener(new MainContentScrollListener(this));
        // Without this flag, the list view keeps its own pull-to-refresh default.
        if (requestParams.containsKey("KEY_ENABLE_LIST_PULL2REFRESH")) {
            pullToRefreshListView.setPullToRefreshEnabled(requestParams.getAsBoolean("KEY_ENABLE_LIST_PULL2REFRESH"));
        }
        Logger.debug("ringtone", "MainContentFragment init ...pre addHeaderView(mHeaderView);" + headerView);
        pullToRefreshListView.setOnRefreshListener(pullListener);
        // The adapter starts without data and is attached to the list view only in onLoadFirst.
        ringtoneAdapter = new RingtoneAdapter(parentActivity, null);
        ringtoneAdapter.setListener(adapterListener);
        ringtoneAdapter.setActivity(parentActivity);
        pullToRefreshListView.setOnLastItemVisibleListener(new LoadMoreListener(this));
        pullToRefreshListView.setVisibility(View.GONE);

    }

    public final void onLoadFinished() {

        Logger.debug("ringtone", "onLoadFinished ");
        showState(2);
        // Footer mode 1 with hasMoreData, the same call that LoadMoreListener makes.
        pullToRefreshListView.setFooterMode(ringtonesData.hasMoreData(), 1);
        pullToRefreshListView.onRefreshComplete();
        // For example, after page 1 arrives, pageIndex becomes 2, the page the next load-more
        // request asks for.
        pageIndex = pageIndex + 1;

        // An empty result is not treated as a request failure: the error view shows a message for
        // the indicator type with the retry button hidden, while the list stays visible.
        if (ringtoneAdapter.getRingtones() == null || ringtoneAdapter.getRingtones().size() == 0) {

            int resId;
            if ("favorite".equals(requestParams.getAsString("KEY_INDIC_TYPE"))) {
                resId = R.string.no_favorite_sound;
            } else if ("search".equals(requestParams.getAsString("KEY_INDIC_TYPE"))) {
                resId = R.string.no_search_result;
            } else if ("downloaded".equals(requestParams.getAsString("KEY_INDIC_TYPE"))) {
                resId = R.string.no_downloaded_sound;
            } else {
                resId = R.string.no_sound;
            }

            ((TextView) errorView.findViewById(R.id.msg_textview)).setText(resId);
            errorView.findViewById(R.id.retry_button).setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);

        }

    }


    public final void onLoadFirst() {

        Logger.debug("DATA", "MainContentFragment----onLoadFirst():" + requestParams.getAsString("KEY_INDIC_TYPE"));
        String indicType = requestParams.getAsString("KEY_INDIC_TYPE");
        // With an existing header, the indicator type decides: show it and load collections, add
        // it for collections, or hide it.
        if (headerView != null) {
            // The featured header and collection request apply only to "hotness" when
            // the current category (RingtoneDailyApp.appTag) is "all".
            if ("hotness".equals(indicType) && getString(R.string.app_all).equals(RingtoneDailyApp.appTag)) {
                headerView.setVisibility(View.VISIBLE);
                headerView.findViewById(R.id.featured_header).setVisibility(View.VISIBLE);
                loadCollections();
            } else if ("collection".equals(indicType)) {
                // A count of 1 is taken to mean headerView is not yet added; once it is added the
                // count is 2, so later calls skip this step.
                if ((pullToRefreshListView.getRefreshableView().getHeaderViewsCount()) == 1) {
                    pullToRefreshListView.getRefreshableView().addHeaderView(headerView);
                }
            } else {
                headerView.setVisibility(View.GONE);
                headerView.findViewById(R.id.featured_header).setVisibility(View.GONE);
            }
        } else {
            // Without a header, one is inflated only for hotness in the all category; every other
            // type goes on without one.
            if ("hotness".equals(indicType) && getString(R.string.app_all).equals(RingtoneDailyApp.appTag)) {
                View view = LayoutInflater.from(parentActivity).inflate(R.layout.banner_banner_title, null);
                view.setVisibility(View.VISIBLE);
                view.findViewById(R.id.featured_header).setVisibility(View.VISIBLE);
                headerView = view;
                loadCollections();
                Logger.debug("DATA", "MainContentFragment----onLoadFirst():renew header view:" + view);
            }
        }
        if ((headerView != null) && (pullToRefreshListView.getRefreshableView().getHeaderViewsCount()) == 1) {
            Logger.debug("DATA", "MainContentFragment----onLoadFirst():addHeaderView:" + headerView);
            // Any exception from addHeaderView is ignored, and the list carries on without the
            // header.
            try {
                pullToRefreshListView.getRefreshableView().addHeaderView(headerView);
            } catch (Exception e) {
            }
        }
        // Set on every call, so the adapter is attached even when the header step is skipped.
        pullToRefreshListView.getRefreshableView().setAdapter(ringtoneAdapter);
        Logger.debug("DATA", "MainContentFragment----header view count:" + pullToRefreshListView.getRefreshableView().getHeaderViewsCount() + "--mHeaderView" + headerView + "--mCollectionRoot:" + headerView);
        // nocache forces a fresh first page; the call is dropped if a request is already marked as
        // running.
        forceRefresh("nocache");
    }

}
