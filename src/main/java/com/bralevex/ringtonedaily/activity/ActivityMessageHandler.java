/*
 * Turns numbered messages from background work into UI changes on the owning RingtoneBaseActivity.
 * It runs on the handler's looper and reads and writes the activity's views, progress dialog and
 * result fields directly. Most branches start by dismissing the shared progress dialog. Message 7
 * opens a confirmation dialog whose OK button hands the chosen ringtone back to the activity.
 * RejectPolyphonicTask reports its outcome here as 10 or 11.
 */
package com.bralevex.ringtonedaily.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.data.Ringtone;
import com.bralevex.ringtonedaily.log.RingtoneUtils;

final class ActivityMessageHandler extends Handler {
	/**
	 * Activity whose fields every branch reads and updates; the same instance is used for the
	 * handler's whole life.
	 */
	final RingtoneBaseActivity owner;

	ActivityMessageHandler(final RingtoneBaseActivity activity) {
		owner = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Network failure: msg.obj must be non-null, because its text is appended after the
		// localized error and a blank line.
		case 2:
			owner.progressDialog.dismiss();
			RingtoneUtils.startSysInfoActivity(
					owner.context,
					owner.context.getString(R.string.net_error)
							+ "\n\n "
							+ msg.obj.toString());
			break;
		// Shows msg.obj's text as it is, then still rebinds the ringtone info so the screen shows
		// current data.
		case 3:
			owner.progressDialog.dismiss();
			RingtoneUtils.startSysInfoActivity(owner.context,
					msg.obj.toString());
			owner.bindRingtoneInfo();
			break;
		// Ringtone info loaded: binding runs before the status check, which reads owner.ringtone.
		case 1:
			owner.progressDialog.dismiss();
			owner.bindRingtoneInfo();

			// "approved" shows the already-set text and "reject" the already-rejected text. Both
			// disable the reject button and hide the results. Any other status starts a new search.
			if (owner.ringtone.polyphonic.status
					.equals("approved")) {
				owner.alreadySetView
						.setVisibility(View.VISIBLE);
				owner.alreadyRejectedView
						.setVisibility(View.GONE);
				owner.rejectButton.setEnabled(false);
				owner.rejectButton
						.setClickable(false);
				owner.resultsLayout
						.setVisibility(View.GONE);
			} else if (owner.ringtone.polyphonic.status
					.equals("reject")) {
				owner.alreadyRejectedView.setVisibility(View.VISIBLE);
				owner.alreadySetView
						.setVisibility(View.GONE);
				owner.rejectButton.setEnabled(false);
				owner.rejectButton
						.setClickable(false);
				owner.resultsLayout
						.setVisibility(View.GONE);
			} else {
				owner.searchCrbtSongs();
			}
			break;

		case 4:
			// The adapter is built on the first result message and reused afterwards. Each message
			// swaps in owner.searchResults and sets the adapter on the list again, which redraws
			// the rows.
			if (owner.resultsAdapter == null) {
				owner.resultsAdapter = new RingtoneListAdapter(
						owner,
						owner.context);
			}
			owner.resultsAdapter.setRingtones(owner.searchResults);
			owner.resultsList.setAdapter(owner.resultsAdapter);
			owner.resultsLayout.setVisibility(View.VISIBLE);
			break;
		case 5:
			owner.rejectLayout.setVisibility(View.VISIBLE);
			break;
		case 6:
			// msg.obj must be a Ringtone here and in message 7, or the cast throws.
			final Ringtone ringtone = (Ringtone) msg.obj;
			owner.loadPrelistenUrl(ringtone);
			break;
		case 7:
			final Ringtone chosenRingtone = (Ringtone) msg.obj;
			// The dialog text fills the template with name and singer joined by a slash; for
			// example, name "Rain" and singer "Lee" give "Rain/Lee".
			final String msgString = String
					.format(owner.context
							.getText(R.string.ringtone_confirm_dialog_content)
							.toString(),
							chosenRingtone.name
									+ "/"
									+ chosenRingtone.crbtSingername);
			new AlertDialog.Builder(owner.context)
					.setTitle(
							owner.context
									.getText(R.string.ringtone_confirm_dialog_title))
					.setMessage(msgString)
					.setPositiveButton(android.R.string.ok,
							new ConfirmDialogListener(this, chosenRingtone))
					.setNegativeButton(android.R.string.cancel,
							new CancelDialogListener(this)).show();
			break;

		case 8:
			Toast.makeText(owner.context,
					owner.getText(R.string.crbt_ringtone_success), Toast.LENGTH_SHORT)
					.show();
			owner.progressDialog
					.dismiss();
			// After a successful set, the results are hidden and the already-set view is shown,
			// matching the approved case of message 1.
			owner.resultsLayout.setVisibility(View.GONE);
			owner.alreadySetView.setVisibility(View.VISIBLE);

			break;
		case 9:
			Toast.makeText(owner.context,
					owner.getText(R.string.crbt_ringtone_failed),
					Toast.LENGTH_SHORT).show();
			owner.progressDialog
					.dismiss();
			break;
		// Message 10 follows a successful reject and disables the reject button. Message 11 only
		// reports the failure.
		case 10:
			Toast.makeText(owner.context,
					owner.getText(R.string.crbt_reject_success),
					Toast.LENGTH_SHORT).show();
			owner.resultsLayout.setVisibility(View.GONE);

			owner.progressDialog
					.dismiss();
			owner.alreadyRejectedView.setVisibility(View.VISIBLE);
			owner.rejectButton.setEnabled(false);
			break;
		case 11:
			owner.progressDialog
					.dismiss();
			Toast.makeText(owner.context,
					owner.getText(R.string.crbt_reject_failed),
					Toast.LENGTH_SHORT).show();
			break;
		// Accepted with no effect; any code not listed also falls through the switch and does
		// nothing.
		case 12:
			break;
		}
	}
}
