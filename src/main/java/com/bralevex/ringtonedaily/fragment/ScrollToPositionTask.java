package com.bralevex.ringtonedaily.fragment;

/**
 * Moves the list to a position, jumping or animating, then tells the fragment the scroll has
 * finished.
 */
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
        // A smooth scroll animates from where the list is; otherwise setSelection jumps there.
        if(smoothScroll){
            fragment.pullToRefreshListView.getRefreshableView().smoothScrollToPosition(position);
        }else{
            fragment.pullToRefreshListView.getRefreshableView().setSelection(position);
        }
        
        this.fragment.scrollRunnable = null;
    }
}
