/*
 * Redraws the fragment's ringtone list when message 1000 arrives, so background loaders can
 * trigger a redraw on the handler's thread. Other codes are ignored.
 */
package com.bralevex.ringtonedaily.fragment;

import android.os.Handler;
import android.os.Message;

final class RingtoneHandler extends Handler {
    private RingtoneFragment fragment;

    RingtoneHandler(RingtoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1000:
            fragment.ringtoneAdapter.notifyDataSetChanged();
            break;
        }
    }
}
