/*
 * Shows collections in a multi-column list and falls back to an empty view with a retry button
 * when loading fails. onCreate builds the CollectionHandler, an empty list and the adapter before
 * any view exists. A subclass then binds collectionGrid and emptyView and calls initViews, which
 * wires the listeners, shows the grid and sends the first request. The request goes through
 * APIManager together with the handler, and the handler's messages replace the list and call
 * showState.
 */
package com.bralevex.ringtonedaily.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.log.RingtoneUtils;
import com.bralevex.ringtonedaily.service.APIManager;
import com.bralevex.ringtonedaily.widget.pinboard.MultiColumnListView;

import java.util.ArrayList;
import java.util.List;

public class CollectionFragment extends Fragment {
    MultiColumnListView collectionGrid;
    View emptyView;

    List collections;
    CollectionAdapter collectionAdapter;

    private CollectionHandler collectionHandler;

    /**
     * State 1 shows the grid and hides the empty view. State 2 does the reverse, with a hint
     * chosen by whether the device has a network connection. Any other value changes nothing.
     */
    void showState(int state) {
        switch (state) {
        case 1:
            collectionGrid.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            break;
        case 2:
            collectionGrid.setVisibility(View.GONE);
            if (RingtoneUtils.isNetworkConnected(getActivity())) {
                ((TextView) emptyView.findViewById(R.id.list_empty_hint))
                        .setText(R.string.empty_server_hint);
            } else {
                ((TextView) emptyView.findViewById(R.id.list_empty_hint))
                        .setText(R.string.empty_net_error_hint);
            }
            emptyView.setVisibility(View.VISIBLE);
            break;
        }
    }

    /**
     * Results arrive later as messages on collectionHandler, not as a return value.
     */
    final void requestCollections() {
        APIManager.getInstance(getActivity())
                .execute("cmd_more_collections_list", "",
                        null, collectionHandler);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        collectionHandler = new CollectionHandler(this);

        collections = new ArrayList();
        collectionAdapter = new CollectionAdapter(this, collections);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Page timing for the analytics library; this onPageStart is matched by onPageEnd in
        // onPause under the same class name.
        com.umeng.analytics.MobclickAgent.onResume(getActivity());
        com.umeng.analytics.MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public final void onPause() {
        super.onPause();

        com.umeng.analytics.MobclickAgent.onPause(getActivity());
        com.umeng.analytics.MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    final void initViews() {
        emptyView.findViewById(R.id.list_empty_more_button)
                .setOnClickListener(new CollectionMoreClickListener(this));
        collectionGrid.setAdapter(collectionAdapter);
        collectionGrid
                .setOnItemClickListener(new CollectionItemClickListener(this));

        // The grid is shown, still empty, while the first request is in flight.
        showState(1);
        requestCollections();
    }
}
