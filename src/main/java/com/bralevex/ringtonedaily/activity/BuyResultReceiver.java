/*
 * Turns purchase and gift result broadcasts into short toasts: the intent's action picks the
 * message and its "param" string extra supplies the detail. The activity passed to the constructor
 * is not kept.
 */
package com.bralevex.ringtonedaily.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.bralevex.ringtonedaily.R;

final class BuyResultReceiver extends BroadcastReceiver {

    BuyResultReceiver(MainActivity activity) {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        // A null intent or an empty action shows nothing.
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // getStringExtra returns null when "param" is absent; String.format and string
        // concatenation then render it as the text "null".
        String param = intent.getStringExtra("param");
        // Actions are compared exactly; one not listed here passes every branch and shows nothing.
        // In this case param is formatted into the resource text, while the plain success case
        // below appends it to the end.
        if (action.equals("com.bralevex.ringtonedaily.buycrbtsetsucceeded")) {
            Toast.makeText(context,
                    String.format(context.getString(R.string.buycrbt_and_setcolorring_succ), param),
                    Toast.LENGTH_SHORT).show();
        } else if (action.equals("com.bralevex.ringtonedaily.buycrbtsucceeded")) {
            Toast.makeText(context, context.getString(R.string.buycrbt_succ) + param,
                    Toast.LENGTH_SHORT).show();
        } else if (action.equals("com.bralevex.ringtonedaily.buycrbtmsg")) {
            Toast.makeText(context, param, Toast.LENGTH_SHORT)
                    .show();
        } else if (action.equals("com.bralevex.ringtonedaily.buycrbtfailed")) {
            // Both failure actions ignore param and show a fixed resource string.
            Toast.makeText(context, R.string.crbt_buy_failed, Toast.LENGTH_SHORT)
                    .show();
        } else if (action.equals("com.bralevex.ringtonedaily.givesucceeded")) {
            Toast.makeText(context, param, Toast.LENGTH_SHORT).show();
        } else if (action.equals("com.bralevex.ringtonedaily.givefailed")) {
            Toast.makeText(context, R.string.gifcrbt_give_failed, Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
