/*
 * Tests the game activity under Robolectric by launching it and calling its static feedBack* entry
 * points, as the engine would. Results are read from ShadowLog lines that the stubs write, from
 * the latest AlertDialog, from started activities and alarms, and from whether System.exit was
 * reached. start() launches the game, drains the main looper and clears the log, so later
 * assertions see only calls the test itself caused. Most steps call idle() after a feedBack* call,
 * because the activity's handling and the engine calls it queues run as main-looper tasks. setUp
 * sets the city that the LocationClient stub reports.
 */
package com.calrorel.paopaobingtuan.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class paopaobingtuanUCTest {

	/**
	 * JUnit makes a new instance for each test, and Robolectric gives each test a fresh
	 * Application.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// requestLocation in the LocationClient stub reads this property, which is why the engine
		// is expected to receive setCityName(北京).
		System.setProperty("location.city", "北京");
	}

	/** 像桌面图标那样启动游戏，处理完主线程的消息后清空日志 */
	private ActivityController<paopaobingtuanUC> start() {
		// The package manager's launch intent gives the activity the same intent a home-screen tap
		// would.
		ActivityController<paopaobingtuanUC> controller = Robolectric.buildActivity(paopaobingtuanUC.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
		idle();
		// Clearing after idle drops setCurrentActivity and setCityName from the launch, so calls()
		// later returns only what the test triggered.
		ShadowLog.clear();
		return controller;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 替身写下的调用，tag 为 cocos2dcpp（引擎）或 UCGameSdk */
	private static List<String> calls(String tag) {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			calls.add(item.msg);
		}
		return calls;
	}

	/** 运行 job，返回它是否结束了进程 */
	private static boolean endsProcess(Runnable job) {
		// checkPermission is left empty so that every other check passes, including setting the
		// manager back to null in finally; checkExit throws, so System.exit unwinds out of job
		// instead of stopping the JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("System.exit");
			}
		});
		try {
			job.run();
			return false;
		} catch (SecurityException e) {
			return true;
		} finally {
			// Restores the default, so later tests run without the exit trap.
			System.setSecurityManager(null);
		}
	}

	private static AlertDialog latestDialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Clicks a button on the most recent dialog, then runs whatever the click posted to the main
	 * looper.
	 */
	private static void click(int button) {
		latestDialog().getButton(button).performClick();
		idle();
	}

	@Test
	public void startLoadsTheEngineAndHandsItTheCity() {
		ShadowLog.clear();
		// Built without start(), so the log was cleared before launch and the launch's own SDK and
		// engine calls are visible.
		paopaobingtuanUC activity = Robolectric.buildActivity(paopaobingtuanUC.class).setup().get();
		idle();
		assertEquals(Arrays.asList("setCurrentActivity paopaobingtuanUC"), calls("UCGameSdk"));
		assertEquals(Arrays.asList("setCityName(北京)"), calls("cocos2dcpp"));
		assertNull(activity.mLocationClient);
		// Android 4.0 起窗口添加后改类型会崩溃
		assertNotEquals(2004, activity.getWindow().getAttributes().type);
	}

	@Test
	public void hotUpdateClearsOnUpgradeAndLoadsTheNewLibrary() throws Exception {
		File files = app.getFilesDir();
		// The engine library found on java.library.path is the source; copyFile places copies in
		// Codes and libs to stand for a downloaded and an installed library.
		File engine = new File(System.getProperty("java.library.path"), "libcocos2dcpp.so");
		File codes = new File(files, "Codes/libcocos2dcpp.so");
		File libs = new File(files, "libs/libcocos2dcpp.so");
		// 新版本安装后：旧的 libs 和 Codes 清掉，记下新的版本号
		paopaobingtuanUC.copyFile(engine, codes);
		paopaobingtuanUC.copyFile(engine, libs);
		// On the first start, verS goes from unset (0) to 1, and both copies are deleted.
		start();
		assertFalse(codes.exists());
		assertFalse(libs.exists());
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("verS", 0));
		// 同一版本下载了新的 so：复制到 libs，删掉 Codes 里的，并从 libs 加载
		paopaobingtuanUC.copyFile(engine, codes);
		// Same version, and only Codes holds a library: start moves it into libs.
		start();
		assertFalse(codes.exists());
		assertTrue(libs.exists());
		// /proc/self/maps lists the files mapped into this process, so finding the libs path
		// proves the library was loaded from libs.
		assertTrue(new String(Files.readAllBytes(Paths.get("/proc/self/maps"))).contains(libs.getAbsolutePath()));
	}

	@Test
	public void noNetworkOffersTheWirelessSettings() {
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, start shows the 没有可用的网络 dialog.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		start();
		assertEquals("没有可用的网络", shadowOf(latestDialog()).getTitle());
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
		// A second launch gives a fresh dialog; its neutral button only closes it and starts no
		// activity.
		paopaobingtuanUC activity = start().get();
		click(AlertDialog.BUTTON_NEUTRAL);
		assertFalse(latestDialog().isShowing());
		assertNull(shadowOf(app).getNextStartedActivity());
		// 没有网络时按返回键也能退出
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The latest dialog is now the exit dialog opened by the back key; its positive button
		// takes the engine offline.
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("setUserOffLineStateAndWait()"), calls("cocos2dcpp"));
	}

	@Test
	public void noticeShowsOnceAndItsButtonReloadsTheGame() {
		start();
		// Arguments: notice type, title, message, neutral button text and an empty last argument.
		paopaobingtuanUC.feedBackWithAllMes(paopaobingtuanUC.AUTH_OFFLINE, "验证失败", "无法连接验证服务器", "重试", "");
		idle();
		AlertDialog notice = latestDialog();
		assertEquals("验证失败", shadowOf(notice).getTitle());
		assertEquals("无法连接验证服务器", shadowOf(notice).getMessage());
		assertEquals("重试", notice.getButton(AlertDialog.BUTTON_NEUTRAL).getText());
		// 已有提示框时，第二个不显示
		paopaobingtuanUC.feedBackWithAllMes(paopaobingtuanUC.NET_ERROR, "网络错误", "", "重试", "");
		idle();
		assertSame(notice, latestDialog());
		click(AlertDialog.BUTTON_NEUTRAL);
		// Only the shown notice's button reaches the engine; the dropped NET_ERROR notice adds no
		// call.
		assertEquals(Arrays.asList("reloadGame(2)"), calls("cocos2dcpp"));
	}

	@Test
	public void gameMessagesReachTheEngine() throws Exception {
		start();
		paopaobingtuanUC.feedBack(paopaobingtuanUC.RELOADGAME);
		paopaobingtuanUC.feedBackWithStr(paopaobingtuanUC.RELOADGAME_WithOUT_RES, "");
		paopaobingtuanUC.feedBack(paopaobingtuanUC.ENTER_FOREGROUND_COMMAND);
		idle();
		// The engine receives the calls in the same order as the feedBack calls, because the GL
		// view stub posts queued events in order.
		assertEquals(Arrays.asList("reloadGame(6)", "reloadGame(7)", "enterForeground()"), calls("cocos2dcpp"));
		// alreadyGetAccess is a private static field, so reflection sets it to true; GOTO_CHANGBA
		// must reset it to false.
		Field access = paopaobingtuanUC.class.getDeclaredField("alreadyGetAccess");
		access.setAccessible(true);
		access.set(null, true);
		paopaobingtuanUC.feedBack(paopaobingtuanUC.GOTO_CHANGBA);
		idle();
		assertFalse(access.getBoolean(null));
	}

	@Test
	public void userMessReloadsTheGameOrReportsTheError() throws InterruptedException {
		start();
		// With a token and "7200", the engine is told reloadGame(7); with empty strings it gets
		// getChangBaUserInfoError().
		paopaobingtuanUC.getUserMess("token", "7200");
		assertTrue(engineGets("reloadGame(7)"));
		start();
		paopaobingtuanUC.getUserMess("", "");
		assertTrue(engineGets("getChangBaUserInfoError()"));
	}

	/** 等引擎收到 call：计时器每秒检查一次 */
	private static boolean engineGets(String call) throws InterruptedException {
		// Waits at most 30 × 100 ms, which is 3 s, running main-looper tasks each time so the
		// timer's check can post to the engine.
		for (int i = 0; i < 30 && !calls("cocos2dcpp").contains(call); i++) {
			Thread.sleep(100);
			idle();
		}
		return calls("cocos2dcpp").contains(call);
	}

	@Test
	public void quitMessagesEndTheProcess() {
		start();
		// ENABLE_QUIT 立即结束
		paopaobingtuanUC.feedBack(paopaobingtuanUC.ENABLE_QUIT);
		assertTrue(endsProcess(paopaobingtuanUCTest::idle));
		// 其余的在按下提示框的按钮后结束；DATA_ERROR 结束时不放开提示框的锁，放在最后
		for (int type : new int[] { paopaobingtuanUC.NEW_VERSION, paopaobingtuanUC.ACCOUNT_BLOCKED,
				paopaobingtuanUC.DATA_ERROR }) {
			paopaobingtuanUC.feedBackWithAllMes(type, "提示", "", "确定", "");
			assertFalse(endsProcess(paopaobingtuanUCTest::idle));
			assertTrue(endsProcess(() -> click(AlertDialog.BUTTON_NEUTRAL)));
		}
		// None of these quit paths sends anything to the engine.
		assertTrue(calls("cocos2dcpp").isEmpty());
	}

	@Test
	public void restartSetsAnAlarmForTheGameThenEnds() {
		paopaobingtuanUC activity = start().get();
		long before = System.currentTimeMillis();
		paopaobingtuanUC.feedBack(paopaobingtuanUC.RESTART_AND_APP);
		assertTrue(endsProcess(paopaobingtuanUCTest::idle));
		ShadowAlarmManager.ScheduledAlarm alarm =
				shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		// The alarm must fall between before + 1000 and now + 1000, which pins its delay to about
		// one second after the call.
		assertTrue(alarm.getTriggerAtMs() >= before + 1000 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 1000);
		assertEquals(paopaobingtuanUC.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		// The activity has started finishing before the exit is reached.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void soDownloadShowsItsProgress() {
		paopaobingtuanUC activity = start().get();
		// The message slot carries the total size, 1000; progress is a percentage of it, so a
		// report of 30 gives 3.
		paopaobingtuanUC.feedBackWithAllMes(paopaobingtuanUC.SEND_SO_TOTAL_SIZE, "更新", "1000", "", "");
		idle();
		ProgressDialog progress = activity.dialogSo;
		assertTrue(progress.isShowing());
		assertEquals(0, progress.getProgress());
		paopaobingtuanUC.feedBackWithAllMes(paopaobingtuanUC.SEND_SO_CURRENT_SIZE, "30", "", "", "");
		idle();
		assertEquals(3, progress.getProgress());
		// After forty reports of 500 against a total of 1000, the bar stops at 95, not 100; only
		// the -999 report below gives 100 and the unpacking message.
		for (int i = 0; i < 40; i++) {
			paopaobingtuanUC.feedBackWithAllMes(paopaobingtuanUC.SEND_SO_CURRENT_SIZE, "500", "", "", "");
		}
		idle();
		assertEquals(95, progress.getProgress());
		paopaobingtuanUC.feedBackWithAllMes(paopaobingtuanUC.SEND_SO_CURRENT_SIZE, "-999", "", "", "");
		idle();
		assertEquals(100, progress.getProgress());
		assertEquals("正在解压", shadowOf(progress).getMessage());
		paopaobingtuanUC.feedBack(paopaobingtuanUC.UNCOMPRESS_DONE);
		idle();
		assertFalse(progress.isShowing());
	}

	@Test
	public void backKeyShowsTheSdkExitDialog() {
		paopaobingtuanUC activity = start().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// True means the back key was consumed; it opens the SDK stub's exit dialog.
		assertTrue(activity.dispatchKeyEvent(back));
		// Continue (-703) makes no SDK calls and leaves the activity running.
		click(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(calls("UCGameSdk").isEmpty());
		assertFalse(activity.isFinishing());
		activity.dispatchKeyEvent(back);
		// Exit (-702) removes the float button, exits the SDK and takes the engine offline.
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("destroyFloatButton", "exitSDK"), calls("UCGameSdk"));
		assertEquals(Arrays.asList("setUserOffLineStateAndWait()"), calls("cocos2dcpp"));
	}

	@Test
	public void devSizeIsInWholeInches() {
		// 1280x720 像素，160 dpi：宽 8 英寸，高取整为 4 英寸
		RuntimeEnvironment.setQualifiers("w1280dp-h720dp-mdpi");
		start();
		assertEquals(8, paopaobingtuanUC.getDevSize());
	}

	@Test
	public void closingLeavesTheSdk() {
		// Destroying the activity alone gives the same SDK calls as exiting through the dialog.
		start().pause().stop().destroy();
		assertEquals(Arrays.asList("destroyFloatButton", "exitSDK"), calls("UCGameSdk"));
	}
}
