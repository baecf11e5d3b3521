/*
 * Runnable that moves the fragment's list to a position. It jumps there with setSelection and also
 * animates when smoothScroll is set, then clears fragment.scrollRunnable once it has run.
 */
package com.bralevex.ringtonedaily.fragment;

import android.widget.ListView;

final class ScrollToPositionTask implements Runnable {

    private MainContentFragment fragment;
    private int position;
    private boolean smoothScroll;
    
    ScrollToPositionTask(MainContentFragment _fragment, final int position, final boolean smoothScroll){
        this.fragment = _fragment;
        this.position = position;
        this.smoothScroll = smoothScroll;
    }
    
    @Override
    public void run() {
        ((ListView)fragment.pullToRefreshListView.getRefreshableView()).setSelection(position);
        
        if(smoothScroll){
            ((ListView)fragment.pullToRefreshListView.getRefreshableView()).smoothScrollToPosition(position);
        }
        
        this.fragment.scrollRunnable = null;
    }
}
