/*
 * 替身：cocos2d-x 引擎的 Activity。不重写渲染器，只保存 Activity 供 getContext() 使用，
 * 并显示一个 Cocos2dxGLSurfaceView；不加载 native 库，由游戏自己的 onLoadNativeLibraries 加载。
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

	private static Context sContext = null;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		setContentView(new Cocos2dxGLSurfaceView(this));
	}
}
