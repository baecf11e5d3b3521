/*
 * Fetches the user's tones from CrbtApi on a background thread and appends them to
 * RingtoneFragment.ringtones, after the local entries. A first query by the line number picks the
 * default tone ID. A second query returns the full box, and each of its entries becomes a
 * ContentInfo row. The list view is not touched here: message 1000 to RingtoneHandler makes the
 * redraw happen on the handler's thread.
 */
package com.bralevex.ringtonedaily.fragment;

import com.cmsc.cmmusic.common.CrbtApi;
import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.data.ContentInfo;
import com.bralevex.ringtonedaily.log.RingtoneUtils;

import java.util.List;

final class LoadCrbtRunnable implements Runnable {
    private RingtoneFragment fragment;

    LoadCrbtRunnable(RingtoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        com.cmsc.cmmusic.common.model.BoxQueryResult queryResult = CrbtApi.queryByMsisdn(
                fragment.getActivity(),
                RingtoneUtils.getLine1Number2(fragment.getActivity()));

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

        // The box list replaces the first query's list. If it is null or empty, nothing is added
        // and no message is sent.
        toneList = CrbtApi.queryBox(fragment.getActivity()).getToneList();

        if (toneList != null && toneList.size() > 0) {
            for (int i = 0; i < toneList.size(); i++) {
                com.cmsc.cmmusic.common.model.ToneInfo info = (com.cmsc.cmmusic.common.model.ToneInfo) toneList.get(i);

                ContentInfo ringtoneInfo = new ContentInfo();
                ringtoneInfo.visible = false;
                ringtoneInfo.label = info.getToneName();
                ringtoneInfo.link = info.getToneId();
                info.getToneValidDay();

                ringtoneInfo.caption = info.getSingerName();
                ringtoneInfo.showCaption = true;
                // The preview address becomes the playback source for RingtonePlayToggleListener.
                ringtoneInfo.location = info.getPreListenAddress();
                info.getPrice();
                // The value -1 marks the row as a CrbtApi tone; RingtoneItemClickListener opens
                // the action dialog only for that value.
                ringtoneInfo.count = -1;

                // The row's marker shows the operator's default tone.
                ringtoneInfo.selected = ringtoneInfo.link
                        .equals(defaultToneId);

                // Only the first row carries the section header text.
                ringtoneInfo.extra = i == 0 ? fragment
                        .getString(R.string.ring_mg) : null;

                fragment.ringtones.add(ringtoneInfo);
            }

            fragment.ringtoneAdapter.setItems(fragment.ringtones);
            fragment.handler.sendEmptyMessage(1000);
        }
    }
}
