/*
 * When a contact row is tapped, writes the activity's ringtoneUri into that contact's
 * CUSTOM_RINGTONE through the contacts provider. A toast shows only when exactly one row changed,
 * and the picker closes in every case, whether the update ran or not.
 */
package com.bralevex.ringtonedaily.activity;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.data.ItemInfo;

final class ContactRingtoneClickListener implements AdapterView.OnItemClickListener {

    private ContactPickerActivity activity;

    ContactRingtoneClickListener(ContactPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // result stays 0 when no ringtone URI was supplied, so no update or toast happens.
        int result = 0;
        if (activity.ringtoneUri != null) {
            ContentValues values = new ContentValues();
            values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, activity.ringtoneUri.toString());
            // The item comes from the adapter, which may hold a filtered list, so position matches
            // what is on screen. Its index is the contact id, appended to CONTENT_URI (id 42 gives
            // …/contacts/42).
            result = activity
                    .getContentResolver()
                    .update(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI,
                            ((ItemInfo) activity.adapter.getItem(position)).getIndex() + ""), values, null, null);
        }
        // Any other count, including 0 for a contact that no longer exists, closes silently.
        if (result == 1) {
            Toast.makeText(activity.context, R.string.ringtone_set_success, Toast.LENGTH_SHORT).show();
        }
        activity.finish();
    }
}
