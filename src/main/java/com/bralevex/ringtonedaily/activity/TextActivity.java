/*
 * Activity with one TextView field; its onPause adds nothing to the superclass call.
 */
package com.bralevex.ringtonedaily.activity;

import android.app.Activity;
import android.widget.TextView;

public class TextActivity extends Activity {
	TextView textView;
			
	@Override
	protected void onPause() {
		super.onPause();
	}
}
