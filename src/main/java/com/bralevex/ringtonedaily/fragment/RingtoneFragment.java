/*
 * Shows the device's default ringtone, notification and alarm sounds in a list, followed by the
 * operator's carrier tones when RingtoneUtils.isChinaMobile says so, and plays them for preview.
 * initViews runs once a subclass has bound listView. It fills the local entries, starts a worker
 * that posts carrier entries to handler, builds the action dialog and sets the adapter. One
 * MediaPlayer is shared with the play, completion, error and prepared listeners, and
 * currentRingtone marks the entry being previewed. A broadcast receiver is registered in onResume
 * and removed in onPause, and playback stops whenever the page is hidden.
 */
package com.bralevex.ringtonedaily.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.adapter.RingtoneListAdapter;
import com.bralevex.ringtonedaily.data.ContentInfo;
import com.bralevex.ringtonedaily.log.Logger;
import com.bralevex.ringtonedaily.log.RingtoneUtils;

import java.util.ArrayList;
import java.util.List;

public class RingtoneFragment extends Fragment {
    ListView listView;

    MediaPlayer mediaPlayer;

    /**
     * Local entries come first, one per ringtone type; the handler appends carrier entries after
     * them.
     */
    List ringtones;
    ContentInfo currentRingtone;

    RingtoneListAdapter ringtoneAdapter;

    Dialog dialog;

	private TextView setButton;

	private TextView orderButton;

	private TextView cancelButton;


    /**
     * Built along with the fragment, so it is bound to the looper of the thread that constructs
     * the fragment; carrier rows reach the list through it from the worker thread.
     */
    Handler handler = new RingtoneHandler(this);

    private BroadcastReceiver actionReceiver = new RingtoneActionReceiver(this);

    /**
     * ringtoneTypes, ringtoneIcons and ringtoneTypeNames are read by the same index, so they must
     * keep the same length and order.
     */
    private int[] ringtoneTypes = new int[] { RingtoneManager.TYPE_RINGTONE,
            RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM };

    private int[] ringtoneIcons = new int[] {
            R.drawable.ringmanage_music_content_icon,
            R.drawable.ringmanage_sms_content_icon,
            R.drawable.ringmanage_alarm_content_icon };

    private String[] ringtoneTypeNames = new String[] { "ringmanage_ring",
            "ringmanage_sms", "ringmanage_alarm" };

    MediaPlayer.OnCompletionListener completionListener = new PlayCompletionListener(this);

    MediaPlayer.OnErrorListener errorListener = new PlayerErrorListener(this);

    MediaPlayer.OnPreparedListener preparedListener = new PlayerPreparedListener(this);

    void loadCrbtRingtones() {
        new Thread(new LoadCrbtRunnable(this)).start();
    }

