/*
 * Wires RingtoneBaseActivity to the activity_ringtone layout using AndroidAnnotations'
 * view-changed notifier, and moves slow calls off the UI thread. onCreate registers this activity
 * on a private notifier. setContentView then fires onViewChanged, which binds every view, attaches
 * the submit listener and calls startLoading. The network-bound overrides hand a task to
 * BackgroundExecutor, and showToast posts to a main-looper handler. The super... methods give
 * those tasks a path back to the base implementations.
 */
package com.bralevex.ringtonedaily.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.data.Ringtone;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RingtoneActivity_ extends RingtoneBaseActivity implements HasViews, OnViewChangedListener {

    /**
     * Installed as the current notifier only while super.onCreate runs, and notified by each
     * setContentView override.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();
    /**
     * Tied to the main looper, so showToast may be called from any thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Runs after each setContentView. Every field must be assigned before startLoading, which
     * reads playButton, stopButton and rejectButton.
     */
    @Override
    public void onViewChanged(HasViews container) {
        alreadySetView = (TextView) container.findViewById(R.id.crbt_msg_alreadyset);
        nameInput = (EditText) container.findViewById(R.id.ring_title);
        rejectLayout = (LinearLayout) container.findViewById(R.id.crbt_admin_setnot);
        votesView = (TextView) container.findViewById(R.id.ring_vote);
        playButton = (Button) container.findViewById(R.id.play_local);
        stopButton = (Button) container.findViewById(R.id.stop);
        trackIdView = (TextView) container.findViewById(R.id.ring_trackid);
        descriptionView = (TextView) container.findViewById(R.id.ring_description);
        rejectButton = (Button) container.findViewById(R.id.crbt_btn_setnot);
        favoritesView = (TextView) container.findViewById(R.id.ring_favorites);
        alreadyRejectedView = (TextView) container.findViewById(R.id.crbt_msg_alreadyreject);
        downloadsView = (TextView) container.findViewById(R.id.ring_downloads);
        resultsLayout = (LinearLayout) container.findViewById(R.id.crbt_admin_set);
        statusView = (TextView) container.findViewById(R.id.ring_status);
        durationView = (TextView) container.findViewById(R.id.ring_duration);
        resultsList = (ListView) container.findViewById(R.id.crbt_list);
        categoryView = (TextView) container.findViewById(R.id.ring_category);
        slugView = (TextView) container.findViewById(R.id.ring_slug);
        // The submit view may be absent from the layout. The null check then leaves it without a
        // listener.
        View submitView = container.findViewById(R.id.submit);
        if (submitView != null) {
            submitView.setOnClickListener(new SaveNameClickListener(this));
        }
        // Runs last, once all the fields above are assigned.
        startLoading();
    }

    @Override
    public void showToast(final String message) {
        // Returns at once. The toast shows when the main thread runs the posted runnable.
        handler.post(new ToastRunnable(this, message));
    }

    @Override
    public void fetchRingtoneInfo(String slug) {
        // Returns at once, so startLoading on the UI thread does not wait on the base class's
        // blocking request.
        BackgroundExecutor.execute(new FetchRingtoneTask(this, "", 0, "", slug));
    }

    @Override
    public void sendAdminEdit() {
        // Queued on BackgroundExecutor instead of running the base method directly.
        BackgroundExecutor.execute(new SendAdminEditTask(this, "", 0, ""));
    }

    @Override
    public void loadPrelistenUrl(Ringtone ringtone) {
        // Queued so the operator's prelisten query runs off the calling thread.
        BackgroundExecutor.execute(new LoadPrelistenTask(this, "", 0, "", ringtone));
    }

    @Override
    public void searchCrbtSongs() {
        // Queued. The search and the resulting code 4 message both come after this returns.
        BackgroundExecutor.execute(new SearchCrbtTask(this, "", 0, ""));
    }

    // The tasks and the toast runnable reach the inherited methods through these; calling the
    // overrides from them would queue or post again without end.
    void superShowToast(String message) {
        super.showToast(message);
    }

    void superFetchRingtoneInfo(String slug) {
        super.fetchRingtoneInfo(slug);
    }

    void superSendAdminEdit() {
        super.sendAdminEdit();
    }

    void superLoadPrelistenUrl(Ringtone ringtone) {
        super.loadPrelistenUrl(ringtone);
    }

    void superSearchCrbtSongs() {
        super.searchCrbtSongs();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the registration below lands on it. The previous
        // notifier is restored right after super.onCreate.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
        // Goes through the override below, which fires onViewChanged and therefore startLoading.
        setContentView(R.layout.activity_ringtone);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before API level 5 the platform does not route back presses to onBackPressed, so a first
        // back press is sent there by hand. The key is still passed on to super.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Each setContentView variant notifies, so the views are rebound after any content change.
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier.notifyViewChanged(this);
    }
}
