package com.bralevex.ringtonedaily.activity;

import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.TextView;

/**
 * Base of the about screen: holds the version text; Up goes back like the other screens.
 */
public class BaseActivity extends ActionBarActivity {

	TextView versionText;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
