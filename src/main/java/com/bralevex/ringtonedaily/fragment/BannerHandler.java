/*
 * Builds the header banner of the main list on the UI thread and decides what to do when its data
 * is missing. A message with what 0 carries a features JSON string. When that string parses, the
 * third category's collections are laid out two per page in an auto-scrolling pager with a line
 * indicator. Every image's click goes through one shared CollectionClickListener, which reads the
 * collection from the view tag. A failed parse, or a message with what 1, either asks the fragment
 * to load collections again when the network is up or drops the header from the list when it is
 * not.
 */
package com.bralevex.ringtonedaily.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.RingtoneDailyApp;
import com.bralevex.ringtonedaily.adapter.BannerPagerAdapter;
import com.bralevex.ringtonedaily.adapter.CategoryViewBuilder;
import com.bralevex.ringtonedaily.data.Collection;
import com.bralevex.ringtonedaily.data.Features;
import com.bralevex.ringtonedaily.log.ImageLoaderHelper;
import com.bralevex.ringtonedaily.log.RingtoneUtils;
import com.bralevex.ringtonedaily.widget.AutoScrollViewPager;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bralevex.ringtonedaily.widget.pageindicator.LinePageIndicator;

import java.util.ArrayList;

final class BannerHandler extends Handler {

    /**
     * Package-visible so CollectionClickListener can reach the fragment's activity through this
     * handler.
     */
    final MainContentFragment fragment;
    
    /**
     * One listener instance is shared by every banner image, and it tells them apart by each
     * view's tag.
     */
    private View.OnClickListener collectionClickListener;

    BannerHandler(MainContentFragment _fragment) {
        super();
        this.fragment = _fragment;
        collectionClickListener = new CollectionClickListener(this);
    }

    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);

        switch (msg.what) {

            case 0: {
                String featureJsonStr = (String) msg.obj;
                
                CategoryViewBuilder categoryViewBuilder = new CategoryViewBuilder(fragment.parentActivity);
                
                // When parseFeatures returns false, control goes to the reload-or-remove branch
                // below instead of building pages.
                if (categoryViewBuilder.parseFeatures(featureJsonStr)) {
                    // Only the category at index 2 feeds the banner, and its collections array
                    // supplies the pages.
                    Features.Category category = categoryViewBuilder.getFeatures().categories[2];
                    
                    AutoScrollViewPager viewPager = (AutoScrollViewPager) fragment.headerView.findViewById(R.id.category_view_pager);
                    LinePageIndicator indicator = (LinePageIndicator) fragment.headerView.findViewById(R.id.category_view_indicator);

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)viewPager.getLayoutParams();
                    // The pager height is a quarter of the screen width; for example, a screen
                    // 1080 px wide gives a 270 px pager.
                    layoutParams.height = RingtoneDailyApp.screenWidth / 4;
                    viewPager.setPadding(0, 0, 0, 1);
                    viewPager.setLayoutParams(layoutParams);
                    
                    int maxCollections = 6;
                    // Each page holds two collections, with at most three pages. With fewer than
                    // six collections, the page count is length / 2 rounded down. With 5
                    // collections, rows is 2, four are shown and the fifth is dropped. With 9,
                    // rows is 3 and only the first six appear.
                    int rows = maxCollections > category.collections.length ? (category.collections.length / 2) : (maxCollections / 2);

                    ArrayList<View> pagerViews = new ArrayList<View>();
                    for (int i = 0; i < rows; i++) {
                        // Each page is one horizontal row that holds two items.
                        LinearLayout rowLinearLayout = (LinearLayout) LayoutInflater.from(fragment.parentActivity).inflate(R.layout.view_pager_item, null);
                        for (int j = 0; j < 2; j++) {
                            int index = (i << 1) + j;
                            // Caps the pager at six collections. With rows computed above, index
                            // also stays below the array length.
                            if (index >= maxCollections) {
                                break;
                            }
                            Collection collection = category.collections[index];
                            
                            View childView = LayoutInflater.from(fragment.parentActivity).inflate(R.layout.lv_list_item, null);
                            RoundedImageView collectionBannerImg = (RoundedImageView) childView.findViewById(R.id.ringtone_image);
                            collectionBannerImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            TextView collectionNameTxt = (TextView) childView.findViewById(R.id.ringtone_name);
                            collectionNameTxt.setMaxLines(2);
                            
                            TextView collectionDurationTxt = (TextView) childView.findViewById(R.id.ringtone_duration);
                            collectionDurationTxt.setVisibility(View.GONE);
                            collectionNameTxt.setText(collection.name);
                            // CollectionClickListener uses this tag to find which collection was
                            // tapped.
                            collectionBannerImg.setTag(collection);
                            collectionBannerImg.setOnClickListener(collectionClickListener);
                            ImageLoaderHelper.displayImage(collection.banner, collectionBannerImg);

                            // Both children take weight 1, so they split the row's width equally.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            params.weight = 1;
                            rowLinearLayout.addView(childView, params);
                        }
                        pagerViews.add(rowLinearLayout);
                    }
                    
                    BannerPagerAdapter adapter = new BannerPagerAdapter(pagerViews);
                    viewPager.setAdapter(adapter);
                    viewPager.setCurrentItem(0);
                    viewPager.setTag(true);
                    indicator.setViewPager(viewPager);
                    // The pager advances on its own every 6000 ms.
                    viewPager.setInterval(6000L);
                    viewPager.startAutoScroll(6000);
                } else {
                    // With a network connection, the load is retried. Without one, the banner
                    // cannot be filled, so the header is removed.
                    if (RingtoneUtils.isNetworkConnected(fragment.parentActivity)) {
                        fragment.loadCollections();
                    } else {
                        // The header is removed only while the list reports exactly two header
                        // views, so once the count has dropped a second removal is skipped.
                        if (null != fragment.headerView && fragment.pullToRefreshListView.getRefreshableView().getHeaderViewsCount() == 2) {
                            fragment.pullToRefreshListView.getRefreshableView().removeHeaderView(fragment.headerView);
                        }
                    }
                }
                break;
            }

            // Uses the same reload-or-remove handling as a failed parse, but the message carries
            // no JSON.
            case 1: {
                if (RingtoneUtils.isNetworkConnected(fragment.parentActivity)) {
                    fragment.loadCollections();
                } else {
                    if (null != fragment.headerView && fragment.pullToRefreshListView.getRefreshableView().getHeaderViewsCount() == 2) {
                        fragment.pullToRefreshListView.getRefreshableView().removeHeaderView(fragment.headerView);
                    }
                }
                
                break;
            }
            default:
                break;
        }
    }
}
