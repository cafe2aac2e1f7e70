/*
 * 替身：cocos2d-x 引擎的 GL 视图，是一个普通 View。queueEvent 的事件按顺序、
 * 各在当前消息之后于主线程执行，代替引擎的 GL 线程。
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class Cocos2dxGLSurfaceView extends View {

	private static Cocos2dxGLSurfaceView mInstance = null;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		mInstance = this;
	}

	public static Cocos2dxGLSurfaceView getInstance() {
		return mInstance;
	}

	/**
	 * This stub runs the runnable on the main thread, unlike GLSurfaceView, which runs it on its
	 * render thread.
	 */
	public void queueEvent(Runnable runnable) {
		mHandler.post(runnable);
	}
}
