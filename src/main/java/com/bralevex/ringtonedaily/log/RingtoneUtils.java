/*
 * Static helpers for the ringtone app: storing Ringtone rows through a content resolver,
 * registering an audio file in the media store and making it the system ringtone, notification or
 * alarm, formatting durations and play counts, voting, sharing, and starting worker threads for
 * ring-back tone set, order and delete. vote changes the Ringtone in place, stores it with
 * insertOrUpdate and then requests the vote URL. setAsSystemRingtone goes through addToMediaStore,
 * which reuses a row found by queryMediaUri before inserting. The ring-back tone methods return at
 * once; set and delete report success by broadcast, while an order result is only logged.
 */
package com.bralevex.ringtonedaily.log;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.AppUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.activity.SysInfoActivity_;
import com.bralevex.ringtonedaily.data.Ringtone;
import com.bralevex.ringtonedaily.onekeyshare.OnekeyShare;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;

public final class RingtoneUtils {
    /**
     * Pattern "#.0" always prints one decimal place, so 1.5 becomes "1.5"; formatPlayCount uses it
     * for counts scaled to units of ten thousand.
     */
    private static DecimalFormat decimalFormat;
    /**
     * Cached result of getLine1Number, shared across calls and fetched again while null or empty.
     */
    private static String line1Number;

    static {
        decimalFormat = new DecimalFormat("#.0");
    }

    /**
     * Upserts one row keyed by track_id: it queries for a matching row, inserts when none is found
     * and updates otherwise. Returns 1 for a successful insert, the updated row count for an
     * update, and 0 when the insert returns null or track_id is null or empty.
     */
    public static int insertOrUpdate(Context context, Uri uri, Ringtone ringtone) {
        Logger.debug("ringtone", "insertOrUpdate : " + ringtone);
        int count = 0;
        ContentResolver cr = context.getContentResolver();
        String id = ringtone.track_id;
        if (id != null && !"".equals(id)) {
            Cursor c = cr.query(uri, null, "track_id=?", new String[]{id}, null);
            // An empty cursor, or one that cannot move to a first row, means no stored row has
            // this track_id, so the ringtone is inserted.
            if (c.getCount() <= 0 || !c.moveToNext()) {
                Uri insertUri = cr.insert(uri, ringtone.getContentValues());
                Logger.debug("ringtone", "cr.insert----" + ringtone.name + "---uri:" + insertUri);
                if (insertUri != null) {
                    count = 1;
                }
            } else {
                count = cr.update(uri, ringtone.getContentValues(), "track_id=?", new String[]{id});
                Logger.debug("ringtone", "cr.update----" + ringtone.name + "---count:" + count);
            }
            // The cursor is closed on both the insert and the update path before returning.
            if (!c.isClosed()) {
                c.close();
            }
        } else {
            Logger.debug("ringtone", "track_id-->" + id + " not exist ," + ringtone.name);
        }
        return count;
    }

