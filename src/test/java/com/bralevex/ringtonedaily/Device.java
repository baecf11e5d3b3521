package com.bralevex.ringtonedaily;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;

import com.bralevex.ringtonedaily.fragment.FragmentFactory;
import com.bralevex.ringtonedaily.service.APIManager;
import com.bralevex.ringtonedaily.service.APIService;
import com.bralevex.ringtonedaily.service.PlaybackManager;
import com.bralevex.ringtonedaily.service.PlaybackService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.jar.Attributes;
import java.util.jar.Manifest;
import java.util.zip.ZipFile;

import stubs.catalog.CatalogServer;
import stubs.operator.OperatorServer;

/**
 * The device's part, for the tests and the host driver (AppHost): it starts the stand-in servers,
 * creates the app's services when the app binds or starts them, plays media through Robolectric's
 * media player shadow and runs the main looper while the app's own threads work.
 */
public final class Device {

	private static final Map<String, Service> services = new HashMap<String, Service>();
	private static final List<Long> downloadsDone = new ArrayList<Long>();
	private static File lastDownload;

	private Device() {
	}

	/**
	 * Call first in each test: Robolectric gives every test a new application, while the app's
	 * process-wide managers would keep the last one's.
	 */
	public static Application start() {
		CatalogServer.start();
		OperatorServer.start();
		Application app = RuntimeEnvironment.getApplication();
		services.clear();
		downloadsDone.clear();
		LegacyMediaProvider.install();
		ShadowMediaPlayer.setMediaInfoProvider(new Tone());
		// The services first: a bind from a thread the last test left behind then finds them too.
		bindable(app, APIService.class);
		bindable(app, PlaybackService.class);
		clearStatic(APIManager.class, "instance");
		clearStatic(PlaybackManager.class, "instance");
		for (String shared : new String[] { "featureFragment", "favoriteFragment", "collectionFragment", "searchFragment" })
			clearStatic(FragmentFactory.class, shared);
		return app;
	}

	/** The device's contacts (two people), as a content provider the app can query and update. */
	public static Contacts contacts() {
		return Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
	}

	/** The device reports this activity's task as the one in front. */
	public static void inFront(Activity activity) {
		ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
		front.topActivity = new ComponentName(activity, activity.getClass());
		shadowOf((ActivityManager) activity.getSystemService(Application.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(front));
	}

	/** The windows on the screen, bottom first: activities, dialogs, popups. */
	@SuppressWarnings("unchecked")
	public static List<View> windows() {
		try {
			Class<?> global = Class.forName("android.view.WindowManagerGlobal");
			Object instance = global.getMethod("getInstance").invoke(null);
			Field views = global.getDeclaredField("mViews");
			views.setAccessible(true);
			List<View> shown = new ArrayList<View>();
			for (View v : (List<View>) views.get(instance))
				if (v.isShown())
					shown.add(v);
			return shown;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A click where the view takes one, else an item click on the list row holding it. As on a
	 * device, a disabled view that is clickable takes the touch and nothing happens (false), while
	 * one that is not lets it through to its parent.
	 */
	public static boolean tap(View view) {
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (!v.isEnabled() && v.isClickable())
				return false;
			if (v.getParent() instanceof AdapterView && !v.hasOnClickListeners()) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				return true;
			}
			if (v.isClickable() && v.hasOnClickListeners()) {
				v.performClick();
				return true;
			}
		}
		view.performClick();
		return true;
	}

	/** A SIM of the operator whose ring-back tones the app offers. */
	public static void operatorSim(String number) {
		Application app = RuntimeEnvironment.getApplication();
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Application.TELEPHONY_SERVICE);
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		shadowOf(tm).setSubscriberId("460001234567890");
		shadowOf(tm).setSimOperator("46000");
		shadowOf(tm).setLine1Number(number);
	}

	/** Admin mode switched on: the stored setting AppUtils.isAdminMode reads. */
	public static void admin() {
		RuntimeEnvironment.getApplication().getSharedPreferences("pref_setting", 0).edit()
				.putBoolean("KEY_PREF_ADMIN", true).commit();
	}

	/** The service the app bound or started, created on first use. */
	public static Service service(Class<? extends Service> cls) {
		Service service = services.get(cls.getName());
		if (service == null) {
			service = Robolectric.buildService(cls).create().get();
			services.put(cls.getName(), service);
		}
		return service;
	}

	/** Runs what is due on the main looper and starts the services the app asked for. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
		Application app = RuntimeEnvironment.getApplication();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			try {
				Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName())
						.asSubclass(Service.class);
				service(cls).onStartCommand(intent, 0, 1);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Lets the device's clock run on by ms, running what falls due. */
	public static void advance(long ms) {
		idle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		idle();
	}

