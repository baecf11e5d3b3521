/*
 * Handles taps and pause or resume requests from ringtone list rows and turns them into playback
 * commands sent through the fragment. A tap marks the row as selected and refreshes its favorite
 * flag from the content provider. It then either toggles the ringtone already held in the
 * fragment's playingRingtone or makes the tapped one current and plays it.
 */
package com.bralevex.ringtonedaily.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.AppUtils;

import com.bralevex.ringtonedaily.adapter.RingtoneListener;
import com.bralevex.ringtonedaily.data.Ringtone;
import com.bralevex.ringtonedaily.log.Logger;

final class ListClickListener implements RingtoneListener{

	private MainContentFragment fragment;
	
	ListClickListener(MainContentFragment _fragment){
		this.fragment = _fragment;
	}
	
    @Override
    public void onSelected(Ringtone ringtone) {
    	
        Logger.debug("UI", "list view item onClick......" + ringtone.name);
        
        final Context context = fragment.parentActivity;
        AppUtils.reportEvent(context, "CLICK_RINGTONE_ITEM");
        
        // The selection is recorded and the list redrawn before the provider query and the
        // playback command run.
        fragment.ringtoneAdapter.setSelectedRingtone(ringtone);

        fragment.notifyDataChanged();
        
        ContentResolver resolver = fragment.parentActivity.getContentResolver();
        Uri uri = Ringtone.CONTENT_URI;
        String[] projection = null;
        String selection = "track_id=?";
        String selectionArgs[] = new String[]{ringtone.track_id};
        String sortOrder = null;
		// Looks up the stored row for this track_id. If no row matches, the ringtone is not a
		// favorite and isFavorite falls back to 0.
		Cursor c = resolver.query(uri, projection, selection, selectionArgs, sortOrder);
		
		if(c.moveToNext()){
            int columnIndex = c.getColumnIndex("is_favorite");
            ringtone.isFavorite = c.getInt(columnIndex);
        }
		else{
		    ringtone.isFavorite = 0;
		}
		
		if(c != null){
		    c.close();
        }
		
        // This is a reference comparison, so a different object with the same track_id counts as
        // another ringtone and is played from the start. For the same object, a downloading,
        // playing or caching state stops it and clears playingRingtone, a paused state resumes it,
        // and the init state starts it.
        if (fragment.playingRingtone != null && fragment.playingRingtone == ringtone) {
        	
        	Logger.debug("DATA", "onRingtone:" + fragment.playingRingtone.toLocalString());
            switch (fragment.playingRingtone._state) {
                case Ringtone.STATE_DOWNLOADING:
                case Ringtone.STATE_PLAYING:
                case Ringtone.STATE_CACHING:
                    fragment.requestRingtone("cmd_playback_stop", fragment.playingRingtone);
                    fragment.playingRingtone = null;
                    break;
                case Ringtone.STATE_PAUSE:
                	
                    onResume(fragment.playingRingtone);
                    break;
                case Ringtone.STATE_INIT:
                	Logger.debug("UI", "same ringtone click , init state ,to start play.....");  
                	
                	fragment.requestRingtone("cmd_playback_play", fragment.playingRingtone);
                    break;
                default:
                    break;
            }
        } else {
            Logger.debug("UI", "other ringtone click ,to start play.....");
            
            // 播放当前列表项
            fragment.playingRingtone = ringtone;
            fragment.requestRingtone("cmd_playback_play", fragment.playingRingtone);
        }
    }

    @Override
    public void onPause(Ringtone ringtone) {
        fragment.requestRingtone("cmd_playback_pause", ringtone);
    }

    @Override
    public void onResume(Ringtone ringtone) {
        fragment.requestRingtone("cmd_playback_play", ringtone);
    }
}