    /**
     * Returns the index after the entry matching current's track_id, wrapping to 0 past the end:
     * with three items and current matching the last, (2 + 1) % 3 = 0. An empty list, a null
     * current or no match also gives 0.
     */
    public static int getNextIndex(List list, Ringtone current) {
        if (list.size() == 0 || current == null) {
            return 0;
        } else {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                Ringtone ringtone = (Ringtone) iterator.next();
                if (ringtone.track_id.equals(current.track_id)) {
                    // indexOf looks the element up again by equals, so the position is that of the
                    // first element equal to the match.
                    return (list.indexOf(ringtone) + 1) % list.size();
                }
            }
            return 0;
        }
    }

    /**
     * Returns a media-store URI for the audio file at path: the existing row when queryMediaUri
     * finds one by its _data column, otherwise a newly inserted row. Returns null when no row
     * exists and the file is missing, or when the insert returns null.
     */
    public static Uri addToMediaStore(Context context, String path, String ringName, long durationInMs) {
        Uri uri = queryMediaUri(context, path);
        Logger.debug("DATA", "systemUri:" + uri);
        if (uri == null) {
            File ringFile = new File(path);
            if (ringFile.exists()) {
                // The new row records the path, title, file size, MPEG mime type, a fixed artist
                // and the given duration.
                ContentValues cv = new ContentValues();
                cv.put("_data", path);
                cv.put("title", ringName);
                cv.put("_size", Long.valueOf(ringFile.length()));
                cv.put("mime_type", "audio/mpeg");
                cv.put("artist", "Example Audio Lab");
                cv.put("duration", Long.valueOf(durationInMs));

                // getContentUriForPath picks the internal or external audio table according to
                // where the path lies.
                Uri newUri = context.getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(path), cv);
                Logger.debug("DATA", "newUri:" + newUri);
                return newUri;
            }
        }
        return uri;
    }

    /**
     * Formats milliseconds as zero-padded mm:ss of whole seconds, with minutes not wrapped at an
     * hour: 125000 gives "02:05".
     */
    public static String formatDuration(long durationInMs) {
        // Values below one second are raised to 1000 ms, so 500 ms shows "00:01" instead of
        // "00:00"; negative values also show "00:01".
        long duration = (durationInMs < 1000 ? 1000 : durationInMs) / 1000;
        long min = duration / 60;
        long sec = duration % 60;
        // Only exactly 0 shows the "--:--" placeholder.
        return durationInMs != 0 ? String.format("%02d:%02d", min, sec) : "--:--";
    }

    /**
     * Reads the value stored under KEY_PREF_IMEI in the private pref_setting preferences, or the
     * fixed default when none was saved; no device lookup happens here.
     */
    public static String getImei(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("pref_setting", Context.MODE_PRIVATE);
        return preferences.getString("KEY_PREF_IMEI", "000000");
    }

    /**
     * Counts below 10,000 are returned as plain digits. From 10,000 on, the value is scaled to
     * units of ten thousand and placed into the ring_info_play_count string; for 15,000,
     * tenThousands is 1 and the text is "1.5".
     */
    public static String formatPlayCount(Context context, int playCount) {
        String value = "" + playCount;
        if (playCount >= 10000) {
            int tenThousands = playCount / 10000;
            value = "" + tenThousands;
            String unit = "";
            if (tenThousands > 10) {
                value = "" + tenThousands / 10;
                unit = "0";
            } else if (tenThousands > 0) {
                value = decimalFormat.format((float) playCount / 10000F);
            }

            return context.getString(R.string.ring_info_play_count, value + unit);
        } else {
            return value;
        }
    }

    /**
     * vote_state 0 cancels and lowers vote by one, and 1 raises it by one. Any other value leaves
     * msg "" and vote unchanged, but the row is still stored and AppUtils.httpGetNoCache is still called with a v=
     * URL.
     */
    public static String vote(Context context, String uid, Ringtone ringtone) {
        String msg = "";
        // The default URL sends the numeric vote_state as v; for the good-cancel state it is
        // replaced by an op=cancel URL without v.
        String voteUrl = String.format("http://ringtone.example/zh-CN/developers/ringtone/%s/vote?v=%s&u=%s", ringtone.slug, ringtone.vote_state + "", uid);
        if (ringtone.vote_state == Ringtone.VOTE_STATE_GOOD_CANCEL) {
            voteUrl = String.format("http://ringtone.example/zh-CN/developers/ringtone/%s/vote?u=%s&op=cancel", ringtone.slug, uid);
        }

        // The Ringtone's vote count is changed in place, so the caller's object holds the new
        // count after return.
        switch (ringtone.vote_state) {
            case Ringtone.VOTE_STATE_GOOD_CANCEL:
                msg = context.getString(R.string.onringtone_cancel, ringtone.name);
                ringtone.vote -= 1;
                break;
            case Ringtone.VOTE_STATE_GOOD:
                msg = context.getString(R.string.onringtone_good, ringtone.name);
                ringtone.vote += 1;
                break;
        }
        // The local row is written before AppUtils.httpGetNoCache is called, so the stored count changes whatever AppUtils.httpGetNoCache
        // returns. Its result is only logged.
        int count = insertOrUpdate(context, Ringtone.CONTENT_URI, ringtone);
        Logger.debug("ringtone", "vote to db:" + count);
        String response = AppUtils.httpGetNoCache(context, voteUrl);
        Logger.debug("ringtone", "request:" + voteUrl + "====response:" + response);
        return msg;
    }

    /**
     * Registers receiver for the page-init, data-change, back-to-top and category-change actions;
     * the caller must unregister it later, for example with unregisterReceiverSafe.
     */
    public static void registerActionReceiver(Context context, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_init_other_page");
        filter.addAction("action_ringtone_data_changed");
        filter.addAction("com.bralevex.ringtonedaily.ACTION_LIST_BACK2TOP");
        filter.addAction("com.bralevex.ringtonedaily.ACTION_CATE_CHANGED");
        context.registerReceiver(receiver, filter);
    }

    /**
     * Starts targetClass with a MAIN action and the given extras copied into the intent.
     */
    public static void startActivityWithExtras(Context context, Class targetClass, Bundle extras) {
        Intent i = new Intent("android.intent.action.MAIN");
        i.setClass(context, targetClass);
        i.putExtras(extras);
        context.startActivity(i);
    }

    public static void startSysInfoActivity(Context context, String message) {
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.setClass(context, SysInfoActivity_.class);
        // FLAG_ACTIVITY_NEW_TASK lets this start the activity from a non-activity context; the
        // message travels as the SYS_MESSAGE extra.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("SYS_MESSAGE", message);
        context.startActivity(intent);
    }

    public static void sendBroadcastWithExtras(Context context, String action, Bundle extras) {
        Intent i = new Intent(action);
        i.putExtras(extras);
        context.sendBroadcast(i);
    }

    /**
     * Registers the file through addToMediaStore, flags the row for the given RingtoneManager
     * type, broadcasts ACTION_SYSTEM_RING_UPDATED, makes the row the default for that type, then
     * posts message 3 to handler. If no media-store URI is obtained, none of these steps run and
     * no message is sent.
     */
    public static void setAsSystemRingtone(Context context, String ringFilePath, Ringtone ringtone, int type, Handler handler) {
        int messageResId = R.string.default_ringtone_success_message;
        Uri newUri = addToMediaStore(context, ringFilePath, ringtone.name, ringtone.durationInMs);
        if (newUri != null) {
            ContentValues values = new ContentValues();
            // Each known type sets its own is_* column and success message; an unknown type keeps
            // the ringtone message and sets no column.
            switch (type) {
                case RingtoneManager.TYPE_RINGTONE:
                    values.put("is_ringtone", Boolean.valueOf(true));
                    break;
                case RingtoneManager.TYPE_NOTIFICATION:
                    values.put("is_notification", Boolean.valueOf(true));
                    messageResId = R.string.default_notification_success_message;
                    break;
                case RingtoneManager.TYPE_ALARM:
                    values.put("is_alarm", Boolean.valueOf(true));
                    messageResId = R.string.default_alarm_success_message;
                    break;
                default:
                    break;
            }
            context.getContentResolver().update(newUri, values, null, null);
            context.sendBroadcast(new Intent("com.bralevex.ringtonedaily.ACTION_SYSTEM_RING_UPDATED"));
            RingtoneManager.setActualDefaultRingtoneUri(context, type, newUri);
            // The message's obj is the Integer string resource id, not the text itself.
            handler.sendMessage(handler.obtainMessage(3, Integer.valueOf(messageResId)));
        }
    }

    /**
     * toneId comes back as the "songid" extra and toneName as "param" in the success broadcast.
     */
    public static void setCrbtAsync(Context context, String toneId, String toneName) {
        // Returns at once; CrbtSetTask runs setDefaultTone on a new thread and broadcasts
        // setcrbtsucceeded only on success.
        new Thread(new CrbtSetTask(context, toneId, toneName)).start();
    }

    /**
     * Shows the one-key share UI with a title, text and link built from url and name. sharedType 2
     * uses the collection text and any other value the ringtone text; WechatShareCustomizer then
     * adjusts the content for the two Wechat platforms.
     */
    public static void shareRingtone(Context context, String url, String ringtoneUrl, String slug, String name,
                                     String imgPath, int sharedType) {
        Logger.debug("DATA", "context:" + context + "--url:" + url + "--playUrl:" + ringtoneUrl + "--slug:" + slug + "--title:" + name + "--iconPath:" + imgPath + "--shareType:" + sharedType);
        String text = context.getString(R.string.share_text_long, name);
        switch (sharedType) {
            case 1:
                text = context.getString(R.string.share_text_long, name);
                break;
            case 2:
                text = context.getString(R.string.share_text_long_collection, name);
                break;
        }
        Logger.debug("DATA", "showOnekeyShare:" + url);
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(context.getString(R.string.share));
        oks.setTitleUrl(url);
        oks.setSite(context.getString(R.string.share));
        oks.setSiteUrl(url);
        oks.setImagePath(imgPath);
        oks.setText(text + " " + url);
        oks.setUrl(url);
        oks.setShareContentCustomizeCallback(new WechatShareCustomizer(context, url, name, ringtoneUrl, slug, sharedType));
        oks.show(context);
    }

    /**
     * True below API level 14.
     */
    public static boolean isOldSdk() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * Registers receiver for the play update, cancel and complete actions, the two list-limit
     * broadcasts and the easy-dot hide action.
     */
    public static void registerPlaybackReceiver(Context context, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_service_play_update");
        filter.addAction("action_service_play_cancel");
        filter.addAction("action_service_play_complete");
        filter.addAction("com.bralevex.ringtonedaily.BROADCAST_GREATER_LIST_LIMIT");
        filter.addAction("com.bralevex.ringtonedaily.BROADCAST_LESS_LIST_LIMIT");
        filter.addAction("com.bralevex.ringtonedaily.ACTION_EASYDOT_HIDE");
        context.registerReceiver(receiver, filter);
    }

    /**
     * Starts a new thread per call; CrbtOrderCallback only logs the order result, and nothing is
     * broadcast.
     */
    public static void orderCrbtAsync(Context context, String songId) {
        new Thread(new CrbtOrderTask(context, songId)).start();
    }

    /**
     * cacheTime is compared with the current time in seconds, so it must be in epoch seconds.
     * Returns true only when the difference is positive and under 24 whole hours: 86399 s gives 23
     * hours and true, 86400 gives 24 and false, and a time equal to now or in the future gives
     * false.
     */
    public static boolean isWithinOneDay(long cacheTime) {
        long interval = System.currentTimeMillis() / 1000 - cacheTime;
        return interval > 0 && interval / 3600 < 24;
    }

    /**
     * True when the top activity of the most recent running task belongs to this package;
     * getRunningTasks(1) asks for just that one task.
     */
    public static boolean isAppInForeground(Context context) {
        List<ActivityManager.RunningTaskInfo> taskInfos = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
        if (taskInfos.size() > 0 && taskInfos.get(0).topActivity.getPackageName().equals(context.getPackageName())) {
            return true;
        }
        return false;
    }

    /**
     * Does nothing if context or receiver is null; unregistering a receiver that is not registered
     * still makes the platform throw IllegalArgumentException.
     */
    public static void unregisterReceiverSafe(Context context, BroadcastReceiver receiver) {
        if (context != null && receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    /**
     * resId comes back as the "param" extra of removecrbtsucceeded when CrbtDeleteCallback sees
     * success.
     */
    public static void deleteCrbtAsync(Context context, String resId) {
        new Thread(new CrbtDeleteTask(context, resId)).start();
    }

    /**
     * Returns true as soon as any network reported by getAllNetworkInfo is CONNECTED; a null
     * context, manager or array gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
                if (networkInfos != null) {
                    for (int i = 0; i < networkInfos.length; i++) {
                        if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Looks up the _id of the external audio row whose _data equals filePath and builds its
     * content URI, for example EXTERNAL_CONTENT_URI + "/42". Returns null when no row matches or
     * any exception is thrown; the cursor is closed in finally.
     */
    private static Uri queryMediaUri(Context context, String filePath) {
        String selection = "_data=?";
        Uri systemUri = MediaStore.Audio.Media.getContentUri("external");
        Cursor c = null;
        Uri ringUri = null;
        try {
            c = context.getContentResolver().query(systemUri, new String[]{"_id"}, selection, new String[]{filePath}, null);
            Logger.debug("DATA", "systemUri:c.getCount():" + c.getCount());
            if (c != null && c.moveToNext()) {
                String rowId = c.getString(c.getColumnIndexOrThrow("_id"));
                ringUri = Uri.parse(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + rowId);
            }
            return ringUri;
        } catch (Exception e) {
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Returns true only when a subscriber id is present, the SIM is ready and the SIM operator
     * code is one of the three listed. With no subscriber id, nothing is logged and false is
     * returned.
     */
    public static boolean isChinaMobile(Context context) {
        boolean chinaMobile = false;
        String operator = "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String subscriberId = tm.getSubscriberId();
        if (!TextUtils.isEmpty(subscriberId)) {
            if (TelephonyManager.SIM_STATE_READY == tm.getSimState()) {
                operator = tm.getSimOperator();
                if (operator == null || (!operator.equals("46000") && !operator.equals("46002") && !operator.equals("46007"))) {
                    chinaMobile = false;
                } else {
                    chinaMobile = true;
                }
            }
            Logger.debug("DATA", "isChinaMobile:" + chinaMobile + "-->operator:" + operator);
        }
        return chinaMobile;
    }

    /**
     * The first non-empty number is kept in line1Number for later calls; a null or empty answer is
     * requested again on the next call.
     */
    public static String getLine1Number(Context context) {
        if (TextUtils.isEmpty(line1Number)) {
            line1Number = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        }
        return line1Number;
    }

    /**
     * Returns this app's PackageInfo with no extra flags, or null after logging under the DEBUG
     * tag when the lookup fails.
     */
    public static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        PackageManager pm = context.getPackageManager();
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logError("DEBUG", "getVersionName error", e);
        }
        return pi;
    }
}
