/*
 * Reacts to system download broadcasts. A click on a download notification opens the system
 * downloads screen, and a completed download is checked against the ids stored by
 * AppDetailActivity. For a tracked id it reads the status from DownloadManager, starts the package
 * installer on success and removes the download on failure. It then drops the id from the tracked
 * list, and ignores ids that are not tracked.
 */
package com.bralevex.ringtonedaily.service;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.bralevex.ringtonedaily.activity.AppDetailActivity;
import com.bralevex.ringtonedaily.log.Logger;

import java.io.File;

public class DownloadManagerReceiver extends BroadcastReceiver
{

  private void handleDownloadStatus(Context context, long downloadId)
  {
    // A completed download whose id is not in this stored list is left untouched.
    long downloadIds[] = AppDetailActivity.decodeDownloadIds(context);

    DownloadManager downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
    for(int i = 0; i < downloadIds.length; i++)
    {
      if(downloadIds[i] == downloadId)
      {
        Logger.debug("DATA", "queryDownloadStatus handle "+downloadId);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        // Filtering by a single id yields at most one row.
        Cursor c = downloadManager.query(query);

        if (c.moveToFirst()) {
          int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
          String fileName = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));

          switch (status) {
            case DownloadManager.STATUS_PAUSED:
              Logger.debug("down", "STATUS_PAUSED");
            case DownloadManager.STATUS_PENDING:
              Logger.debug("down", "STATUS_PENDING");
            case DownloadManager.STATUS_RUNNING:
              Logger.debug("down", "STATUS_RUNNING");
              break;

            case DownloadManager.STATUS_SUCCESSFUL:
              Logger.debug("down", "file: " + fileName);
              // offer the downloaded package for installation
              try {
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                // The local file is handed to the installer as a file URI with the package-archive
                // MIME type; NEW_TASK is needed because a receiver's context is not an activity.
                installIntent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(installIntent);
              }catch (Exception e){
                Logger.error("down", e);
              }

              break;

            case DownloadManager.STATUS_FAILED:
              Logger.debug("down", "STATUS_FAILED");
              downloadManager.remove(downloadId);
              break;
          }
          // Once a row is found, the id leaves the tracked list whatever its status; if no row is
          // found, the id stays tracked.
          AppDetailActivity.removeDownloadId(context,downloadId);
        }
        c.close();
      }
    }
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    if(action != null)
    {
        if(action.equals(DownloadManager.ACTION_NOTIFICATION_CLICKED))
        {
          Intent i = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
          i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          context.startActivity(i);
        }
        else if(action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)){
          // If the id extra is missing, the id defaults to 0.
          handleDownloadStatus(context,intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0));
        }
    }
  }
}
