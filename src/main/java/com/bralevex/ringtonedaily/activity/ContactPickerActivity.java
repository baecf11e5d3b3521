/*
 * Lets the user pick a contact to receive the ringtone Uri passed in the launching intent under
 * "key_contacts_ring_uri". onCreate builds the shared helpers and the empty contacts list.
 * initViews wires the side bar, list taps and search box to helper classes, then starts an
 * asynchronous contacts query. ContactQueryHandler fills contacts and creates adapter, which the
 * helpers then read and replace through these package-visible fields. initViews must run after
 * onCreate has created queryHandler, and search and side-bar jumps depend on adapter existing once
 * the query has completed.
 */
package com.bralevex.ringtonedaily.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevex.ringtonedaily.adapter.SectionListAdapter;
import com.bralevex.ringtonedaily.log.PinyinHelper;
import com.bralevex.ringtonedaily.log.RingtoneComparator;
import com.bralevex.ringtonedaily.service.PlaybackManager;
import com.bralevex.ringtonedaily.widget.ClearEditText;
import com.bralevex.ringtonedaily.widget.SideBar;

import java.util.ArrayList;
import java.util.List;

public class ContactPickerActivity extends ActionBarActivity {

    SectionListAdapter adapter;

    /** 通讯录query handler */
    private ContactQueryHandler queryHandler;
    /**
     * Only id, display name and custom ringtone are read; ContactQueryHandler looks each column up
     * by name.
     */
    private String[] projection = { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.Contacts.CUSTOM_RINGTONE, };
    /**
     * Bound to "1" in initViews, so only contacts that have a phone number are listed.
     */
    private String selection = ContactsContract.Contacts.HAS_PHONE_NUMBER + "=?";
    /**
     * Sorts by display name using the locale's collation; ContactQueryHandler sorts again with
     * comparator once the rows are read.
     */
    private String sortOrder = ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC";

    ListView        contactList;
    ClearEditText   searchBox;
    SideBar         sideBar;

    /** 显示字母 */
    TextView        overlayText;
    /** context of current activity. */
    Context         context;
    /** 当前应用程序联系人 */
    List            contacts;
    PinyinHelper    pinyin;
    RingtoneComparator   comparator;

    /**
     * Null when the intent lacks the extra; a tap on a contact then changes nothing and only
     * closes the screen.
     */
    Uri ringtoneUri;

    final void initViews() {
        sideBar.setOverlayView(overlayText);
        sideBar.setOnLetterSelectedListener(new SideBarListener(this));
        contactList.setOnItemClickListener(new ContactRingtoneClickListener(this));
        searchBox.addTextChangedListener(new ContactSearchWatcher(this));
        // Runs off the UI thread; the rows arrive in ContactQueryHandler.onQueryComplete.
        queryHandler.startQuery(1, null, ContactsContract.Contacts.CONTENT_URI, projection, selection, new String[]{ "1" }, sortOrder);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Aliases the activity so the helper classes reach strings and the content resolver
        // through it.
        context = this;

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pinyin          = PinyinHelper.getInstance();
        comparator      = new RingtoneComparator();
        queryHandler    = new ContactQueryHandler(this, context.getContentResolver());
        // Raw list shared by ContactQueryHandler, which appends to it, and ContactSearchWatcher,
        // which filters it.
        contacts        = new ArrayList();

        ringtoneUri     = (Uri) getIntent().getParcelableExtra("key_contacts_ring_uri");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked; go back.
                onBackPressed();
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pause and resume both register this class with PlaybackManager as the pause class.
        PlaybackManager.getInstance(this).setPauseClass(getClass());
    }

    @Override
    protected void onResume() {
        super.onResume();

        PlaybackManager.getInstance(this).setPauseClass(getClass());
    }
}
