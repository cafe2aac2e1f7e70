/*
 * 替身：渠道 SDK（登录、退出）的回调接口。
 */
package cn.uc.gamesdk;

public interface UCCallbackListener<T> {
	void callback(int statuscode, T msg);
}
