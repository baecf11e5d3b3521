package com.bralevex.ringtonedaily.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bralevex.ringtonedaily.Device;
import com.bralevex.ringtonedaily.service.Inbox;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** What the tests see and touch: the shown windows (activities, dialogs, popups), by text. */
public final class Screen {

	private Screen() {
	}

	private static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	public static <T extends Activity> T open(Class<T> cls, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		opened.add(controller);
		Device.idle();
		return controller.get();
	}

	/**
	 * Destroys the activities a test opened, as leaving them does on a device, once what they
	 * asked the server for has arrived: the app's process-wide fragments must not stay attached to
	 * them, nor their windows be drawn, while the next test is set up.
	 */
	public static void closeAll() {
		Inbox.drain();
		for (int i = opened.size() - 1; i >= 0; i--)
			opened.get(i).pause().stop().destroy();
		opened.clear();
		Device.idle();
	}

	/** The next activity the app started, opened as the system would. */
	static Activity follow() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		try {
			return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Every shown text on the screen. */
	static List<String> texts() {
		List<String> texts = new ArrayList<String>();
		for (View window : Device.windows())
			collect(window, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown())
			return;
		if (view instanceof TextView)
			texts.add(String.valueOf(((TextView) view).getText()).trim());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}

	/** The shown text fields under view, in their order on the screen. */
	public static void fields(View view, List<EditText> found) {
		if (!view.isShown())
			return;
		if (view instanceof EditText)
			found.add((EditText) view);
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				fields(((ViewGroup) view).getChildAt(i), found);
	}

	/** A shown text is this one, or this one with a badge after a space ("name NEW"). */
	static boolean shows(String text) {
		for (String shown : texts())
			if (shown.equals(text) || shown.startsWith(text + " "))
				return true;
		return false;
	}

	/** Waits until the text shows. */
	static boolean waitFor(String text) {
		return Device.waitFor(new Shows(text));
	}

	private static final class Shows implements Callable<Boolean> {
		private final String text;

		Shows(String text) {
			this.text = text;
		}

		public Boolean call() {
			return shows(text);
		}
	}

	/** Taps the topmost shown view with this text: a click, or an item click on its list row. */
	static void tap(String text) {
		List<View> windows = Device.windows();
		for (int i = windows.size() - 1; i >= 0; i--) {
			View found = find(windows.get(i), text);
			if (found != null) {
				Device.tap(found);
				Device.idle();
				return;
			}
		}
		throw new AssertionError("nothing shows " + text + " in " + texts());
	}

	/** Taps the view with this text inside root. */
	static void tap(View root, String text) {
		View found = find(root, text);
		if (found == null)
			throw new AssertionError("nothing in " + root + " shows " + text);
		Device.tap(found);
		Device.idle();
	}

	static View find(View view, String text) {
		if (!view.isShown())
			return null;
		if (view instanceof TextView) {
			String shown = String.valueOf(((TextView) view).getText()).trim();
			if (shown.equals(text) || shown.startsWith(text + " "))
				return view;
		}
		if (view instanceof ViewGroup)
			for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}
}
