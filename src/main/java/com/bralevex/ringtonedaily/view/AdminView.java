/*
 * Compound view with four buttons for moderating one ringtone. Approve and reject set its status
 * and then either start AdminEditTask on a new thread or, when it has no category, show a spinner
 * and load categories first. The category button lists cached categories or loads them, and the
 * view button opens RingtoneActivity_ for the ringtone's slug. While busy is set, every button
 * shows a busy toast instead. setActivity and setRingtone must be called before clicks, since the
 * dialogs are built on the activity and approve, reject and view read the ringtone.
 */
package com.bralevex.ringtonedaily.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.activity.RingtoneActivity_;
import com.bralevex.ringtonedaily.data.Category;
import com.bralevex.ringtonedaily.data.Ringtone;

import java.util.ArrayList;
import java.util.List;

public class AdminView extends LinearLayout implements View.OnClickListener {
	private Activity activity;

	private LinearLayout approveButton;

	private LinearLayout rejectButton;

	private LinearLayout categoryButton;

	private LinearLayout viewButton;

	private ProgressDialog progressDialog;

	/**
	 * Set to true by startUpdate; no method of this class clears it.
	 */
	boolean busy = false;

	Ringtone ringtone;

	private String statusKey;

	Context context;

	AdminHandler handler;

	/**
	 * Raw list of Category objects; showCategoryDialog casts each element, and an empty list sends
	 * the category button to the loading path.
	 */
	List categories;

	public AdminView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Only this constructor inflates the layout and creates handler and categories; the
	 * one-argument form leaves them null.
	 */
	public AdminView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		handler = new AdminHandler(this);
		categories = new ArrayList();

		// Inflate the layout
		LayoutInflater.from(context).inflate(R.layout.admin, this);

		approveButton = (LinearLayout) findViewById(R.id.btn_approve);
		approveButton.setOnClickListener(this);

		rejectButton = (LinearLayout) findViewById(R.id.btn_reject);
		rejectButton.setOnClickListener(this);

		categoryButton = (LinearLayout) findViewById(R.id.btn_category);
		categoryButton.setOnClickListener(this);

		viewButton = (LinearLayout) findViewById(R.id.btn_view);
		viewButton.setOnClickListener(this);
	}

	final void startUpdate() {
		busy = true;
		new Thread(new AdminEditTask(this)).start();
	}

	private void showProgressDialog() {
		String message = context.getString(R.string.lbl_loading);
		// Created once from the activity, not the view context, and made non-cancelable so it
		// stays up until dismissProgress is called.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setIndeterminate(true);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);

		}
		// A dialog that is already showing is dismissed and shown again with the current message.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog.setMessage(message);
		progressDialog.show();
		// CategoryLoadTask is started on every show, not only the first.
		new Thread(new CategoryLoadTask(this)).start();
	}

	final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public final void setActivity(Activity activity) {
		this.activity = activity;
	}

	public final void setRingtone(Ringtone ringtone) {
		this.ringtone = ringtone;
	}

	final void showToast(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	final void showCategoryDialog() {
		int size = categories.size();
		// Titles follow list order, so the item index the dialog passes to CategoryClickListener
		// matches the position in categories.
		String items[] = new String[size];
		for (int i = 0; i < size; i++) {
			Category category = (Category) categories.get(i);
			items[i] = category.name;
		}
		new AlertDialog.Builder(activity).setTitle(
				context.getString(R.string.lbl_manage_category)).setItems(
				items, new CategoryClickListener(this)).show();
	}

	public final String getStatusKey() {
		// Rebuilt on every call as status, a slash, then category; e.g. status A and category B
		// give "A/B".
		statusKey = ringtone.status + "/" + ringtone.category;
		return statusKey;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_approve:
			if (busy) {
				String message = context.getString(R.string.lbl_busy);
				showToast(message);

			} else {
				// The status is changed on the ringtone before the update starts, and it stays
				// changed even when categories must be loaded first.
				ringtone.status = Ringtone.RINGTONE_NET_STATUS_APPROVAL;
				if (ringtone.category == null || "".equals(ringtone.category)) {
					showProgressDialog();
				} else {
					startUpdate();
				}
			}
			break;
		case R.id.btn_reject:
			if (busy) {
				String message = context.getString(R.string.lbl_busy);
				showToast(message);

			} else {
				ringtone.status = Ringtone.RINGTONE_NET_STATUS_REJECT;
				if (ringtone.category == null || "".equals(ringtone.category)) {
					showProgressDialog();
				} else {
					startUpdate();
				}
			}
			break;
		case R.id.btn_category:
			if (busy) {
				String message = context.getString(R.string.lbl_busy);
				showToast(message);

			} else {
				if (categories.size() == 0) {
					showProgressDialog();
				} else {
					showCategoryDialog();
				}
			}
			break;
		case R.id.btn_view:
			if (busy) {
				String message = context.getString(R.string.lbl_busy);
				showToast(message);

			} else {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				// NEW_TASK is set because the activity is started from the view's context, which
				// need not be an activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setClass(context, RingtoneActivity_.class);
				intent.putExtra("KEY_SLUG_ID", ringtone.slug);
				context.startActivity(intent);
			}
			break;
		default:
			break;
		}
	};

}
