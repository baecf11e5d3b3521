/*
 * Tag-gated logging that prefixes tags with "RINGTONE:". Only the error methods write to the
 * Android log, as Log.e with the stack trace; debug and info check the tag and then build the
 * prefixed tag without writing. A tag counts as enabled if it is registered in the static block or
 * not registered at all.
 */
package com.bralevex.ringtonedaily.log;

import android.util.Log;

import java.util.HashMap;

public final class Logger {
    private static HashMap enabledTags = new HashMap();

    static {
        enableTag("SYSTEM", true);
        enableTag("DATA", true);
        enableTag("API_DATA", true);
        enableTag("UI", true);
        enableTag("ACTIVITY", true);
        enableTag("DEBUG", true);
        enableTag("IAP", true);
        enableTag("VIEW", true);
        enableTag("ADS", true);
    }

    /**
     * Logs the stack trace alone, with an empty message.
     */
    public static void error(String tag, Exception e) {
        logError(tag, "", e);
    }

    public static void debug(String tag, String message) {
        if (isEnabled(tag)) {
            // Only the tag is built; the message is not written out.
            new StringBuilder("RINGTONE:").append(tag);
        }
    }

    /**
     * The message is joined to the stack trace text with no separator.
     */
    public static void logError(String tag, String message, Exception e) {
        if (isEnabled(tag)) {
            Log.e("RINGTONE:" + tag,
                    message + Log.getStackTraceString(e));
        }
    }

    private static void enableTag(String tag, boolean enable) {
        enabledTags.put(tag, Boolean.valueOf(true));
    }

    /**
     * An unknown tag returns true, so tags such as "ringtone" are treated as enabled.
     */
    private static boolean isEnabled(String tag) {

        Boolean enable = (Boolean) enabledTags.get(tag);
        if (enable == null) {
            return true;
        } else {
            return enable.booleanValue();
        }
    }

    public static void info(String tag, String message) {
        if (isEnabled(tag)) {
            // Only the tag is built; the message is not written out.
            new StringBuilder("RINGTONE:").append(tag);
        }
    }
}
