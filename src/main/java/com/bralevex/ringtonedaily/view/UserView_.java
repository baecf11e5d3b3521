/*
 * Inflates user_view into itself, then looks up and binds the five action layouts. It also moves
 * the action methods onto threads. notifyAdapter and showDownloadDialog are posted to the main
 * looper, while share, setAsRingtone, toggleFavorite and voteGood run on BackgroundExecutor. Each
 * posted task reaches the UserView body through a super-prefixed method, because calling the
 * overridden method would route back here.
 */
package com.bralevex.ringtonedaily.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.data.Ringtone;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserView_
    extends UserView
    implements OnViewChangedListener
{
    /**
     * Keeps onFinishInflate from inflating and binding a second time.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public UserView_(Context context) {
        super(context);
        injectDependencies();
    }

    public UserView_(Context context, AttributeSet attr) {
        super(context, attr);
        injectDependencies();
    }

    private void injectDependencies() {
        // Swaps in this view's notifier only long enough to register it as a listener, then
        // restores the previous notifier.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    @Override
    public final void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.user_view, this);
            // Runs after inflation, so findViewById can find the layouts before bindViews uses
            // them.
            onViewChanged(null);
        }
        super.onFinishInflate();
    }

    @Override
    public final void onViewChanged(HasViews view) {
        favoriteLayout = (LinearLayout) findViewById(R.id.favoriteLayout);
        moreLayout = (LinearLayout) findViewById(R.id.moreLayout);
        settingLayout = (LinearLayout) findViewById(R.id.settingLayout);
        shareLayout = (LinearLayout) findViewById(R.id.shareLayout);
        voteLayout = (LinearLayout) findViewById(R.id.voteLayout);
        bindViews();
    }

    @Override
    public final void showDownloadDialog(Ringtone ringtone) {
        mainHandler.post(new ShowDownloadDialogRunnable(this, ringtone));
    }

    @Override
    public final void setAsRingtone() {
        BackgroundExecutor.execute(new SetAsRingtoneTask(this, "", 0, ""));
    }

    /**
     * When the background body calls notifyAdapter, the override here posts the refresh back to
     * the main thread.
     */
    @Override
    public final void toggleFavorite() {
        BackgroundExecutor.execute(new ToggleFavoriteTask(this, "onFavorite", 0, ""));
    }

    @Override
    public final void voteGood() {
        BackgroundExecutor.execute(new VoteGoodTask(this, "vote_task", 0, ""));
    }

    @Override
    public final void notifyAdapter() {
        mainHandler.post(new NotifyAdapterRunnable(this));
    }

    @Override
    public final void share() {
        BackgroundExecutor.execute(new ShareTask(this, "", 0, ""));
    }

    // Entry points for the posted tasks to run the UserView implementations
    void superNotifyAdapter() {
        super.notifyAdapter();
    }

    void superShowDownloadDialog(Ringtone ringtone) {
        super.showDownloadDialog(ringtone);
    }

    void superToggleFavorite() {
        super.toggleFavorite();
    }

    void superShare() {
        super.share();
    }

    void superSetAsRingtone() {
        super.setAsRingtone();
    }

    void superVoteGood() {
        super.voteGood();
    }

}