    /**
     * Also forgets the current entry but leaves its playing flag untouched, so callers that show
     * the stopped state clear the flag first.
     */
    void releasePlayer() {
        currentRingtone = null;
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    void loadLocalRingtones() {
        // Clearing drops carrier entries too; they come back only if loadCrbtRingtones runs again.
        ringtones.clear();
        for (int i = 0; i < ringtoneTypes.length; i++) {
            int type = ringtoneTypes[i];
            Uri uri = RingtoneManager.getActualDefaultRingtoneUri(getActivity(), type);
            Ringtone ringtone = RingtoneManager.getRingtone(getActivity(), uri);

            ContentInfo ringtoneInfo = new ContentInfo();
            ringtoneInfo.selected = false;
            ringtoneInfo.playing = false;
            ringtoneInfo.extra = i == 0 ? getString(R.string.ring_title) : null;
            ringtoneInfo.link = ringtoneTypeNames[i];

            ContentResolver resolver = getActivity().getContentResolver();
            String idText = uri != null ? uri.toString() : null;
            // The id is the last path segment, so a URI ending in /42 gives 42; a null URI or a
            // non-numeric segment leaves ringtoneId at -1.
            idText = idText != null ? idText.substring(idText.lastIndexOf("/") + 1) : null;
            int ringtoneId = -1;
            try {
                ringtoneId = Integer.parseInt(idText);
            } catch (Exception ex) {
            }

            // A missing URI or an unparsable id yields an entry with no label; only a numeric id
            // with a resolvable Ringtone is queried.
            if (uri == null) {
                ringtoneInfo.label = null;
            } else if (ringtoneId >= 0 && ringtone != null) {
                Cursor ringtoneCursor = resolver.query(uri,
                        new String[] { "title",
                                "duration",
                                "_data" }, null, null,
                        null);

                if (ringtoneCursor != null) {
                    Logger.debug("DATA", "ringtoneUri:cursor.getCount():"
                            + ringtoneCursor.getCount());

                    // Only the first row is read; if the cursor is empty the label, duration and
                    // path stay unset.
                    if (ringtoneCursor.moveToNext()) {
                        ringtoneInfo.label = ringtoneCursor.getString(ringtoneCursor
                                .getColumnIndexOrThrow("title"));
                        ringtoneInfo.durationInMs = ringtoneCursor.getLong(ringtoneCursor
                                .getColumnIndexOrThrow("duration"));
                        ringtoneInfo.location = ringtoneCursor
                                .getString(ringtoneCursor
                                        .getColumnIndexOrThrow("_data"));
                    }
                    ringtoneCursor.close();
                }
            } else {
                ringtoneInfo.label = null;
                ringtoneInfo.durationInMs = 0L;
            }

            // For local entries, iconResId holds the icon resource id.
            ringtoneInfo.iconResId = ringtoneIcons[i];

            ringtones.add(ringtoneInfo);
        }

        // The adapter is created once and reused; it must exist before initViews sets it on the
        // list and before the handler refreshes it.
        if (ringtoneAdapter == null) {
            ringtoneAdapter = new RingtoneListAdapter(getActivity());
            ringtoneAdapter.setListener(new RingtonePlayToggleListener(this));
        }
        ringtoneAdapter.setItems(ringtones);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager marks its first page visible before the page is attached; nothing to tell then.
        if (isVisibleToUser && getActivity() != null) {
            // A visible page announces itself with action_init_other_page carrying
            // action_key_global_init set to true.
            Bundle bundle = new Bundle();
            bundle.putBoolean("action_key_global_init", true);
            RingtoneUtils.sendBroadcastWithExtras(getActivity(),
                    "action_init_other_page", bundle);
        } else {
            // This branch also runs when the page is visible but detached; in both cases any
            // preview is stopped and the list redrawn, so no row still shows as playing.
            if (currentRingtone != null) {
                currentRingtone.playing = false;
                currentRingtone = null;
            }
            releasePlayer();
            if (ringtoneAdapter != null) {
                ringtoneAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so broadcasts sent while the fragment is
        // paused are missed.
        IntentFilter intentFilter = new IntentFilter("com.bralevex.ringtonedaily.reloadcrbt");
        intentFilter.addAction("com.bralevex.ringtonedaily.setcrbtsucceeded");
        intentFilter.addAction("com.bralevex.ringtonedaily.removecrbtsucceeded");
        intentFilter.addAction("com.bralevex.ringtonedaily.ACTION_SYSTEM_RING_UPDATED");
        getActivity().registerReceiver(actionReceiver, intentFilter);

        com.umeng.analytics.MobclickAgent.onResume(getActivity());
        com.umeng.analytics.MobclickAgent.onPageStart(getClass()
                .getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(actionReceiver);

        com.umeng.analytics.MobclickAgent.onPause(getActivity());
        com.umeng.analytics.MobclickAgent.onPageEnd(getClass()
                .getSimpleName());
    }

    void initViews() {
        if (ringtones == null) {
            ringtones = new ArrayList();
        }
        // Local loading runs before the carrier load, so the adapter exists when the handler's
        // message arrives. It also runs before setAdapter, so the list gets a non-null adapter.
        loadLocalRingtones();
        if (RingtoneUtils.isChinaMobile(getActivity())) {
            loadCrbtRingtones();
        }

        // The dialog is built once per view creation, and the item click listener shows it only
        // for carrier entries.
        dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.ringtone_action_dialog);
        dialog.setCanceledOnTouchOutside(false);

        setButton = (TextView) dialog
                .findViewById(R.id.set_ringtone_action_button);
        orderButton = (TextView) dialog
                .findViewById(R.id.order_ringtone_action_button);
        cancelButton = (TextView) dialog
                .findViewById(R.id.cancel_ringtone_action_button);

        setButton.setOnClickListener(new SetRingtoneClickListener(this));
        orderButton.setOnClickListener(new OrderRingtoneClickListener(this));
        cancelButton.setOnClickListener(new CancelRingtoneClickListener(this));

        listView.setAdapter(ringtoneAdapter);

        listView.setOnItemClickListener(new RingtoneItemClickListener(this));
    }

    public final void stopPlayback() {
        releasePlayer();
    }
}
