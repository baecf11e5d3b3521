/*
 * Closes the action dialog and asks RingtoneUtils.setCrbtAsync to set the current row's tone,
 * passing its ID from link and its name from label. currentRingtone must already be set by the row
 * tap.
 */
package com.bralevex.ringtonedaily.fragment;

import android.view.View;

import com.bralevex.ringtonedaily.log.RingtoneUtils;

final class SetRingtoneClickListener implements View.OnClickListener {
    private RingtoneFragment fragment;

    SetRingtoneClickListener(RingtoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dialog.dismiss();
        RingtoneUtils.setCrbtAsync(fragment.getActivity(),
                fragment.currentRingtone.link,
                fragment.currentRingtone.label);
    }
}
