/*
 * Turns the request parameters into an APIManager call whose reply goes to the fragment's
 * refreshHandler. When their keys are absent, the command defaults to "cmd_ringtone_list" and the
 * argument to an empty string. The whole ContentValues is passed along as it is.
 */
package com.bralevex.ringtonedaily.fragment;

import android.content.ContentValues;

import com.bralevex.ringtonedaily.service.APIManager;

final class ServiceCallback implements ValuesCallback {
    private MainContentFragment fragment;

    ServiceCallback(MainContentFragment owner) {
        this.fragment = owner;
    }

    @Override
    public final void onValues(ContentValues values) {
        final String arg;
        if (values.containsKey("key_service_arg1")) {
            arg = values.getAsString("key_service_arg1");
        } else {
            arg = "";
        }
        final String cmd;
        if (values.containsKey("key_service_cmd")) {
            cmd = values.getAsString("key_service_cmd");
        } else {
            cmd = "cmd_ringtone_list";
        }
        APIManager.getInstance(fragment.parentActivity)
                .execute(cmd, arg, values, fragment.refreshHandler);
    }

}
