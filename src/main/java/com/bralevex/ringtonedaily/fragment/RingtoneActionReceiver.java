/*
 * Reacts to the four broadcasts that RingtoneFragment registers it for while resumed: reloading
 * carrier tones, marking a newly set tone, removing a deleted tone from the list, and rebuilding
 * the list after the system ringtones change. It acts directly on the fragment's list, adapter and
 * player.
 */
package com.bralevex.ringtonedaily.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.data.ContentInfo;
import com.bralevex.ringtonedaily.log.RingtoneUtils;

final class RingtoneActionReceiver extends BroadcastReceiver {
    private RingtoneFragment fragment;

    RingtoneActionReceiver(RingtoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        final String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        final String param = intent.getStringExtra("param");

        if (action.equals("com.bralevex.ringtonedaily.reloadcrbt")) {
            // The player is freed before reloading; the carrier tones arrive later through the
            // fragment's handler and are appended to the list.
            fragment.releasePlayer();
            fragment.loadCrbtRingtones();
        } else if (action.equals("com.bralevex.ringtonedaily.setcrbtsucceeded")) {
            // The tip is the ringtone_set_succeeded format filled with the param extra, while the
            // selection is updated from the songid extra.
            String tip = String.format(context.getString(R.string.ringtone_set_succeeded), param);
            String selectedToneId = intent
                    .getStringExtra("songid");

            fragment.ringtoneAdapter.updateSelection(selectedToneId);

            Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
        } else if (action.equals("com.bralevex.ringtonedaily.removecrbtsucceeded")) {
            String toneId = intent.getStringExtra("param");
            if (fragment.mediaPlayer != null) {
                // The player is stopped here but kept, unlike with releasePlayer.
                fragment.mediaPlayer.stop();
            }
            if (!TextUtils.isEmpty(toneId)) {
                // Only the first entry whose link matches the id is removed; the loop stops there.
                for (int i = 0; i < fragment.ringtones.size(); i++) {
                    ContentInfo info = (ContentInfo) fragment.ringtones.get(i);
                    String id = info.link;
                    if (id.equals(toneId)) {
                        fragment.ringtones.remove(i);
                        fragment.ringtoneAdapter.setItems(fragment.ringtones);
                        fragment.ringtoneAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        } else if (action.equals("com.bralevex.ringtonedaily.ACTION_SYSTEM_RING_UPDATED")) {
            // loadLocalRingtones clears the whole list, so the carrier tones are fetched again
            // when the device is on China Mobile.
            fragment.loadLocalRingtones();
            if (RingtoneUtils.isChinaMobile(fragment.getActivity())) {
                fragment.loadCrbtRingtones();
            }
            fragment.ringtoneAdapter.notifyDataSetChanged();
        }
    }
}
