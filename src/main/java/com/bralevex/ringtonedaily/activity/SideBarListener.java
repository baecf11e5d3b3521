package com.bralevex.ringtonedaily.activity;

import com.bralevex.ringtonedaily.widget.OnLetterSelectedListener;

final class SideBarListener implements OnLetterSelectedListener {

    private ContactPickerActivity activity;

    SideBarListener(ContactPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLetterSelected(String letter) {
        // Only the first character is used. -1 means no section starts with that letter, or the
        // contacts query has not finished, so the list stays where it is.
        int position = activity.adapter == null ? -1 : activity.adapter.getPositionForSection(letter.charAt(0));
        if (position != -1) {
            activity.contactList.setSelection(position);
        }
    }

}
