/*
 * Applies ringtone list results, delivered through this Handler, to the fragment's list and
 * adapter. Message 0 replaces the list with a whole RingtonesVO. Message 4 merges a QueryResult
 * page: page 1 replaces the rows and later pages are appended. Messages 1 and 3 only update the
 * footer. Every message, including unknown ones, ends by clearing isRefreshing, which
 * MainBroadcastReceiver checks before it patches rows.
 */
package com.bralevex.ringtonedaily.fragment;

import android.os.Handler;
import android.os.Message;

import com.bralevex.ringtonedaily.data.QueryResult;
import com.bralevex.ringtonedaily.data.Ringtone;
import com.bralevex.ringtonedaily.data.RingtonesVO;
import com.bralevex.ringtonedaily.log.Logger;

import java.util.Arrays;
import java.util.List;

final class DataHandler extends Handler {

    private MainContentFragment fragment;

    DataHandler(MainContentFragment _fragment) {
        super();
        this.fragment = _fragment;
    }

    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);

        switch (msg.what) {

        case 0:{
            Logger.debug("DATA", "APIService.MSG_SUCCESS");
            fragment.ringtonesData = (RingtonesVO) msg.obj;
            fragment.ringtones = fragment.ringtonesData.getData();
            fragment.ringtoneAdapter.setRingtones(fragment.ringtones);
            fragment.ringtoneAdapter.notifyDataSetChanged();

            // The page index comes from the result itself, and only the first page jumps the list
            // back to the top.
            fragment.pageIndex = fragment.ringtonesData.getPageIndex();
            if(fragment.pageIndex == 1){
                fragment.scrollToPosition(0, false);
            }
            
            fragment.onLoadFinished();
            break;
        }
        case 4: {
            Logger.debug("DATA", "APIService.MSG_SUCCESS_MAIN");
            
            QueryResult queryResult = (QueryResult) msg.obj;
            // Created on demand so message 4 also works before any message 0 has supplied a
            // RingtonesVO.
            if(fragment.ringtonesData == null){
                fragment.ringtonesData = new RingtonesVO();
            }
            
            // The server's "more" flag is taken first, then forced to false when the page is
            // empty, so an empty page ends paging even if more was true.
            fragment.ringtonesData.setHasMoreData(queryResult.more);
            
            //判断有没有更多数据
            if(queryResult.ringtones.length == 0){
                fragment.ringtonesData.setHasMoreData(false);
            }
            
            List<Ringtone> serverData = Arrays.asList(queryResult.ringtones);
            // Server rows go through fillLocalState before they are merged into the list.
            List<Ringtone> newDataList = fragment.fillLocalState(serverData);
            List<Ringtone> oldDataList = fragment.ringtonesData.getData();
            
            if (fragment.pageIndex == 1) {
                
                // Page 1 clears and refills the same list object rather than replacing it, then
                // records the first row's timestamp when the list is not empty.
                oldDataList.clear();
                oldDataList.addAll(newDataList);
                if(oldDataList.size() != 0){
                    fragment.ringtonesData.setStrTimestamp(""+oldDataList.get(0).timestamp);
                }
                Logger.debug("ringtone", "mRingList.size()PULL-->"+oldDataList.size()+"-->timestamp:"+ fragment.ringtonesData.getStrTimestamp());
            } else {
                // 结尾
                oldDataList.addAll(oldDataList.size(), newDataList);
                Logger.debug("ringtone", "mRingList.size()PUSH-->"+ oldDataList.size());
            }
            
            // The merged list is written back and handed to the adapter, then the adapter is
            // notified so the rows redraw.
            fragment.ringtonesData.setRingtones(oldDataList);
            fragment.ringtones = fragment.ringtonesData.getData();
            fragment.ringtoneAdapter.setRingtones(fragment.ringtones);
            fragment.ringtoneAdapter.notifyDataSetChanged();

            if (fragment.pageIndex == 1) {
                fragment.scrollToPosition(0, false);
            }
            
            fragment.onLoadFinished();
            break;
        }

        case 1: {
            fragment.updateFooter();
            break;
        }
        case 3: {
            // This assumes ringtonesData already exists; it is set by message 0 or message 4.
            fragment.pullToRefreshListView.setFooterMode(fragment.ringtonesData.hasMoreData(), 1);
            
            break;
        }
        default:
            break;
        }

        // Runs after the switch for every message code, so any reply ends the refreshing state.
        fragment.isRefreshing = false;
    }
}
