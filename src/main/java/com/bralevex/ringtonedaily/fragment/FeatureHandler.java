/*
 * Routes APIManager replies to FeatureFragment. Only what == 0 is handled: its obj is cast to the
 * response String and handed to setAdapter, and every other message is ignored.
 */
package com.bralevex.ringtonedaily.fragment;

import android.os.Handler;
import android.os.Message;

import com.bralevex.ringtonedaily.log.Logger;

final class FeatureHandler extends Handler {

    private FeatureFragment fragment;

    FeatureHandler(FeatureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            final String response = (String) msg.obj;
            Logger.debug("DATA", "mResponse:" + response);
            fragment.setAdapter(response);
            break;
        }

    }
}
