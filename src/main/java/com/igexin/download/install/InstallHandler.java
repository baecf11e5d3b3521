package com.igexin.download.install;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import com.igexin.download.db.DbManager;

final class InstallHandler extends Handler {

  private DownloadState state;

  InstallHandler(DownloadState state) {
    this.state = state;
  }

  @Override
  public final void handleMessage(Message msg) {
    Uri uri;
    switch (msg.what) {
      case 1:
        if (!state.skipChmod) {
          try {
            String[] chmodPath = new String[3];
            chmodPath[0] = "chmod";
            chmodPath[1] = "705";
            chmodPath[2] = state.file.getPath();

            Runtime.getRuntime().exec(chmodPath);
            String[] chmodAbsolutePath = new String[3];
            chmodAbsolutePath[0] = "chmod";
            chmodAbsolutePath[1] = "604";
            chmodAbsolutePath[2] = state.file.getAbsolutePath();
            Runtime.getRuntime().exec(chmodAbsolutePath);
          } catch (IOException e) {
          }
        }
        uri = Uri.fromFile(state.file);

        // sdk 下载完成，APP将要安装
        ContentValues values = new ContentValues();

        values.put("messageid", state.message.getMessageId());
        values.put("taskid", state.message.getTaskId());
        values.put("appid", state.appId);

        values.put("key", "APPINSTALL_" + state.info.getId());

        JSONObject jsonObject = new JSONObject();

        try {
          jsonObject.put("is_autostart", state.info.isAutoStart());

          values.put("info", jsonObject.toString());
        } catch (JSONException e) {
        }

        DbManager.getInstance().getDatabase().insert("message", values);

        Intent intent = new Intent("com.igexin.sdk.action.INSTALL", Uri.parse("package:"));

        Bundle bundle = new Bundle();
        bundle.putString("uri", uri.toString());
        bundle.putString("appId", state.message.getAppId());
        bundle.putString("appKey", state.message.getAppKey());
        bundle.putString("messageId", state.message.getMessageId());
        bundle.putString("taskId", state.message.getTaskId());
        bundle.putString("msgAddress", state.message.getMsgAddress());
        intent.putExtras(bundle);

        if (state.info.isAutoInstall()) {
          state.context.sendBroadcast(intent);

          if (state.notificationManager != null)
            state.notificationManager.cancel(state.notificationId);
        } else {
          PendingIntent pendingIntent = PendingIntent.getBroadcast(state.context, state.notificationId, intent, 0);
          if (state.notification == null) {
            state.notification = new Notification();
            state.notificationManager = ((NotificationManager)state.context.getSystemService(Context.NOTIFICATION_SERVICE));
          }

          state.notification.icon = android.R.drawable.stat_sys_download_done;
          state.notification.flags |= Notification.FLAG_AUTO_CANCEL;
          state.notification.setLatestEventInfo(state.context, state.info.getTitle(), "下载成功,点击安装！", pendingIntent);

          state.notificationManager.notify(state.notificationId, state.notification);
        }
        break;
      case 2:
        state.notification.flags |= Notification.FLAG_AUTO_CANCEL;
        state.notification.setLatestEventInfo(state.context, state.info.getTitle(), "下载失败，请稍候再试！", state.pendingIntent);

        state.notificationManager.notify(state.notificationId, state.notification);
        break;
      default:
        break;
    }

    getLooper().quit();
  }
}
