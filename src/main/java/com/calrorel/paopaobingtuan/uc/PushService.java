/*
 * Runs a started service that reads the stored device ID, connects over MQTT to the broker whose
 * host and port come from this service's manifest meta-data, and subscribes to a topic named after
 * that ID. onCreate hands connect to a new thread so the blocking network calls stay off the main
 * thread. Each message that arrives goes through the Paho listener to showNotification, which
 * decodes the payload as UTF-8 and posts a notification that opens paopaobingtuanUC. A failure
 * while connecting or subscribing only prints a stack trace, and the service then has no
 * subscription.
 */
package com.calrorel.paopaobingtuan.uc;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;

import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * 推送服务：以设备 ID 连接推送服务器，订阅本设备的主题，每条消息显示为一条通知
 */
public class PushService extends Service {
	// 通知的 id，每条消息一个
	private int mNotifyId = 0;

	public static void actionStart(Context ctx) {
		// If the service is already running, startService does not call onCreate again, so a
		// running instance does not connect a second time.
		ctx.startService(new Intent(ctx, PushService.class));
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Read once, on the main thread, before the worker thread starts; PushActivity stores this
		// value, as PushActivityTest checks.
		final String deviceID = getSharedPreferences("ppbDemo", Activity.MODE_PRIVATE).getString("deviceID", null);
		// 网络操作不能在主线程
		new Thread(new Runnable() {
			public void run() {
				connect(deviceID);
			}
		}).start();
	}

	private void connect(String deviceID) {
		try {
			// 服务器地址在清单的 meta-data 里
			Bundle meta = getPackageManager().getServiceInfo(new ComponentName(this, PushService.class),
					PackageManager.GET_META_DATA).metaData;
			// The device ID is both the client ID and the topic, so each device receives only
			// messages published to its own ID; MemoryPersistence keeps in-flight message state in
			// memory only.
			MqttClient client = new MqttClient("tcp://" + meta.getString("host") + ":" + meta.getInt("port"),
					deviceID, new MemoryPersistence());
			// Blocks this worker thread until the broker accepts the connection or the call throws
			// into the catch below.
			client.connect();
			client.subscribe(deviceID, new IMqttMessageListener() {
				public void messageArrived(String topic, MqttMessage message) throws Exception {
					showNotification(new String(message.getPayload(), "UTF-8"));
				}
			});
		} catch (Exception e) {
			// Missing meta-data, an unreachable broker or a failed subscribe all end here, with no
			// retry.
			e.printStackTrace();
		}
	}

	/**
	 * Each call uses a new id (++mNotifyId gives 1, then 2, …), so a later message is added beside
	 * earlier notifications instead of replacing them.
	 */
	private void showNotification(String text) {
		Intent intent = new Intent(this, paopaobingtuanUC.class);
		// Needed because the intent is launched from a service rather than from an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Notification notification = new Notification.Builder(this)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(text)
				.setContentIntent(PendingIntent.getActivity(this, 0, intent, 0))
				.build();
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(++mNotifyId, notification);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service only runs through startService.
		return null;
	}
}
