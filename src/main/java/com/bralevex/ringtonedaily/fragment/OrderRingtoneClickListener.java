/*
 * Closes the tone action dialog, then hands RingtoneUtils.orderCrbtAsync the tone ID that the last
 * row tap left in currentRingtone.link.
 */
package com.bralevex.ringtonedaily.fragment;

import android.view.View;

import com.bralevex.ringtonedaily.log.RingtoneUtils;

final class OrderRingtoneClickListener implements View.OnClickListener {
    private RingtoneFragment fragment;

    OrderRingtoneClickListener(RingtoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dialog.dismiss();
        RingtoneUtils.orderCrbtAsync(fragment.getActivity(),
                fragment.currentRingtone.link);
    }
}
