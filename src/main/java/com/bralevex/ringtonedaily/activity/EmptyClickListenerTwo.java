/*
 * A second click listener that discards its activity argument and does nothing on click.
 */
package com.bralevex.ringtonedaily.activity;

import android.view.View;

final class EmptyClickListenerTwo implements View.OnClickListener {

    EmptyClickListenerTwo(RingtoneBaseActivity activity) {
    }

    public final void onClick(View view) {
    }
}
