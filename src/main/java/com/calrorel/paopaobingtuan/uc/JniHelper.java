/*
 * Declares native methods that Java calls to pass user data, access tokens, a device token, a city
 * name and game state changes into the native layer. These methods throw UnsatisfiedLinkError
 * unless the native library has been loaded first.
 */
package com.calrorel.paopaobingtuan.uc;

import android.os.Handler;

public class JniHelper {
	
	/**
	 * This field is shared by the whole process and is overwritten on every init call.
	 */
	private static Handler mHandler = null;
	public static void init(Handler handler) {
		mHandler = handler;
	}
	
	//java call jni
	public static native void getChangBaUserInfoError()
	;
	public static native void setUserInfo(String userId, String nickName, String head, String sex,
			String lastAreaName, String extension)
	;
	public static native void setAccessToken(String accessToken, String refreshToken)
	;
	public static native void setBackOffState()
	;
	public static native void setUserOffLineState()
	;
	public static native void setUserOffLineStateAndWait()
	;
	public static native void reloadGame(int index)
	;
	public static native void updateShopWindow()
	;
	public static native void enterForeground()
	;
	public static native void apnsDeviceToken(String deviceToken)
	;
	public static native void setCityName(String cityName)
	;
}
