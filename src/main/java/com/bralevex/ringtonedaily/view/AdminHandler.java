/*
 * Runs AdminView's UI reactions to messages from the admin worker tasks: 1 shows the category
 * dialog, 3 starts the update, 2 and 4 open the error screen, and 5 shows the edit result as a
 * toast.
 */
package com.bralevex.ringtonedaily.view;

import android.os.Handler;
import android.os.Message;

import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.log.RingtoneUtils;

final class AdminHandler extends Handler {

	private AdminView view;
	
	AdminHandler(AdminView view) {
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 1:
			view.dismissProgress();
			view.showCategoryDialog();
			break;
			
		case 3:
			view.startUpdate();
			break;
			
		case 2:
			// Clearing the list makes CategoryLoadTask fetch again next time, because it reuses
			// the list only when it holds more than three entries.
			view.categories.clear();
			view.dismissProgress();
			String errorMessage = view.context.getString(R.string.error)+ "\n\n " + msg.obj.toString();
			RingtoneUtils.startSysInfoActivity(view.context,errorMessage); 
			break;

		case 5:
			view.dismissProgress();
			view.showToast(msg.obj.toString());
			// Codes 5 and 4 both end an edit, so both clear the busy flag.
			view.busy = false;
			break;
			
		case 4:
			view.categories.clear();
			view.dismissProgress();
			errorMessage = view.context.getString(R.string.submit_error) + "\n\n " + msg.obj.toString();
			RingtoneUtils.startSysInfoActivity(view.context,errorMessage); 
			view.busy = false;
			break;
		}
	}
	
}
