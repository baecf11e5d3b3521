/*
 * Receives app broadcasts for one list fragment and applies them to its state. A ringtone data
 * change is copied onto the matching list item and the list is redrawn. A page-init action resets
 * the playing ringtone to its initial state. A back-to-top action scrolls the list only when this
 * fragment's type is the visible one.
 */
package com.bralevex.ringtonedaily.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bralevex.ringtonedaily.data.Ringtone;
import com.bralevex.ringtonedaily.log.Logger;

import java.util.Iterator;

public final class MainBroadcastReceiver extends BroadcastReceiver{

    private MainContentFragment fragment;

    MainBroadcastReceiver(MainContentFragment _fragment){
        this.fragment = _fragment;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent == null){
            return;
        }
        
        final String action = intent.getAction();
        Logger.debug("UI", "MainContentFragment onReceive " + MainContentFragment.currentIndicType + " action: " + action);
        
        if ("action_ringtone_data_changed".equals(action)) {
            
            // Data-change updates are ignored while the fragment is refreshing its list.
            if(fragment.isRefreshing){
                return;
            }
            
            // The broadcast carries the changed Ringtone as a serializable extra named "ringtone".
            Ringtone newRingtone = (Ringtone) intent.getSerializableExtra("ringtone");
            
            // Only the first item whose track_id matches gets vote, vote_state and downloads
            // copied. When there is no list at all, the method returns and nothing is redrawn.
            if (fragment.ringtones != null) {
                Iterator it = fragment.ringtones.iterator();
                while (it.hasNext()) {
                    Ringtone item = (Ringtone) it.next();
                    if (item.track_id.equals(newRingtone.track_id)) {
                        item.vote = newRingtone.vote;
                        item.vote_state = newRingtone.vote_state;
                        item.downloads = newRingtone.downloads;
                        break;
                    }
                }
            }else{
                return;
            }
            
            //刷新当前列表
            fragment.notifyDataChanged();
            
        } else if ("action_init_other_page".equals(action)) {
            fragment.updateState(fragment.playingRingtone, Ringtone.STATE_INIT);
        } else if ("com.bralevex.ringtonedaily.ACTION_LIST_BACK2TOP".equals(action)) {

            //防止其他Fragment中也接受到这个事件，这里使用visibleIndicType来进行区分
            if(MainContentFragment.visibleIndicType != null && MainContentFragment.visibleIndicType.equals(fragment.requestParams.getAsString("KEY_INDIC_TYPE"))){
                fragment.scrollToPosition(0, true);
            }
        }

    }
}
