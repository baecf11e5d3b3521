package com.bralevex.ringtonedaily.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.bralevex.ringtonedaily.adapter.RingtoneViewHolder;
import com.bralevex.ringtonedaily.data.ContentInfo;

final class RingtoneItemClickListener
        implements
        AdapterView.OnItemClickListener {
    private RingtoneFragment fragment;

    RingtoneItemClickListener(RingtoneFragment fragment) {
        this.fragment = fragment;
    }

    // container , view , position , id
    @Override
    public void onItemClick(AdapterView container, View view,
            int position, long id) {
        // The tag is the RingtoneViewHolder that the adapter stores on each row.
        final ContentInfo info = ((RingtoneViewHolder) view.getTag())
                .getRingtone();
        // Set on every click so the dialog buttons act on this entry.
        fragment.currentRingtone = info;
        // Only carrier entries have iconResId -1, so local tones never open the dialog. (selected
        // also marks the default tone and is cleared on the others when one is set.)
        if (info.iconResId == -1) {
            fragment.dialog.setTitle(info.label);
            fragment.dialog.show();
        }
    }
}
