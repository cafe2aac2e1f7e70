/*
 * When created, the activity reads the device's Android ID, saves it under "deviceID" in the
 * private "ppbDemo" preferences, and then starts PushService.
 */
package com.calrorel.paopaobingtuan.uc;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;

public class PushActivity extends Activity {
	private String mDeviceID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDeviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		SharedPreferences siteInfo = getSharedPreferences("ppbDemo", Activity.MODE_PRIVATE); 
		SharedPreferences.Editor editor = siteInfo.edit();
		editor.putString("deviceID", mDeviceID);
		// commit() writes synchronously, so the ID is saved before the push service is started.
		editor.commit();
		PushService.actionStart(getApplicationContext());
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}
