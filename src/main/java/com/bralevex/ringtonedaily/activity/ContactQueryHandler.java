/*
 * Builds the contact picker's list from the cursor of an asynchronous contacts query. Each row
 * becomes an ItemInfo holding the contact id, the display name or a placeholder, the title of its
 * custom ringtone or a default label, and a section letter taken from the pinyin of the name. The
 * ringtone title needs a second query, which runs synchronously inside the callback for each
 * contact that has a custom ringtone. When the loop ends, activity.contacts is sorted with
 * activity.comparator and wrapped in a new SectionListAdapter on contactList. Until then
 * activity.adapter stays unset, which the search and side-bar listeners check for.
 */
package com.bralevex.ringtonedaily.activity;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.adapter.SectionListAdapter;
import com.bralevex.ringtonedaily.data.ItemInfo;
import com.bralevex.ringtonedaily.log.Logger;

import java.util.Collections;

final class ContactQueryHandler extends AsyncQueryHandler {

    private ContactPickerActivity activity;

    public ContactQueryHandler(ContactPickerActivity activity, ContentResolver resolver) {
        super(resolver);

        this.activity = activity;
    }

    @SuppressWarnings({ "deprecation", "unchecked" })
    @Override
    protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
        super.onQueryComplete(token, cookie, cursor);

        Cursor ringtoneCursor;
        int columnIndex;
        // The cursor must expose _ID, DISPLAY_NAME and CUSTOM_RINGTONE, or getColumnIndexOrThrow
        // throws. Rows are appended to whatever activity.contacts already holds.
        while (cursor.moveToNext()) {
            ItemInfo contact = new ItemInfo();
            // 联系人id
            columnIndex = cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID);
            int contactId = cursor.getInt(columnIndex);
            contact.setIndex(contactId);
            // 联系人名称
            columnIndex = cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME);
            String displayName = cursor.getString(columnIndex);
            // 联系人铃声
            columnIndex = cursor.getColumnIndexOrThrow(ContactsContract.Contacts.CUSTOM_RINGTONE);
            String ringData = cursor.getString(columnIndex);

            // 如果联系人名称为空串，使用默认名称
            if (TextUtils.isEmpty(displayName)) {
                contact.setTitle(activity.context.getString(R.string.contact_empty_name));
            } else {
                contact.setTitle(displayName);
            }

            Logger.debug("contacts", "_id:" + contactId + "--contact_id:" + contactId + "--display_name:"
                    + displayName + "--ringData:" + ringData);

            // 如果联系人铃声为空串，显示默认铃声
            if (TextUtils.isEmpty(ringData)) {
                // An empty CUSTOM_RINGTONE means the contact uses the default ringtone. The url
                // field holds display text here, not a URI.
                contact.setUrl(activity.context.getString(R.string.contact_default_ringtone));
            } else {
                // The stored ringtone is a content URI string whose TITLE column is read with a
                // blocking query on the thread that receives this callback.
                Uri readUri = Uri.parse(ringData);
                Logger.debug("contacts", "EXTERNAL_CONTENT_URI:"
                        + MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                Logger.debug("contacts", "uri:" + readUri);
                // 查询ringtone uri对应的铃声标题
                ringtoneCursor = activity.context.getContentResolver().query(
                        readUri,
                        new String[] { MediaStore.Audio.AudioColumns.TITLE }, null, null, null);
                Logger.debug("contacts", "query ringtone:" + ringData + "--count:"
                        + (ringtoneCursor == null ? 0 : ringtoneCursor.getCount()));
                // A removed file or a provider that answers no cursor shows the default ringtone.
                if (ringtoneCursor != null && ringtoneCursor.moveToNext()) {
                    columnIndex = ringtoneCursor
                            .getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.TITLE);
                    contact.setUrl(ringtoneCursor.getString(columnIndex));
                } else {
                    contact.setUrl(activity.context.getString(R.string.contact_default_ringtone));
                }
                if (ringtoneCursor != null) {
                    ringtoneCursor.close();
                }
            }

            String match = "[A-Z]";
            // The section letter is the first character of the title's pinyin, upper-cased. For
            // "Alice" it is "A", and a title whose pinyin starts with a digit or symbol falls
            // under "#". The pinyin result must not be empty for substring to work.
            String sortString = activity.pinyin.toPinyin(contact.getTitle()).substring(0, 1).toUpperCase();
            if (sortString.matches(match)) {
                contact.setSubtitle(sortString.toUpperCase());
            } else {
                contact.setSubtitle("#");
            }

            activity.contacts.add(contact);
        }
        cursor.close();

        // Sorting happens once, after every row has been added, so the section adapter gets its
        // items already grouped.
        Collections.sort(activity.contacts, activity.comparator);

        // The adapter is created only after the list is filled and sorted.
        activity.adapter = new SectionListAdapter(activity.context, activity.contacts);
        activity.contactList.setAdapter(activity.adapter);
    }

}
