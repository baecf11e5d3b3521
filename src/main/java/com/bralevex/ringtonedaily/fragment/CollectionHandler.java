/*
 * Turns APIManager result messages into updates on a CollectionFragment. Code 0 carries the new
 * collection list in obj, code 1 shows the error state, and other codes are ignored.
 */
package com.bralevex.ringtonedaily.fragment;

import android.os.Handler;
import android.os.Message;

import com.bralevex.ringtonedaily.log.Logger;

import java.util.List;

final class CollectionHandler extends Handler {
    private CollectionFragment fragment;

    CollectionHandler(CollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0 :
                // The fragment and its adapter are both pointed at the same new list, then the
                // adapter is notified so the grid redraws with it.
                fragment.collections = (List) msg.obj;
                Logger
                        .debug(
                                "ringtone",
                                "mCollections:"
                                        + fragment.collections);
                fragment.collectionAdapter
                        .setCollections(fragment.collections);
                fragment.collectionAdapter.notifyDataSetChanged();
                fragment.showState(1);
                break;
            case 1 :
                fragment.showState(2);
                break;
        }
    }
}
