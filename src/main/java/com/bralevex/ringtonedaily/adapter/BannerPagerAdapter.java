/*
 * Pager adapter over a fixed list of prebuilt views, kept as given. The page object for each
 * position is the View itself, so instantiateItem adds that view to the container, destroyItem
 * removes it, and isViewFromObject compares by identity.
 */
package com.bralevex.ringtonedaily.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public final class BannerPagerAdapter extends PagerAdapter {
	
    private List pages;

    public BannerPagerAdapter(List pages) { 
       this.pages = pages; 
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        container.addView((View) pages.get(position)); return pages.get(position); 
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) { 
       	container.removeView((View)pages.get(position));
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) { return view==object; }
    @Override
    public final  int getCount() { return pages.size(); } 
}
