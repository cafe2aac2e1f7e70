/*
 * Runs PushActivity and PushService under Robolectric against the broker named in the service's
 * meta-data, so a reachable broker is required. The test publishes a retained message to the
 * device's topic and waits for it to become a notification. It then checks the notification's
 * text, and that tapping it opens paopaobingtuanUC.
 */
package com.calrorel.paopaobingtuan.uc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushActivityTest {

	@Test
	public void pushedMessageShowsAsNotification() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// nanoTime makes the topic unique to this run, so a retained message left by an earlier
		// run cannot arrive first.
		String deviceID = "device" + System.nanoTime();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, deviceID);
		Robolectric.buildActivity(PushActivity.class).setup();
		assertEquals(deviceID, app.getSharedPreferences("ppbDemo", Context.MODE_PRIVATE).getString("deviceID", null));
		// Robolectric only records startService, so the recorded intent is used to build and
		// create the service; that starts its connect thread.
		Robolectric.buildService(PushService.class, shadowOf(app).getNextStartedService()).create();

		// 服务器地址与服务读的是同一处设置；保留消息在服务订阅时送达
		Bundle meta = app.getPackageManager().getServiceInfo(new ComponentName(app, PushService.class),
				PackageManager.GET_META_DATA).metaData;
		MqttClient publisher = new MqttClient("tcp://" + meta.getString("host") + ":" + meta.getInt("port"),
				deviceID + "-test", new MemoryPersistence());
		publisher.connect();
		// QoS 1 and retained: the broker keeps the message and delivers it when the service
		// subscribes, even if the subscribe happens after this publish.
		publisher.publish(deviceID, "体力已恢复".getBytes("UTF-8"), 1, true);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Polls at most 50 × 100 ms, which is 5 s, and stops early once a notification exists.
		for (int i = 0; i < 50 && shadowOf(manager).size() == 0; i++) {
			Thread.sleep(100);
		}
		// An empty retained payload clears the retained message for this topic on the broker.
		publisher.publish(deviceID, new byte[0], 1, true);
		publisher.disconnect();

		// If nothing arrived within the 5 s, get(0) throws and the test fails here.
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("体力已恢复", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(paopaobingtuanUC.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
