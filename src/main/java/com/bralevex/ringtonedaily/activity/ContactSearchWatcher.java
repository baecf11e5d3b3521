/*
 * Filters the contact picker as the user types. Only onTextChanged does work: it builds the subset
 * of activity.contacts that matches the text, sorts it with activity.comparator and passes it to
 * the adapter. The other two callbacks are empty.
 */
package com.bralevex.ringtonedaily.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.bralevex.ringtonedaily.data.ItemInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ContactSearchWatcher implements TextWatcher {

    private ContactPickerActivity activity;

    ContactSearchWatcher(final ContactPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        String keyword = s.toString();

        List<ItemInfo> filteredContacts = new ArrayList<ItemInfo>();
        // An empty keyword reuses activity.contacts itself rather than a copy, so the sort below
        // reorders the activity's own list in place.
        if (TextUtils.isEmpty(keyword)) {
            filteredContacts = activity.contacts;
        } else {
            filteredContacts.clear();
            for (final ItemInfo contact : (List<ItemInfo>) activity.contacts) {
                String title = contact.getTitle();
                int index = title.indexOf(keyword);
                // A contact matches when the keyword appears anywhere in the title or when the
                // title's pinyin starts with it. Both tests are exact and case-sensitive, so
                // typing the start of a name's pinyin finds it even when the title has no Latin
                // letters.
                if (index != -1 || activity.pinyin.toPinyin(title).startsWith(keyword)) {
                    filteredContacts.add(contact);
                }
            }
        }

        // Results are sorted again so they stay in section order. Before the contacts query has
        // finished there is no adapter yet.
        Collections.sort(filteredContacts, activity.comparator);
        if (activity.adapter != null) {
            activity.adapter.setItems(filteredContacts);
        }
    }

}
