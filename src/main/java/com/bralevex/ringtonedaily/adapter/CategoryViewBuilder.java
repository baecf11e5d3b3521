/*
 * Builds one view per category of a Features object parsed from JSON, picking a layout by category
 * type: a grid of icon tiles, an auto-scrolling banner pager, or a hot-words view. parseFeatures
 * must succeed before buildCategoryView or getCategoryCount give anything useful, and it inserts
 * the hot-words category at index 1. Tiles and banners carry their Collection as the view tag and
 * share one ItemClickListener, which starts an activity for the tapped item. Each banner pager
 * built is kept by category title, and the last hot-words view is kept too, so startAutoScroll and
 * stopAutoScroll can resume or pause them together.
 */
package com.bralevex.ringtonedaily.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.data.Collection;
import com.bralevex.ringtonedaily.data.Features;
import com.bralevex.ringtonedaily.data.Features.Category;
import com.bralevex.ringtonedaily.log.ImageLoaderHelper;
import com.bralevex.ringtonedaily.log.Logger;
import com.bralevex.ringtonedaily.view.HotWordsView;
import com.bralevex.ringtonedaily.widget.AutoScrollViewPager;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bralevex.ringtonedaily.widget.pageindicator.LinePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class CategoryViewBuilder {
	
	/**
	 * Last hot-words view built; startAutoScroll and stopAutoScroll drive it only when it is
	 * non-null.
	 */
	private HotWordsView hotWords;
	/**
	 * Package-private so ItemClickListener can start activities through it.
	 */
	Context context;
	/**
	 * Null until parseFeatures succeeds, and set back to null when the JSON fails to parse or has
	 * no categories.
	 */
	private Features features;
	/**
	 * Banner pagers keyed by category title; a later pager category with the same title replaces
	 * the earlier entry in the map.
	 */
	private HashMap pagers = new HashMap();
	/**
	 * One listener of each kind is shared by every view this builder creates.
	 */
	private View.OnClickListener itemClickListener = new ItemClickListener(this);
	private View.OnClickListener moreClickListener = new MoreClickListener(this);
	
    public CategoryViewBuilder(Context context) {
    	this.context=context;
    }

	/**
	 * Returns null when the category at index is null or its type matches none of the three cases.
	 * Requires features to be set and index below getCategoryCount.
	 */
	public final View buildCategoryView(Context context, int index) {
		View categoryView = null;
        Category category=features.categories[index];
        if (category == null) {
    		Logger.info("DATA", "Null category for index: " + index);
        } else {
        	Collection [] collections=category.collections;
        	LayoutInflater inflater =LayoutInflater.from(context);
        	// Screen width from the default display sizes tiles, titles and banner height below.
        	DisplayMetrics metrics = new DisplayMetrics();
        	WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        	windowManager.getDefaultDisplay().getMetrics(metrics);
        	switch (category.type) {
        	
       		case Features.CATE_TYPE_GRID_VIEW:    
       			 {
       				categoryView=inflater.inflate(R.layout.feature_grid, null);
       				final LinearLayout titleContainer = (LinearLayout) categoryView.findViewById(R.id.titleContainer);
       				TextView tagTitle = (TextView) categoryView.findViewById(R.id.title);
       				// Only collection categories keep the top line and hook it to
       				// moreClickListener; other item types hide it.
       				if(category.item_type==Features.TYPE_COLLECTION) {
	       				View topLine = categoryView.findViewById(R.id.category_top_line);
	       				topLine.setOnClickListener(moreClickListener);
       				}else{
       						View topLine = categoryView.findViewById(R.id.category_top_line);
       						topLine.setVisibility(View.GONE);
	       			}
       				
       			
       				// The title is applied only when non-empty; the literal "gone" hides the whole
       				// title container instead of showing text.
       				if(!TextUtils.isEmpty(category.title))
	       				if("gone".equals(category.title)) {
	       					titleContainer.setVisibility(View.GONE);
	       				} else {
	       					tagTitle.setText(category.title);
	       				}
       				
        			LinearLayout gridView = (LinearLayout) categoryView.findViewById(R.id.category_gridview);
           			// group_size must be positive. Integer division drops leftovers: 10
           			// collections with group_size 3 give 3 rows, so only the first 9 items get
           			// tiles.
           			int rows = collections.length/category.group_size;
           			for(int i = 0; i < rows; i++) {
           				LinearLayout rowLayout = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.feature_grid_line,null);
       					for(int n = 0; n < category.group_size; n++) {
           					Collection item = collections[i* category.group_size + n];
       						// ItemClickListener sends this title as the category extra for app
       						// items.
       						item.category=category.title;
   		    				View gridItem=inflater.inflate(R.layout.feature_grid_item, null);
   		    				
   		    				RoundedImageView iconView=(RoundedImageView)gridItem.findViewById(R.id.cover_image);
   		    				ImageLoaderHelper.displayImage(item.icon, iconView);
   		    				ViewGroup.LayoutParams iconParams = iconView.getLayoutParams(); 
   		    				// Each icon is square, 7/8 of an equal share of screen width: on a
   		    				// 1080 px screen with group_size 4, 1080/4 = 270 and 270*7/8 = 236 px.
   		    				iconParams.width = metrics.widthPixels / category.group_size;
   		    				iconParams.width = iconParams.width*7/8;
   		    				iconParams.height = iconParams.width;
   		    				if(category.item_type!=Features.TYPE_COLLECTION) {
   		    					// Non-collection icons drop the rounded corners and get padding of
   		    					// a fifth of the side, e.g. 236/5 = 47 px.
   		    					int padding=iconParams.height/5;
   		    					iconView.setCornerRadius(0);
   		    					iconView.setPadding(padding, padding, padding, padding);
   		    				}
   		    				TextView titleView=((TextView) gridItem.findViewById(R.id.title));
   		    				titleView.setText(item.name);
   		    				if(category.item_type!=Features.TYPE_COLLECTION)
   		    					titleView.setGravity(Gravity.CENTER_HORIZONTAL);
   		    				ViewGroup.LayoutParams titleParams = titleView.getLayoutParams(); 
   		    				// Title width follows the same sum as the icon width, so each title
   		    				// matches its tile.
   		    				titleParams.width=metrics.widthPixels / category.group_size;	
   		    				titleParams.width = titleParams.width*7/8;
   		    				
   		    				iconView.setFocusable(false);
		    				// ItemClickListener reads this Collection back from the tag on tap.
		    				iconView.setTag(item);
		    				iconView.setOnClickListener(itemClickListener);
   		    				LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

   							// Weight 1 splits the row evenly among the group_size tiles.
   							lp.weight=1;
   		    				rowLayout.addView(gridItem,lp);
       					}
   						gridView.addView(rowLayout);
       			  }
           			
       			} 
       			break;
       			
				case Features.CATE_TYPE_VIEW_PAGER:
		        {
		        	categoryView=inflater.inflate(R.layout.feature_view_pager, null);
		        	AutoScrollViewPager viewPager=(AutoScrollViewPager)categoryView.findViewById(R.id.viewPager);
	                LinePageIndicator indicator=(LinePageIndicator)categoryView.findViewById(R.id.indicator);
	                FrameLayout.LayoutParams lp =(FrameLayout.LayoutParams) viewPager.getLayoutParams(); 
	                // Banner height is 2/5 of screen width, e.g. 1080*2/5 = 432 px.
	                lp.height=metrics.widthPixels*2/5;
	                
	                // Single-item pagers get a 1 px bottom edge, plus a top edge unless the
	                // category is first; multi-item pagers get 1 px on every side.
	                if(category.group_size==1) {
	                	if(index==0) {
	                		viewPager.setPadding(0, 0, 0, 1);
	                	}else{
	                		viewPager.setPadding(0, 1, 0, 1);
	                	}
	                }else {
	                	viewPager.setPadding(1, 1, 1, 1);
	                }
	                viewPager.setLayoutParams(lp);
        			
	                final LinearLayout titleContainer = (LinearLayout) categoryView.findViewById(R.id.titleContainer);
       				TextView tagTitle = (TextView) categoryView.findViewById(R.id.title);
	                
       				if(!TextUtils.isEmpty(category.title))
	       				if("gone".equals(category.title)||index==0) {
	       					titleContainer.setVisibility(View.GONE);
	       				} else {
	       					tagTitle.setText(category.title);
	       				}
	        			
        			// Same integer division as the grid: leftover collections beyond whole pages
        			// are not shown.
        			int pages=collections.length/category.group_size;
        			
        			ArrayList pageArrays=new ArrayList();
        			Logger.debug("VIEW","page "+pages+" count per page: "+category.group_size);
 	                for(int i=0;i<pages;i++) {
	                		LinearLayout pageLayout=(LinearLayout)LayoutInflater.from(context).inflate(R.layout.feature_view_pager_item, null);
	        			for(int j=0;j<category.group_size;j++) {
	        				Collection item=collections[i*category.group_size+j];
	        				RelativeLayout child=(RelativeLayout)LayoutInflater.from(context).inflate(R.layout.feature_view_pager_collection_item, null);
	        			
		                    RoundedImageView bannerImage=(RoundedImageView)child.findViewById(R.id.image);
		    				bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		    				bannerImage.setTag(item);
		    				bannerImage.setOnClickListener(itemClickListener);
		    				ImageLoaderHelper.displayImage(item.banner, bannerImage);
		    				TextView title=((TextView) child.findViewById(R.id.title));
		    				title.setText(item.name);
		    				TextView desc=(TextView) child.findViewById(R.id.cover_description);
		    				desc.setText(item.description);
		    				
	        				LinearLayout.LayoutParams layoutParams  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
	        				layoutParams.weight=1;
	        				// The 20 px margins apply only when a page holds more than one item.
	        				if(category.group_size >1) layoutParams.setMargins(20,20, 20, 0);
	        				pageLayout.addView(child,layoutParams);
	        			}
	        			pageArrays.add(pageLayout);
	                }
		              
	                BannerPagerAdapter adapter=new BannerPagerAdapter(pageArrays);
	                viewPager.setAdapter(adapter);
	                viewPager.setCurrentItem(0);
	                viewPager.setTag(true);
	                indicator.setViewPager(viewPager);
	                // The interval is stored on the pager so startAutoScroll can later restart it
	                // through getInterval.
	                viewPager.setInterval(6000L);
	                viewPager.startAutoScroll(6000);
	                // Stored so startAutoScroll and stopAutoScroll reach this pager.
	                pagers.put(category.title, viewPager);
		        }		
	        	break;
	            
       		case Features.CATE_TYPE_HOT_WORDS:
			{
				categoryView=inflater.inflate(R.layout.feature_hotwords,null);
				
				// Only the most recent hot-words view is kept; parseFeatures inserts exactly one
				// such category per parse.
				hotWords=(HotWordsView)categoryView.findViewById(R.id.hotWords);
			}
       		}
       		
        }
		return categoryView;
    }
	
	public final int getCategoryCount() {
		// Zero while features is null; after a successful parse the count includes the inserted
		// hot-words entry.
		return null==features?0:features.categories.length;
	} 
	
	public final Features getFeatures(){
		return features;
	}
	
	/**
	 * Returns false for empty content, or for JSON that fails to parse or holds no categories,
	 * which also resets features to null.
	 */
	public final boolean parseFeatures(String content) {
		Logger.debug("DATA","parse: "+content);
		// Empty or null content returns false without touching features, so an earlier parse stays
		// in place.
		boolean hasContent=(!TextUtils.isEmpty(content));
		if(hasContent){
			try{
				features=new Gson().fromJson(content,Features.class);
			}catch(Exception e)	{
				features=null;
				Logger.debug("DATA","json error:"+e.getMessage());
				return false;
			}
			// Blank content or a reply without categories parses to nothing to show.
			if(features==null||features.categories==null||features.categories.length==0){
				features=null;
				return false;
			}
			// Inserts a type 2 category at position 1, e.g. [A, B, C] becomes [A, hot words, B,
			// C].
			Category[] categorys=new Category[features.categories.length+1];
			categorys[0]=features.categories[0];
			categorys[1]=new Category();
			categorys[1].type=Features.CATE_TYPE_HOT_WORDS;
			// Shifts every original category after the first up by one to make room at index 1.
			for(int i=1;i<features.categories.length;i++){
				categorys[i+1]=features.categories[i];
			}
			features.categories=categorys;
			features.dump();
		}
		// Reaching here with content means the parse and insertion succeeded, so this returns
		// true.
		return hasContent;
	}
	
	/**
	 * With nothing built, the map is empty and hotWords is null, so nothing happens.
	 */
	public final void startAutoScroll(){
		Logger.debug("UI","startAutoScroll");
		
		java.util.Collection<AutoScrollViewPager> data=pagers.values();
		Iterator<AutoScrollViewPager> viewPagers=data.iterator();
		while(viewPagers.hasNext()){
			AutoScrollViewPager pager=viewPagers.next();
			// Each pager restarts with its own stored interval, cast from long to int.
			pager.startAutoScroll((int)pager.getInterval());
		}
		if(hotWords!=null){
			hotWords.startAutoSwitch();
		}
	}
	
	/**
	 * Mirrors startAutoScroll: pauses every stored pager and the hot-words view.
	 */
	public final void stopAutoScroll(){
		Logger.debug("UI","stopAutoScroll");
		
		java.util.Collection<AutoScrollViewPager> data=pagers.values();
		Iterator<AutoScrollViewPager> viewPagers=data.iterator();
		while(viewPagers.hasNext()){
			AutoScrollViewPager pager=viewPagers.next();
			pager.stopAutoScroll();
		}
		
		if(hotWords!=null){
			hotWords.stopAutoSwitch();
		}
	}
	
}
