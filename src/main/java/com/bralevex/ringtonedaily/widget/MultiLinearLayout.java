/*
 * LinearLayout whose children are rebuilt from a CategoryViewBuilder: populate clears every child,
 * then asks the builder for one view per category index in order and adds each non-null view.
 */
package com.bralevex.ringtonedaily.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bralevex.ringtonedaily.adapter.CategoryViewBuilder;

/**
 * 包含CategoryView的布局，方便增删
 */
public class MultiLinearLayout extends LinearLayout {
    
    /**
     * Context from construction, handed to the builder for every category view.
     */
    private Context mContext;
    
    public MultiLinearLayout(Context context) {
        this(context, null);
    }
    
    public MultiLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }
    
    public final void populate(CategoryViewBuilder builder) {
        // Clearing first makes each populate call a full rebuild rather than an append.
        removeAllViews();
        for (int i = 0; i < builder.getCategoryCount(); ++i) {
            View categoryView = builder.buildCategoryView(mContext, i);
            if (categoryView != null) {
                addView(categoryView);
            }
        }
    }
}
