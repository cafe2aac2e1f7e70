/*
 * 替身：渠道 SDK 给引擎的静态入口，每个调用只写一条日志（tag UCGameSdk）。
 */
package cn.uc.gamesdk.jni;

import android.app.Activity;
import android.util.Log;

public class UCGameSdk {

	private static final String TAG = "UCGameSdk";

	public static void setCurrentActivity(Activity activity) {
		Log.i(TAG, "setCurrentActivity " + activity.getClass().getSimpleName());
	}

	public static void destroyFloatButton() {
		Log.i(TAG, "destroyFloatButton");
	}

	public static void exitSDK() {
		Log.i(TAG, "exitSDK");
	}
}
