/*
 * Opens the collection-more screen from the builder's stored context; it sends no extras, so which
 * view was tapped makes no difference.
 */
package com.bralevex.ringtonedaily.adapter;

import android.content.Intent;
import android.view.View;

import com.bralevex.ringtonedaily.activity.CollectionMoreActivity_;

final class MoreClickListener implements View.OnClickListener {
    MoreClickListener(CategoryViewBuilder owner) {
		this.owner=owner;
	}

	@Override
	public final  void onClick(View view) {
        Intent intent = new Intent(owner. context, CollectionMoreActivity_.class);
        owner.context.startActivity(intent);
	}
	
	private CategoryViewBuilder owner;
}
