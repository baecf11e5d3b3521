// Stand-in for the push SDK's (Getui) PushService (not served on Maven Central). It runs the SDK's
// task pool for the app that started it. Pushed messages reach it as service intents (the device
// side stands in for the push server's connection); a pushed app update ("action" = "increment",
// with the update's extras) is handed to the pool, whose task opens the update popup; the popup's
// install broadcast ("com.igexin.increment") comes back to its IncrementReceiver.
package com.igexin.sdk;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.igexin.a.b.a;
import com.igexin.app.runtime.SdkRuntime;
import com.igexin.getuiext.service.GetuiExtService;
import com.igexin.getuiext.service.IncrementReceiver;
import com.igexin.getuiext.service.IncrementTask;
import com.igexin.log.DebugLog;
import com.igexin.task.Scheduler;

public class PushService extends Service {
	private Scheduler scheduler;
	private BroadcastReceiver incrementReceiver = new IncrementReceiver();

	@Override
	public void onCreate() {
		super.onCreate();
		SdkRuntime.context = getApplicationContext();
		SdkRuntime.packageName = getPackageName();
		scheduler = new Scheduler(this);
		GetuiExtService.init(this);
		registerReceiver(incrementReceiver, new IntentFilter("com.igexin.increment"));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent == null ? null : intent.getStringExtra("action");
		if (a.a.equals(action)) {
			SdkRuntime.packageName = intent.getStringExtra("op_app");
			DebugLog.writeLog("push service started for " + SdkRuntime.packageName);
		} else if ("increment".equals(action)) {
			DebugLog.writeLog("update pushed: " + intent.getStringExtra("pkgname"));
			scheduler.add(new IncrementTask(this, intent), 0);
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		scheduler.stop();
		unregisterReceiver(incrementReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
