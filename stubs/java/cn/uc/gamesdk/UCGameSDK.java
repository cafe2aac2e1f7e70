/*
 * 替身：渠道 SDK。exitSDK 显示 SDK 的退出框：继续游戏回调 -703，退出回调 -702。
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class UCGameSDK {

	private static final UCGameSDK sdk = new UCGameSDK();

	public static UCGameSDK defaultSDK() {
		return sdk;
	}

	public void exitSDK(Activity activity, final UCCallbackListener<String> listener) {
		new AlertDialog.Builder(activity).setMessage("确定要退出游戏吗?")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.callback(-702, "exit");
					}
				}).setNegativeButton("继续游戏", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.callback(-703, "continue");
					}
				}).setCancelable(false).show();
	}
}
