package com.bralevex.ringtonedaily.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.widget.ClearEditText;
import com.bralevex.ringtonedaily.widget.SideBar;

/**
 * Contacts screen that binds the list, the search edit, the empty text and the side bar, then runs
 * initViews.
 */
public final class ContactsActivity_ extends ContactPickerActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final void onViewChanged(HasViews provider) {
        ContactsActivity_.this.contactList = ((ListView) provider.findViewById(R.id.friend_list));
        ContactsActivity_.this.searchBox = ((ClearEditText) provider.findViewById(R.id.contacts_filter_edit));
        ContactsActivity_.this.overlayText = ((TextView) provider.findViewById(R.id.empty_text));
        ContactsActivity_.this.sideBar = ((SideBar) provider.findViewById(R.id.side_bar));
        // initViews follows all four lookups, so it can rely on contactList, searchBox, overlayText
        // and sideBar being set.
        ContactsActivity_.this.initViews();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The swap lasts only through super.onCreate. Listeners registered there reach this
        // notifier, then the previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Views are bound and initViews runs from inside this call.
        setContentView(R.layout.activity_contacts);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK 5 the first press of keyCode 4 (KEYCODE_BACK) is routed to onBackPressed by
        // hand.
        if (((SdkVersionHelper.getSdkInt()) < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so view binding and initViews repeat for a new content view.
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier.notifyViewChanged(this);
    }
}
