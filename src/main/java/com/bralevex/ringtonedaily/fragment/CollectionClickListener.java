/*
 * Opens the collection screen for a tapped banner image after logging a click event.
 */
package com.bralevex.ringtonedaily.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.AppUtils;
import android.view.View;

import com.bralevex.ringtonedaily.activity.CollectionActivity_;
import com.bralevex.ringtonedaily.data.Collection;

final class CollectionClickListener implements View.OnClickListener{

    private BannerHandler handler;
    
    CollectionClickListener(BannerHandler _handler){
        this.handler = _handler;
    }
    
    @Override
    public void onClick(View v) {
        final Context context = this.handler.fragment.parentActivity;
        AppUtils.reportEvent(context, "CLICK_COLLECTION");
        
        // The Collection was stored as the view's tag when BannerHandler built the page, so this
        // cast relies on only those views using this listener.
        Collection collection = (Collection) v.getTag();
        
        Intent intent = new Intent(context, CollectionActivity_.class);
        intent.putExtra("collection", collection);
        this.handler.fragment.parentActivity.startActivity(intent);
    }
}
