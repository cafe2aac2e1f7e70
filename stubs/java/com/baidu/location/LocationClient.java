/*
 * 替身：手机的定位服务。启动后 requestLocation 在主线程把位置交给注册的监听，
 * 城市名取自系统属性 location.city（替身的输入）。
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {

	private BDLocationListener listener = null;
	private boolean started = false;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		this.listener = listener;
	}

	/**
	 * This stub ignores the option, unlike the Baidu SDK, where it sets how locations are
	 * gathered.
	 */
	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public void requestLocation() {
		if (!started || listener == null) {
			return;
		}
		final BDLocation location = new BDLocation(System.getProperty("location.city"));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onReceiveLocation(location);
			}
		});
	}
}