	/**
	 * Idles the main looper while the app's threads (service handler threads, HTTP) work, until
	 * the condition holds or 10 s of real time have passed; returns the condition's last value.
	 */
	public static boolean waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				idle();
				if (condition.call())
					return true;
				if (System.currentTimeMillis() > end)
					return false;
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Fetches each DownloadManager request from its server and reports it complete. */
	public static List<String> finishDownloads() {
		Application app = RuntimeEnvironment.getApplication();
		List<String> ended = new ArrayList<String>();
		DownloadManager dm = (DownloadManager) app.getSystemService(Application.DOWNLOAD_SERVICE);
		ShadowDownloadManager shadow = shadowOf(dm);
		for (long id = 0; id <= shadow.getRequestCount() + downloadsDone.size(); id++) {
			DownloadManager.Request request = shadow.getRequest(id);
			if (request == null || downloadsDone.contains(id))
				continue;
			downloadsDone.add(id);
			ShadowDownloadManager.ShadowRequest r = shadowOf(request);
			try {
				File file = new File(r.getDestination().getPath());
				file.getParentFile().mkdirs();
				InputStream in = new URL(r.getUri().toString()).openStream();
				OutputStream out = new FileOutputStream(file);
				byte[] buf = new byte[8192];
				long total = 0;
				for (int n; (n = in.read(buf)) > 0; total += n)
					out.write(buf, 0, n);
				in.close();
				out.close();
				r.setTotalSize(total);
				r.setBytesSoFar(total);
				r.setStatus(DownloadManager.STATUS_SUCCESSFUL);
				lastDownload = file;
			} catch (Exception e) {
				r.setStatus(DownloadManager.STATUS_FAILED);
			}
			ended.add(String.valueOf(r.getUri()));
			app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
					.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		}
		return ended;
	}

	/**
	 * The system's package installer: installs the package that an APK's manifest names, at its
	 * version code, with a launcher entry. Robolectric's DownloadManager reports a placeholder as a
	 * download's local file name, so a file that is not there is the download the device ended last.
	 */
	public static String install(Uri apk) {
		File file = new File(apk.getPath());
		try (ZipFile zip = new ZipFile(file.exists() ? file : lastDownload)) {
			Attributes manifest = new Manifest(zip.getInputStream(zip.getEntry("META-INF/MANIFEST.MF"))).getMainAttributes();
			PackageInfo info = new PackageInfo();
			info.packageName = manifest.getValue("Package");
			info.versionName = manifest.getValue("Version");
			info.versionCode = Integer.parseInt(manifest.getValue("Version-Code"));
			ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
			pm.installPackage(info);
			ComponentName launcher = new ComponentName(info.packageName, info.packageName + ".MainActivity");
			pm.addActivityIfNotPresent(launcher);
			IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
			main.addCategory(Intent.CATEGORY_LAUNCHER);
			pm.addIntentFilterForActivity(launcher, main);
			return info.packageName + " " + info.versionName;
		} catch (Exception e) {
			return "nothing: " + e;
		}
	}

	private static void bindable(Application app, Class<? extends Service> cls) {
		Intent intent = new Intent(app, cls);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(app, cls), service(cls).onBind(intent));
	}

	private static void clearStatic(Class<?> cls, String name) {
		try {
			Field field = cls.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Every data source plays as a five-second tone that is ready at once. */
	private static final class Tone implements ShadowMediaPlayer.MediaInfoProvider {
		public ShadowMediaPlayer.MediaInfo get(org.robolectric.shadows.util.DataSource source) {
			return new ShadowMediaPlayer.MediaInfo(5000, 0);
		}
	}

	/** The device's contacts: two people with phone numbers, keeping the ringtone set for each. */
	public static final class Contacts extends ContentProvider {
		private static final String[] NAMES = { "张伟", "李娜" };
		public final ContentValues ringtones = new ContentValues();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (int id = 1; id <= NAMES.length; id++)
				if (uri.getPathSegments().size() < 2 || uri.getLastPathSegment().equals(String.valueOf(id)))
					cursor.newRow().add(ContactsContract.Contacts._ID, id)
							.add(ContactsContract.Contacts.DISPLAY_NAME, NAMES[id - 1])
							.add(ContactsContract.Contacts.HAS_PHONE_NUMBER, 1)
							.add(ContactsContract.Contacts.CUSTOM_RINGTONE, ringtones.getAsString(String.valueOf(id)));
			return cursor;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			int id = uri.getPathSegments().size() < 2 ? 0 : Integer.parseInt(uri.getLastPathSegment());
			if (id < 1 || id > NAMES.length)
				return 0;
			ringtones.put(uri.getLastPathSegment(), values.getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
			return 1;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}
	}

	/** The device's process end: System.exit throws "exit STATUS" instead of ending the JVM. */
	public static final class NoExit extends SecurityManager {
		@Override
		public void checkExit(int status) {
			throw new SecurityException("exit " + status);
		}

		@Override
		public void checkPermission(java.security.Permission perm) {
		}
	}
}
