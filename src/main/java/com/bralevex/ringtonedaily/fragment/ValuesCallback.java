/*
 * Callback that receives a ContentValues instance through onValues.
 */
package com.bralevex.ringtonedaily.fragment;

import android.content.ContentValues;

public interface ValuesCallback {
    public void onValues(ContentValues values);
}
