/*
 * Closes the tone action dialog, then asks RingtoneUtils to delete the tone whose ID the last row
 * tap left in currentRingtone.link.
 */
package com.bralevex.ringtonedaily.fragment;

import android.view.View;

import com.bralevex.ringtonedaily.log.RingtoneUtils;

final class CancelRingtoneClickListener implements View.OnClickListener {
    private RingtoneFragment fragment;

    CancelRingtoneClickListener(RingtoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dialog.dismiss();
        RingtoneUtils.deleteCrbtAsync(fragment.getActivity(),
                fragment.currentRingtone.link);
    }
}
