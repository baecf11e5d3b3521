/*
 * Applies playback events to the fragment's list on the UI thread. Each message carries a Ringtone
 * in obj and an event code in what. Most cases map that object onto the list's own instance with
 * findRingtone, change its state through the fragment or the adapter, and track the current
 * ringtone in playingRingtone. Code 0 can also move on to the next ringtone when the continuous
 * setting is on, by going back through the adapter listener's selection path.
 */
package com.bralevex.ringtonedaily.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.data.Ringtone;
import com.bralevex.ringtonedaily.log.Logger;
import com.bralevex.ringtonedaily.log.RingtoneUtils;

final class PlaybackHandler extends Handler {
    
    private MainContentFragment fragment;
    
    PlaybackHandler(MainContentFragment _fragment){
        this.fragment = _fragment;
    }
    
    @Override
    public void handleMessage(Message msg) {
        // obj can be null for some events, and cases 1, 6 and 7 check for that before using it.
        Ringtone ringtone = (Ringtone) msg.obj;
        
        Logger.debug("ringtone", "UIHandler--handleMessage:" + msg.what);
        if (ringtone != null) {
            Logger.debug("ringtone", "UIHandler--ringtone:" + ringtone.toLocalString());
        }

        Ringtone curRingtone = null;
        
        switch (msg.what) {
            // Resets the finished ringtone to init. DATAKEY_CONTINUOUS counts as true when the
            // setting is absent.
            case 0: {
                
                curRingtone = fragment.findRingtone(ringtone);
                if (curRingtone != null) {
                    fragment.updateState(curRingtone, Ringtone.STATE_INIT);
                    if(this.fragment.settingsPrefs.getBoolean("DATAKEY_CONTINUOUS", true)){
                    	// Clearing playingRingtone first means onSelected cannot treat the next
                    	// ringtone as the one already playing, so it always takes its
                    	// play-from-start branch.
                    	this.fragment.playingRingtone = null;//播放完毕将playingringtone释放
                        // 循环播放
                        int nextPos = RingtoneUtils.getNextIndex(this.fragment.ringtones, curRingtone);
                        Logger.debug("ringtone", "index Of ringtone:" + this.fragment.ringtones.indexOf(curRingtone) + "--------------" + this.fragment.ringtones.get(0).name);
                        Logger.debug("ringtone", "mSoundList.size():" + this.fragment.ringtones.size());
                        Logger.debug("ringtone", "nextPos:" + nextPos);
                        this.fragment.adapterListener.onSelected(this.fragment.ringtones.get(nextPos));
                    }
                }

                break;
            }
            case 1: {
                if (ringtone != null) {
                	
                    curRingtone = fragment.findRingtone(ringtone);
                    if (curRingtone != null) {
                        Logger.debug("ringtone", "the old playing task has been cancelled: " + curRingtone.name);
                        // 设置状态为空闲,以进行下次点击
                        fragment.updateState(curRingtone, Ringtone.STATE_INIT);
                    }
                }
                break;
            }
            case 2: {
                
                curRingtone = fragment.findRingtone(ringtone);
                if(curRingtone != null){
                        // If isPlayingState returns false, the fragment-level update is used. If
                        // it returns true, only the row is redrawn.
                        if (!fragment.ringtoneAdapter.isPlayingState(curRingtone, Ringtone.STATE_PLAYING)) {
                        	fragment.updateState(curRingtone, Ringtone.STATE_PLAYING);
                        }else{
                        	fragment.ringtoneAdapter.updateProgress(curRingtone);
                        }
                        // Whichever branch ran, the ringtone becomes current, so a later tap on it
                        // stops playback instead of restarting it.
                        fragment.playingRingtone = curRingtone;
                }

                break;
            }
            case 8:
                // A failure resets the row to init. The toast shows a network error when the
                // device is offline and a download failure otherwise.
                fragment.updateState(ringtone, Ringtone.STATE_INIT);
                if (!RingtoneUtils.isNetworkConnected(fragment.parentActivity)) {
                    Toast.makeText(fragment.parentActivity, R.string.apse_msg_network_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(fragment.parentActivity, R.string.apse_msg_download_failed, Toast.LENGTH_SHORT).show();
                }
                
                break;
            // Pause and resume set the state directly on the message's object, without calling
            // findRingtone, and only redraw the progress.
            case 3: {
            	
                ringtone._state = Ringtone.STATE_PAUSE;
                fragment.ringtoneAdapter.updateProgress(ringtone);
                
                break;
            }
            case 4:{
                ringtone._state = Ringtone.STATE_PLAYING;
                fragment.ringtoneAdapter.updateProgress(ringtone);
                break;
            }
            // Mirrors the playing case. A row not yet in the downloading state is switched to it,
            // and a row already in it only has its progress redrawn.
            case 5: {
                
                curRingtone = fragment.findRingtone(ringtone);
                if(curRingtone != null){
                	
                	if (!fragment.ringtoneAdapter.isPlayingState(curRingtone, Ringtone.STATE_DOWNLOADING)) {
                        fragment.updateState(curRingtone, Ringtone.STATE_DOWNLOADING);
                    } else {
                        fragment.ringtoneAdapter.updateProgress(curRingtone);
                    }
                	fragment.playingRingtone = curRingtone;
                }
                
                break;
            }
            // Unlike case 1, the cancelled download is reset using the message's own object rather
            // than a list lookup.
            case 6: {
                if (ringtone != null) {
                    Logger.debug("ringtone", "UIHandler--" + msg.what + "---the old download task has been cancelled: " + ringtone.name);
                    fragment.updateState(ringtone, Ringtone.STATE_INIT);
                }
                break;
            }
            // Once the playing task is prepared, the row moves to caching, a state that a tap
            // treats like playing and stops.
            case 7: {
                if (ringtone != null) {
                    curRingtone = fragment.findRingtone(ringtone);
                    if (curRingtone != null) {
                        Logger.debug("ringtone", "the playing task prepared: " + curRingtone.name);
                        fragment.updateState(curRingtone, Ringtone.STATE_CACHING);
                    }
                }
                break;
            }
            default:
                break;
            }
    }
}
