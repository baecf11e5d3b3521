package com.bralevex.ringtonedaily.fragment;

import com.cmsc.cmmusic.common.CrbtApi;
import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.data.ContentInfo;
import com.bralevex.ringtonedaily.log.RingtoneUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs on a worker thread started by loadCrbtRingtones and hands the carrier tones to the handler,
 * which appends them after the local entries.
 */
final class LoadCrbtRunnable implements Runnable {
    private RingtoneFragment fragment;

    LoadCrbtRunnable(RingtoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        com.cmsc.cmmusic.common.model.BoxQueryResult queryResult = CrbtApi.queryByMsisdn(
                fragment.getActivity(),
                RingtoneUtils.getLine1Number(fragment.getActivity()));

        // Stays null when the first query returns nothing, and then no entry is marked selected.
        String defaultToneId = null;

        List toneList = null;
        if (queryResult != null) {
            toneList = queryResult.getToneList();
            if (toneList != null && toneList.size() > 0) {
                com.cmsc.cmmusic.common.model.ToneInfo info = (com.cmsc.cmmusic.common.model.ToneInfo) toneList.get(0);
                defaultToneId = info.getToneId();
            }
        }

        // Like the first query, the box query answers null when the server cannot be reached.
        queryResult = CrbtApi.queryBox(fragment.getActivity());
        toneList = queryResult == null ? null : queryResult.getToneList();

        // An empty list appends nothing and sends no message.
        if (toneList != null && toneList.size() > 0) {
            List rows = new ArrayList();
            for (int i = 0; i < toneList.size(); i++) {
                com.cmsc.cmmusic.common.model.ToneInfo info = (com.cmsc.cmmusic.common.model.ToneInfo) toneList.get(i);

                ContentInfo ringtoneInfo = new ContentInfo();
                ringtoneInfo.playing = false;
                ringtoneInfo.label = info.getToneName();
                ringtoneInfo.link = info.getToneId();

                ringtoneInfo.caption = info.getSingerName();
                ringtoneInfo.showCaption = true;
                ringtoneInfo.location = info.getPreListenAddress();
                // Set to -1 here, whereas local entries hold an icon resource id.
                ringtoneInfo.iconResId = -1;

                // The row's marker shows the operator's default tone.
                ringtoneInfo.selected = ringtoneInfo.link
                        .equals(defaultToneId);

                // Only the first carrier row carries the section header text.
                ringtoneInfo.extra = i == 0 ? fragment
                        .getString(R.string.ring_mg) : null;

                rows.add(ringtoneInfo);
            }

            // The rows go to the handler, which appends them and refreshes the adapter on the
            // list's own thread.
            fragment.handler.sendMessage(fragment.handler.obtainMessage(1000, rows));
        }
    }
}
