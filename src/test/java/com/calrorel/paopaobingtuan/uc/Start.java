/*
 * Neither test asserts anything; each only drives the app so that its log output and pushes can be
 * watched on the console. game stops once the main looper has drained after launch. push keeps
 * polling the notification shadow until a time limit passes.
 */
package com.calrorel.paopaobingtuan.uc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * 启动：Robolectric 像桌面图标那样启动游戏（game），或启动 PushActivity 并打印收到的推送（push），
 * 安卓日志打到控制台。命令见 README。
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Before
	public void log() {
		// Runs before each test; from then on every android.util.Log call under Robolectric is
		// printed to stdout.
		ShadowLog.stream = System.out;
	}

	@Test
	public void game() {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(paopaobingtuanUC.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
		// Runs tasks posted to the main looper during launch, such as events queued through the GL
		// view stub and location callbacks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void push() throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		// The device ID, and so the MQTT topic the service subscribes to, comes from the
		// android.id system property.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, System.getProperty("android.id"));
		Robolectric.buildActivity(PushActivity.class).setup();
		Robolectric.buildService(PushService.class, shadowOf(app).getNextStartedService()).create();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Set<Notification> shown = new HashSet<Notification>();
		// push.seconds defaults to 60; for example, push.seconds=10 gives a deadline 10 000 ms
		// from now.
		long end = System.currentTimeMillis() + 1000L * Integer.getInteger("push.seconds", 60);
		while (System.currentTimeMillis() < end) {
			for (Notification notification : shadowOf(manager).getAllNotifications()) {
				// add returns false for a notification seen in an earlier pass, so each one is
				// printed once.
				if (shown.add(notification)) {
					System.out.println("通知: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
							+ ": " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
				}
			}
			Thread.sleep(200);
		}
	}
}
