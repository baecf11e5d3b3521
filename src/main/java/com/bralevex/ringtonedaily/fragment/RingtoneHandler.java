package com.bralevex.ringtonedaily.fragment;

import android.os.Handler;
import android.os.Message;

import java.util.List;

final class RingtoneHandler extends Handler {
    private RingtoneFragment fragment;

    RingtoneHandler(RingtoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // Sent by LoadCrbtRunnable with the carrier tones. They are appended and the adapter is
        // refreshed here rather than on the worker thread.
        case 1000:
            fragment.ringtones.addAll((List) msg.obj);
            fragment.ringtoneAdapter.setItems(fragment.ringtones);
            fragment.ringtoneAdapter.notifyDataSetChanged();
            break;
        }
    }
}
