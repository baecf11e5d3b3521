package com.bralevex.ringtonedaily;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevex.ringtonedaily.activity.Screen;
import com.bralevex.ringtonedaily.widget.pulltorefresh.PullToRefreshListView;
import com.cmsc.cmmusic.common.CMMusicActivity;
import com.cmsc.cmmusic.common.ResultCallback;
import com.cmsc.cmmusic.common.model.BaseResult;

import net.simonvt.menudrawer.MenuDrawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The host the app runs in: the launcher activity created through the application, then whatever
 * activities the app starts, driven by steps from the file named by -Dsteps, one per line:
 * tap ID|TEXT [N] (the Nth of them), type ID|N TEXT (a field by id, or the Nth shown field of the
 * topmost window that shows any), enter ID (the keyboard's search key),
 * scroll ID (a list to its end), pull ID (a list down from its top), back, wait MS, screen,
 * shot FILE.png, sim NUMBER [IMSI] (an operator SIM, before the first other step),
 * offline (the phone without an active network, before the first other step),
 * ring (a call comes in),
 * admin (the stored admin-mode setting, before the first other step),
 * push KEY=VALUE... (the push service receives an update message with these extras),
 * cmmusic TYPE KEY=VALUE... (the operator SDK's CMMusicActivity.launch from the front activity).
 * Not part of the test run (surefire leaves it out); the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppHost {

	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	private Application app;
	private int toastsShown;

	@Test
	public void run() throws Exception {
		app = Device.start();
		System.setSecurityManager(new Device.NoExit());
		try {
			BufferedReader steps = new BufferedReader(new FileReader(System.getProperty("steps")));
			String line;
			while ((line = steps.readLine()) != null) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#"))
					continue;
				String[] step = line.split("\\s+", 3);
				if (step[0].equals("sim")) {
					Device.operatorSim(step[1]);
					if (step.length > 2)
						shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(step[2]);
					continue;
				}
				if (step[0].equals("admin")) {
					Device.admin();
					continue;
				}
				if (step[0].equals("offline")) {
					shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
					continue;
				}
				if (stack.isEmpty())
					launch();
				System.out.println("> " + line);
				try {
					step(step);
				} catch (RuntimeException e) {
					if (e.getMessage() != null && e.getMessage().startsWith("exit ")) {
						System.out.println("  (the app has exited)");
						break;
					}
					System.out.println("  failed: " + e);
				}
				settle(300);
			}
		} finally {
			System.setSecurityManager(null);
		}
	}

	private void launch() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		System.out.println("launch " + intent.getComponent().getClassName() + " in " + app.getClass().getName());
		open(intent);
		Device.inFront(front());
		Device.contacts();
		settle(300);
	}

	private void step(String[] step) throws Exception {
		String verb = step[0];
		for (View window : onScreen())
			draw(window);
		if (verb.equals("tap")) {
			boolean nth = step.length == 3 && step[2].matches("[0-9]+");
			String what = nth ? step[1] : line(step, 1);
			View view = find(what, nth ? Integer.parseInt(step[2]) : 1);
			if (view == null)
				throw new IllegalArgumentException("nothing shows " + what);
			if (!Device.tap(view))
				System.out.println("  (" + what + " is disabled: the tap does nothing)");
		} else if (verb.equals("type")) {
			List<EditText> fields = new ArrayList<EditText>();
			List<View> windows = onScreen();
			for (int i = windows.size() - 1; i >= 0 && fields.isEmpty(); i--)
				Screen.fields(windows.get(i), fields);
			EditText field = step[1].matches("[0-9]+") ? fields.get(Integer.parseInt(step[1]) - 1) : (EditText) find(step[1]);
			field.setText(step.length > 2 ? step[2] : "");
		} else if (verb.equals("enter")) {
			((EditText) find(step[1])).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		} else if (verb.equals("scroll")) {
			View view = find(step[1]);
			AbsListView list = view instanceof PullToRefreshListView
					? ((PullToRefreshListView) view).getRefreshableView() : (AbsListView) view;
			list.smoothScrollToPosition(list.getCount() - 1);
		} else if (verb.equals("pull")) {
			View view = find(step[1]);
			long t = SystemClock.uptimeMillis();
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
			for (int i = 1; i <= 10; i++)
				view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 50, 10 + 39 * i, 0));
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 50, 400, 0));
		} else if (verb.equals("back")) {
			View top = onScreen().get(onScreen().size() - 1);
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		} else if (verb.equals("wait")) {
			settle(Long.parseLong(step[1]));
		} else if (verb.equals("screen")) {
			screen();
		} else if (verb.equals("shot")) {
			Bitmap bitmap = draw(onScreen().get(onScreen().size() - 1));
			OutputStream out = new FileOutputStream(step[1]);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("  saved " + new File(step[1]).getAbsolutePath());
		} else if (verb.equals("push")) {
			app.startService(new Intent(app, com.igexin.sdk.PushService.class).putExtra("action", "increment")
					.putExtras(extras(line(step, 1))));
		} else if (verb.equals("cmmusic")) {
			CMMusicActivity.launch(front(), step.length > 2 ? extras(step[2]) : new Bundle(),
					Integer.parseInt(step[1]), new PrintedResult());
		} else if (verb.equals("ring")) {
			shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
					.setCallState(TelephonyManager.CALL_STATE_RINGING);
			Intent ring = new Intent("android.intent.action.PHONE_STATE");
			ring.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);
			app.sendBroadcast(ring);
		} else {
			throw new IllegalArgumentException("unknown step " + verb);
		}
	}

	/** Draws a window as the device's screen would, which also runs its views' scrolling. */
	private static Bitmap draw(View window) {
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * KEY=VALUE pairs as extras, typed as the receiving code reads them: UpdatePopup's sizes as
	 * longs, the operator SDK's PrioritySMS as a boolean, the rest as strings.
	 */
	private static Bundle extras(String pairs) {
		Bundle extras = new Bundle();
		for (String pair : pairs.split("\\s+")) {
			String key = pair.substring(0, pair.indexOf('='));
			String value = pair.substring(pair.indexOf('=') + 1);
			if (key.equals("fullSize") || key.equals("diffSize"))
				extras.putLong(key, Long.parseLong(value));
			else if (key.equals("PrioritySMS"))
				extras.putBoolean(key, Boolean.parseBoolean(value));
			else
				extras.putString(key, value);
		}
		return extras;
	}

	private static String line(String[] step, int from) {
		StringBuilder s = new StringBuilder(step[from]);
		for (int i = from + 1; i < step.length; i++)
			s.append(' ').append(step[i]);
		return s.toString();
	}

	/** Runs the device for ms of its clock, in slices, giving the app's threads real time too. */
	private void settle(long ms) {
		long done = 0;
		do {
			Device.advance(Math.min(100, ms - done));
			done += 100;
			try {
				Thread.sleep(40);
			} catch (InterruptedException e) {
				return;
			}
			follow();
		} while (done < ms);
	}

	/** Starts the activities the app asked for, closes the finished ones, completes downloads. */
	private void follow() {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			if (intent.getComponent() != null
					&& intent.getComponent().getPackageName().equals(app.getPackageName())) {
				if (!stack.isEmpty())
					stack.get(stack.size() - 1).pause().stop();
				open(intent);
				Device.inFront(front());
			} else {
				System.out.println("  (the app asks the system for " + intent + ")");
				Intent shared = intent.getParcelableExtra(Intent.EXTRA_INTENT);
				if (Intent.ACTION_CHOOSER.equals(intent.getAction()) && shared != null)
					System.out.println("  (share sheet \"" + intent.getCharSequenceExtra(Intent.EXTRA_TITLE) + "\": subject \""
							+ shared.getStringExtra(Intent.EXTRA_SUBJECT) + "\", text \"" + shared.getStringExtra(Intent.EXTRA_TEXT) + "\")");
				else if ("application/vnd.android.package-archive".equals(intent.getType()))
					System.out.println("  (the system installs " + Device.install(intent.getData()) + ")");
			}
		}
		while (!stack.isEmpty() && front().isFinishing()) {
			stack.remove(stack.size() - 1).pause().stop().destroy();
			if (!stack.isEmpty()) {
				stack.get(stack.size() - 1).restart().resume();
				Device.inFront(front());
			}
			else
				System.out.println("  (the app has closed)");
		}
		for (String done : Device.finishDownloads())
			System.out.println("  (download of " + done + " ended)");
	}

	private void open(Intent intent) {
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			stack.add(Robolectric.buildActivity(cls, intent).setup());
		} catch (ClassNotFoundException e) {
			System.out.println("  cannot open " + intent + ": " + e);
		}
	}

	private Activity front() {
		return stack.get(stack.size() - 1).get();
	}

	/** The front activity's window and the dialogs and popups above it, bottom first. */
	private List<View> onScreen() {
		List<View> windows = Device.windows();
		return windows.subList(Math.max(0, windows.indexOf(front().getWindow().getDecorView())), windows.size());
	}

	/** The topmost shown view whose id name or text is what. */
	private View find(String what) {
		return find(what, 1);
	}

	/** The nth (from 1) such view in the topmost window that shows any. */
	private View find(String what, int n) {
		List<View> found = new ArrayList<View>();
		List<View> windows = onScreen();
		for (int i = windows.size() - 1; i >= 0 && found.isEmpty(); i--)
			find(windows.get(i), what, found);
		return found.size() < n ? null : found.get(n - 1);
	}

	private void find(View view, String what, List<View> found) {
		if (!view.isShown())
			return;
		if (what.equals(idName(view)) || (view instanceof TextView
				&& what.equals(String.valueOf(((TextView) view).getText()).trim()))) {
			found.add(view);
			return;
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View child = ((ViewGroup) view).getChildAt(i);
				if (within((ViewGroup) view, child))
					find(child, what, found);
			}
	}

	private String idName(View view) {
		if (view.getId() == View.NO_ID || (view.getId() >>> 24) == 0)
			return null;
		try {
			return view.getResources().getResourceEntryName(view.getId());
		} catch (RuntimeException e) {
			return null;
		}
	}

	private void screen() {
		System.out.println("  activity " + front().getClass().getSimpleName() + " \"" + front().getTitle() + "\"");
		for (View window : onScreen())
			dump(window, "    ");
		List<Toast> toasts = shadowOf(app).getShownToasts();
		if (toastsShown < toasts.size())
			System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
		toastsShown = toasts.size();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			StringBuilder s = new StringBuilder("  notification: ").append(n.tickerText);
			for (String key : new String[] { Notification.EXTRA_TITLE, Notification.EXTRA_TEXT })
				if (n.extras.getCharSequence(key) != null)
					s.append(" \"").append(n.extras.getCharSequence(key)).append('"');
			System.out.println(s);
			if (n.contentView != null)
				dump(n.contentView.apply(app, null), "    ");
		}
	}

	/**
	 * Whether some of the child lies in its parent's shown part: a pager's other pages and a closed
	 * drawer's menu do not.
	 */
	private static boolean within(ViewGroup parent, View child) {
		if (parent instanceof MenuDrawer && child == ((MenuDrawer) parent).getMenuContainer())
			return ((MenuDrawer) parent).isMenuVisible();
		return child.getRight() > parent.getScrollX() && child.getLeft() < parent.getScrollX() + parent.getWidth()
				&& child.getBottom() > parent.getScrollY() && child.getTop() < parent.getScrollY() + parent.getHeight();
	}

	private void dump(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		String id = idName(view);
		String text = view instanceof TextView ? String.valueOf(((TextView) view).getText()).trim() : "";
		if (id != null || !text.isEmpty()) {
			StringBuilder s = new StringBuilder(indent).append(view.getClass().getSimpleName());
			if (id != null)
				s.append(" #").append(id);
			if (!text.isEmpty())
				s.append(" \"").append(text.replace('\n', ' ')).append('"');
			if (view instanceof Checkable && ((Checkable) view).isChecked())
				s.append(" [checked]");
			if (!view.isEnabled())
				s.append(" [disabled]");
			System.out.println(s);
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (!view.isAttachedToWindow() || within((ViewGroup) view, ((ViewGroup) view).getChildAt(i)))
					dump(((ViewGroup) view).getChildAt(i), indent + (id != null ? "  " : ""));
	}

	/** The caller's callback of the cmmusic step: prints what the operator SDK hands back. */
	private static final class PrintedResult implements ResultCallback {
		@Override
		public void onResult(BaseResult result) {
			System.out.println("  (the operator SDK answers " + result + ")");
		}
	}
}
