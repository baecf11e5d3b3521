package com.cmsc.cmmusic.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bralevex.ringtonedaily.Device;
import com.bralevex.ringtonedaily.activity.Screen;
import com.cmsc.cmmusic.common.model.BaseResult;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Launches the SDK's screen as the app does and looks at what it shows. */
final class Sdk implements ResultCallback {
	final List<BaseResult> results = new ArrayList<BaseResult>();
	CMMusicActivity activity;

	public void onResult(BaseResult result) {
		results.add(result);
	}

	/** Launches the screen for a request type and waits for its first view to show. */
	static Sdk launch(Application app, int type, String... extras) {
		Bundle bundle = new Bundle();
		for (int i = 0; i < extras.length; i += 2)
			bundle.putString(extras[i], extras[i + 1]);
		Sdk sdk = new Sdk();
		CMMusicActivity.launch(app, bundle, type, sdk);
		return launched(app, sdk);
	}

	/** Starts the screen the SDK asked for and waits for its first view to show. */
	static Sdk launched(Application app, Sdk sdk) {
		Device.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent intent = shadowOf(app).getNextStartedActivity();
		sdk.activity = Robolectric.buildActivity(CMMusicActivity.class, intent).setup().get();
		Device.waitFor(() -> sdk.screen() != null && sdk.screen().getVisibility() == View.VISIBLE || sdk.done());
		return sdk;
	}

	View screen() {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		return content.getChildCount() == 0 ? null : content.getChildAt(0);
	}

	boolean done() {
		return activity.isFinishing() && !results.isEmpty();
	}

	/** The shown text view whose text starts with the given text, or null. */
	TextView text(String start) {
		return find(screen(), start, false);
	}

	/** The shown input fields, in their order on the screen. */
	List<EditText> fields() {
		List<EditText> fields = new ArrayList<EditText>();
		Screen.fields(screen(), fields);
		return fields;
	}

	/** Types into the shown input fields, in their order on the screen. */
	void type(String... texts) {
		for (int i = 0; i < texts.length; i++)
			fields().get(i).setText(texts[i]);
	}

	/** Taps the shown view with exactly this text; false when it is disabled and nothing happens. */
	boolean click(String text) {
		return Device.tap(find(screen(), text, true));
	}

	BaseResult result() {
		Device.waitFor(this::done);
		return results.get(0);
	}

	private static TextView find(View view, String start, boolean whole) {
		if (view == null || view.getVisibility() != View.VISIBLE)
			return null;
		String text = view instanceof TextView ? ((TextView) view).getText().toString() : null;
		if (text != null && (whole ? text.equals(start) : text.startsWith(start)))
			return (TextView) view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = find(((ViewGroup) view).getChildAt(i), start, whole);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
