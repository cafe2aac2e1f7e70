/*
 * Hosts a cocos2d-x game activity that loads its native library from an updatable copy, connects
 * the UC game SDK, and passes events from static entry points to the UI thread. At creation it
 * clears old native code after an app version rise, moves any downloaded library from Codes into
 * libs, and loads it. Only when a network is available does it also start the location lookup, the
 * two main-thread handlers and the two polling timers. Static methods such as feedBackWithAllMes
 * and getUserMess pack values into a Bundle and post them to those handlers. Handler code shows
 * dialogs or a download progress bar, and dialog sends each outcome to an immediate exit, an app
 * restart, or MyGLSurfaceView, which runs the matching JniHelper call on the GL thread.
 */
package com.calrorel.paopaobingtuan.uc;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.jni.UCGameSdk;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class paopaobingtuanUC extends Cocos2dxActivity{
	
	//全局的Context引用
	public Context sContext;

	//用于获取当前城市名字
	private String loc = null;
	/**
	 * Created and started only when the network check in onCreate passes; stopListener stops it
	 * and sets it back to null, so it stays null when the device is offline.
	 */
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();
	
	/**
	 * timerLoad and taskLoad watch for a received access token, and timerError and taskError watch
	 * for a failed one; both pairs exist only after an onCreate that found a network, and each
	 * task cancels itself once it has reported.
	 */
	Timer timer = null;
	Timer timerLoad = null;
	Timer timerError = null;
	TimerTask task = null;
	TimerTask taskLoad = null;
	TimerTask taskError = null;
	
	
	/*
	 * 玩家退出游戏
	 */
	public static final int OFF_GAME=1;
	/*
	 * 验证服务器不通
	 */
	public static final int AUTH_OFFLINE=2;
	/*
	 * 网络不通
	 */
	public static final int NET_ERROR=3;
	/*
	 * 新版本
	 */
	public static final int NEW_VERSION=4;
	/*
	 * 跳转到唱吧
	 */
	public static final int GOTO_CHANGBA=5;
	/*
	 *重新加载游戏
	 */
	public static final int RELOADGAME=6;
	/*
	 *不带资源重新加载游戏
	 */
	public static final int RELOADGAME_WithOUT_RES=7;
	/*
	 *唱吧信息获取失败
	 */
	public static final int CHANGBA_MES_ERROR=8;
	/*
	 *数据错误
	 */
	public static final int DATA_ERROR=9;
	/*
	 *系统维护
	 */
	public static final int SYSTEM_REPAIR=10;
	/*
	 *更新失败
	 */
	public static final int UPDATE_FAILED=11;
	/*
	 *领取奖励
	 */
	public static final int AND_TI_XIAN=12;
	/*
	 *更新橱窗
	 */
	public static final int UPDATE_SHOP_WINDOW=13;
	/*
	 *保存下线数据
	 */
	public static final int OFF_GAME_DATA=14;
	/*
	 *账号封停
	 */
	public static final int ACCOUNT_BLOCKED=16;
	// 重新启动
	public static final int RESTART_AND_APP = 36;
	// 下载so文件总大小
	public static final int SEND_SO_TOTAL_SIZE = 37;
	// 下载so文件当前大小
	public static final int SEND_SO_CURRENT_SIZE = 38;
	// 解压完成
	public static final int UNCOMPRESS_DONE = 39;
	
	// 进入前台标识
	public static final int ENTER_FOREGROUND_COMMAND = 35;
	public static final int ENABLE_QUIT = 40;

	/**
	 * Holds the result of NetWorkStatus from the last onCreate, which decides whether location,
	 * handlers and timers are set up at all.
	 */
	private static boolean  netBool = false;
			
    /**
     * Created in onCreate after super.onCreate; every hand-off to the GL thread from handler and
     * dialog goes through it.
     */
    private MyGLSurfaceView mGLView;  
    private String mDeviceID;
    // 新版本下载地址
 	private static String mLatestVersionDownload = "test";
 	
 	/**
 	 * Static so the static feedBack methods can reach it; it is assigned in onCreate on the main
 	 * thread, so the messages it receives are handled there, and it stays null until an onCreate
 	 * with a network has run.
 	 */
 	static private Handler handler;
    
 // 接收用户信息消息
 	static private Handler handlerUserMess;

     /**
      * The order matters: old libs and Codes are wiped on a version rise before
      * isNeedRestartApplication copies Codes into libs, and the library is loaded before
      * super.onCreate. A failure in this native step is printed and creation continues.
      */
     protected void onCreate(Bundle savedInstanceState){
    	 sContext = this.getApplicationContext();

    	 System.out.println("onCreate========");
    	 // dialogSo is an instance field, so it is normally null here; the cancel only matters if
    	 // a progress dialog already exists on this object.
    	 if(dialogSo != null){
    		 dialogSo.cancel();
    	 }
    	 
    	 //更新so并加载
 	    try{
 	    	PackageInfo info = getPackageManager().getPackageInfo(sContext.getPackageName(),0);
 	    	int currentVersion = info.versionCode;
 	    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
 	    	int lastVersion = prefs.getInt(VERSION_KEY,0);
 	    	// Example: the stored verS is 0 on the first run, so a versionCode of 5 passes the
 	    	// check, the two folders are removed and 5 is committed; later launches with 5 skip
 	    	// this block until an update raises versionCode.
 	    	if (currentVersion > lastVersion) {
 	    		// 版本升级后清除旧的 libs 和 Codes 目录
 	    		delFolder(getFilesDir().getAbsolutePath()+"/"+"libs");
 	    		delFolder(getFilesDir().getAbsolutePath()+"/"+"Codes");
 	    		// Committed only after both deletes, so the wipe happens once per versionCode
 	    		// rise; with Codes gone too, no updated library remains and onLoadNativeLibraries
 	    		// falls back to the one packed in the APK.
 	    		prefs.edit().putInt(VERSION_KEY, currentVersion).commit();
 	    	}
 	    	isNeedRestartApplication();
 	    	onLoadNativeLibraries();
 	    }catch(Exception e){
 	    	e.printStackTrace();
 	    }
        super.onCreate(savedInstanceState);
        mGLView = new MyGLSurfaceView();
        // 判断网络是否连通
     	netBool = NetWorkStatus();
        
	// Everything up to the matching brace, including both handlers and both timers, is skipped
	// when no network was found; UCGameSdk.setCurrentActivity still runs in either case.
	if(netBool){
			/***
			 * 定位初始化
			 */
		 	mLocationClient = new LocationClient(getApplicationContext());
	        mLocationClient.registerLocationListener( myListener );    //注册监听函数
	        
	        LocationClientOption option = new LocationClientOption();
	        option.setOpenGps(true);
	        option.setAddrType("all");
	        option.setCoorType("bd09ll");
	        // Asks for a fix every 3000 ms; MyLocationListener stops the client after the first
	        // non-null result, so the requests repeat only until a location arrives.
	        option.setScanSpan(3000);
	        option.disableCache(false);
	        option.setPriority(LocationClientOption.NetWorkFirst);
	        
	        mLocationClient.setLocOption(option);
	        mLocationClient.start();
	        mLocationClient.requestLocation();	
        
        /**
         * 主线程的消息接收
         */
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Bundle bun = msg.getData();

				// Every message is keyed by the int "type" that feedBackWithAllMes puts in; types
				// not listed below, such as OFF_GAME_DATA or UPDATE_SHOP_WINDOW, fall through the
				// switch and are ignored.
				int type = bun.getInt("type");

				switch (type) {
				case paopaobingtuanUC.NEW_VERSION:
				case paopaobingtuanUC.AUTH_OFFLINE:
				case paopaobingtuanUC.OFF_GAME:
				case paopaobingtuanUC.NET_ERROR:
				case paopaobingtuanUC.RELOADGAME:
				case paopaobingtuanUC.RELOADGAME_WithOUT_RES:
				case paopaobingtuanUC.DATA_ERROR:
				case paopaobingtuanUC.SYSTEM_REPAIR:
				case paopaobingtuanUC.ACCOUNT_BLOCKED:
				case paopaobingtuanUC.UPDATE_FAILED:
				case paopaobingtuanUC.AND_TI_XIAN:					
				case paopaobingtuanUC.RESTART_AND_APP :
				case paopaobingtuanUC.ENABLE_QUIT :
				case paopaobingtuanUC.CHANGBA_MES_ERROR:
					// All these types go to dialog with the title, body and button strings from
					// the Bundle, and dialog picks an alert, a restart, the SDK exit flow or a
					// direct call on the GL thread.
					dialog(type, bun.getString("titleStr"), bun
							.getString("bodyStr"), bun.getString("buttonStr"));
					break;
				case GOTO_CHANGBA:
					// Clears the access flag, so taskLoad will not send its reload until
					// getUserMess delivers a token again.
					alreadyGetAccess = false;
					break;
				case paopaobingtuanUC.ENTER_FOREGROUND_COMMAND:
					System.out.println("ENTER_FOREGROUND_COMMAND");
					mGLView.gldialog(paopaobingtuanUC.ENTER_FOREGROUND_COMMAND);
					break;
					
				case paopaobingtuanUC.SEND_SO_TOTAL_SIZE:
					System.out.println("SEND_SO_TOTAL_SIZE");
					// The total size arrives as text in bodyStr; a positive value here is what
					// lets later SEND_SO_CURRENT_SIZE messages use dialogSo, which is created in
					// this same branch.
					soTotalFileSize = Double.valueOf(bun.getString("bodyStr"));
					
					dialogSo = new ProgressDialog(paopaobingtuanUC.this);
					//设置对话框样式为水平样式
					dialogSo.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					//设置标题
					dialogSo.setTitle(bun.getString("titleStr"));
					//设置显示信息
					dialogSo.setMessage("正在下载");
					//设置对话框图标
					dialogSo.setIcon(android.R.drawable.ic_dialog_alert);
					//设置最大值
					dialogSo.setMax(100);
					//设置点击返回键后不自动取消对话
					dialogSo.setCancelable(false);
					dialogSo.show();
					dialogSo.setProgress(0);
					break;
					
				case paopaobingtuanUC.SEND_SO_CURRENT_SIZE:
					// Current-size updates are dropped until a positive total has arrived, so
					// dialogSo exists whenever they are applied.
					if(soTotalFileSize > 0){
						soCurrentFileSize = Double.valueOf(bun.getString("titleStr"));
						// The current value comes in titleStr, but it does not set the bar: each
						// message moves the bar up by 3 and holds it at 95, while -999 fills it to
						// 100 and switches the message to unpacking. Example: starting from 0, the
						// 32nd message gives 96, which is clamped to 95.
						if((int)soCurrentFileSize == -999)
						{
							dialogSo.setProgress(100);
							dialogSo.setMessage("正在解压");
						}
						else
						{
							int nowProgress = dialogSo.getProgress() + 3;
							if(nowProgress > 95){
								nowProgress = 95;
							} else if(nowProgress < 0){
								nowProgress = 0;
							}
							dialogSo.setProgress(nowProgress);
						}
					}
					break;
					
				case paopaobingtuanUC.UNCOMPRESS_DONE:
					// Closes the progress dialog opened by SEND_SO_TOTAL_SIZE.
					dialogSo.cancel();
					break;
				}
			}
		};
		
		/**
		 * 用户信息的消息接收
		 */
		handlerUserMess = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Only accessToken is read here; a non-empty token raises the two flags that
				// taskLoad waits for, while null or an empty string raises floatErrorMess for
				// taskError.
				String accessToken = msg.getData().getString("accessToken");

				if (accessToken != null && accessToken.length() > 0) {
					alreadyGetAccess = true;
					floatReloadBool = true;
				} else {
					floatErrorMess = true;
				}
			}
		};
        //获取设备屏幕尺寸
        screenSize = getDevSizeNormal();
        
        //通知后台重新加载游戏
        timerLoad = new Timer();
        taskLoad = new TimerTask() {
        	@Override
        	public void run() {
        		// Runs at once and then every second on the timer thread; once a token has arrived
        		// and no GOTO_CHANGBA has cleared alreadyGetAccess, it posts
        		// RELOADGAME_WithOUT_RES through handler. It then cancels itself and taskError, so
        		// no error report follows a successful load.
        		if(floatReloadBool && alreadyGetAccess){
        			feedBack(paopaobingtuanUC.RELOADGAME_WithOUT_RES);
        			floatReloadBool = false;
        			taskLoad.cancel();
        			taskError.cancel();
        		}
        	}
        };
        timerLoad.schedule(taskLoad, 0, 1000);
        
        // 唱吧信息初始化失败时通知后台
        timerError = new Timer();
        taskError = new TimerTask() {
        	@Override
        	public void run() {
        		// Reports a failed token once through handler as CHANGBA_MES_ERROR, which dialog
        		// forwards to the GL thread, and then stops polling.
        		if(floatErrorMess){
        			feedBack(paopaobingtuanUC.CHANGBA_MES_ERROR);
        			floatErrorMess = false;
        			taskError.cancel();
        		}
        	}
        };
        timerError.schedule(taskError, 0, 1000);
        
         // Both flags are static and may still hold values from an earlier instance of this
         // activity; resetting them means an old token cannot trigger a reload and an old lock
         // cannot block the next alert.
         alreadyGetAccess = false;
     	 alertLock = false;
	}
	UCGameSdk.setCurrentActivity(this);
     }
     
     /**
      * 删除文件夹及其中所有文件和目录
      * @param folderPath 文件夹完整绝对路径
      */
     public  void delFolder(String folderPath) {
         // The contents must go first because File.delete fails on a non-empty directory; any
         // exception is printed rather than thrown, so callers go on even if the deletion is
         // partial.
         try {
        	 delAllFile(folderPath); //删除完里面所有内容
        	 File myFilePath = new File(folderPath);
        	 myFilePath.delete(); //删除空文件夹
         } catch (Exception e) {
           System.out.println("删除文件夹操作出错");
           e.printStackTrace();

         }
     }
   //删除指定文件夹下所有文件
     //param path 文件夹完整绝对路径
     public  void delAllFile(String path) {
    	     File file = new File(path);
    	     // A missing path or a plain file is left alone, so calling this for a folder that was
    	     // never created, as on a first install, does nothing.
    	     if (!file.exists()) {
    	       return ;
    	     }
    	     if (!file.isDirectory()) {
    	       return  ;
    	     }
    	     String[] tempList = file.list();
    	     File temp = null;
    	     for (int i = 0; i < tempList.length; i++) {
    	        // Joins parent and child with exactly one separator, whether or not path already
    	        // ends with one.
    	        if (path.endsWith(File.separator)) {
    	           temp = new File(path + tempList[i]);
    	        } else {
  	            temp = new File(path + File.separator + tempList[i]);
    	        }
    	        if (temp.isFile()) {
    	          temp.delete();
    	        }
    	        if (temp.isDirectory()) {
    	          // Each subfolder is emptied and then removed through delFolder, which empties it
    	          // once more before deleting it, so every level is gone before its parent's
    	          // delete runs.
    	          delAllFile(path + "/" + tempList[i]);//先删除文件夹里面的文件
    	          delFolder(path + "/" + tempList[i]);//再删除空文件夹
    	        }
    	    }
    	     return ;
    	}
     
     public static void copyFile(File sourceFile, File targetFile) throws IOException {
        	// Creates any missing parent directories and an empty target so the stream below can
        	// open it; an existing target is truncated by that FileOutputStream and overwritten.
        	if(targetFile.exists() == false)
        	{
        		targetFile.getParentFile().mkdirs();
        		targetFile.createNewFile();
        	}
    	    FileChannel inputChannel = null;
    	    FileChannel outputChannel = null;
    	    try {
    	        inputChannel = new FileInputStream(sourceFile).getChannel();
    	        outputChannel = new FileOutputStream(targetFile).getChannel();
    	        // Copies the whole source in one transferFrom call from offset 0; the finally
    	        // block closes both channels even when the copy throws, and the IOException still
    	        // reaches the caller.
    	        outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
    	    } finally {
    	        if (inputChannel != null) inputChannel.close();
    	        if (outputChannel != null) outputChannel.close();
    	    }
    	}
     
     /*
      * 将 Codes 目录中更新的so复制到 libs 目录，有更新时返回 true
      */
     public boolean isNeedRestartApplication() throws IOException
     {
    	 // The Codes file is the newly downloaded library. If copying it into libs throws, the
    	 // delete is never reached and the file stays for the next launch. After a successful copy
    	 // it is removed, so each download is moved only once, and true reports that a new library
    	 // was put in place.
    	 String libPath = sContext.getFilesDir() + "/libs/libcocos2dcpp.so";
         File updateFile = new File(sContext .getFilesDir() + "/Codes/libcocos2dcpp.so");
   	   
   	   System.out.println("str=" + libPath);
   	    if(updateFile.exists()){
   	    	
   	    	File targetFile = new File(libPath);
   	    	copyFile(updateFile, targetFile);
   	    	updateFile.delete();
   	    	return true;
   	    }
   	   
   	    System.out.println("return");
   	    return false;
     }
     
 	 /*
      * 动态加载so库相关
      */
 	 protected void onLoadNativeLibraries() {
		 
 			try {
 			    String libName = "cocos2dcpp";
 			    
 			    // A library in libs, if present, is loaded first; if System.load rejects it with
 			    // UnsatisfiedLinkError, the library packed in the APK is loaded by name instead,
 			    // and a missing file goes straight to that packed library.
 			    File file =new File(getFilesDir().getAbsolutePath() + "/libs/lib"+libName+".so");
 			    if(file.exists())
 			    {
 			    	try{
 			    		System.load(file.getAbsolutePath());
 			    	}catch(UnsatisfiedLinkError em){
 			    		// 更新的 so 加载失败时加载自带的
 			    		System.loadLibrary(libName);
 			    	}
 			    }
 			    else
 			    {
 			    	System.loadLibrary(libName);
 			    }
            } catch (Exception e) {
           	 e.printStackTrace();
            }
        }
    	
 	 /**
 	  * These shorter overloads fill every field not given with an empty string, so the handler
 	  * always finds all Bundle keys present.
 	  */
 	 public static void feedBack(int type) {
		 feedBackWithStr(type, "");
     }

     public static void feedBackWithStr(int type, String urlStr) {
    	 feedBackWithAllMes(type, "", "", "", urlStr);
     }

     // type title body button url
     public static void feedBackWithAllMes(int type, String titleStr,
    		 String bodyStr, String buttonStr, String downloadUrl) {
              feedBackWithAllMes(type, titleStr, bodyStr, buttonStr,
     				downloadUrl, "", "", "");
     }

     /**
      * Can be called from any thread because it only posts a Message, and the handler then acts on
      * the main thread; handler must already exist, which needs an onCreate that found a network.
      */
     public static void feedBackWithAllMes(int type, String titleStr,
     		String bodyStr, String buttonStr, String downloadUrl, String append1,
     		String append2, String append3) {
     	Message msg = new Message();
     	Bundle bundle = new Bundle();

     	bundle.putInt("type", type);
     	bundle.putString("titleStr", titleStr);
     	bundle.putString("bodyStr", bodyStr);
     	bundle.putString("buttonStr", buttonStr);
     	bundle.putString("urlStr", downloadUrl);

     	if (type == NEW_VERSION) {
    		 mLatestVersionDownload = downloadUrl;
     	}

     	bundle.putString("append1", append1);
     	bundle.putString("append2", append2);
     	bundle.putString("append3", append3);

     	msg.setData(bundle);
     	handler.sendMessage(msg);
     }
     
     /**
      * Filled from getDevSizeNormal in onCreate and read by the static getDevSize; it stays 0
      * until then.
      */
     private static int screenSize = 0;

 	/**
 	 * 获取 设备屏幕尺寸
 	 * @return 屏幕尺寸
 	 */
 	public int getDevSizeNormal() {
 		DisplayMetrics dm = new DisplayMetrics();
 		getWindowManager().getDefaultDisplay().getMetrics(dm);
 		int x = dm.widthPixels;
 		int y = dm.heightPixels;
 		int dpi = dm.densityDpi;

 		// 宽高按整数英寸计算
 		float a = x / dpi;
 		float b = y / dpi;
 		double screenInches = Math.sqrt(a * a + b * b);

 		return (int)screenInches;
 	}

 	/**
 	 * 获取 设备屏幕尺寸
 	 * 
 	 * @return 屏幕尺寸
 	 */
 	public static int getDevSize() {
 		return screenSize;
 	}

 	/**
 	 * Preferences key that holds the versionCode recorded by onCreate after the last cleanup.
 	 */
 	private static final String VERSION_KEY = "verS";
    
// 加载唱吧数据
 	public static void getUserMess(String accessToken, String expires) {

 		// The token is handled on the main thread by handlerUserMess, which must exist, so this
 		// depends on an onCreate that found a network.
 		Message tempMsg = handlerUserMess.obtainMessage();
 		Bundle bundle = new Bundle();

 		bundle.putString("accessToken", accessToken);
 		bundle.putString("expires", expires);

 		tempMsg.setData(bundle);
 		handlerUserMess.sendMessage(tempMsg);
 	}
    	 /**
    	  * Lets only one generic alert from dialog be open at a time; it is released when that
    	  * alert's button is pressed.
    	  */
    	 private static boolean alertLock = false;
    	 /**
    	  * alreadyGetAccess and floatReloadBool are both set by a received token and must both be
    	  * true for taskLoad to fire; floatErrorMess is set by a missing token and read by
    	  * taskError.
    	  */
    	 private static boolean alreadyGetAccess = false;
    	 private boolean floatReloadBool = false;
    	 private boolean floatErrorMess = false;
    	 
    	 /**
    	  * soTotalFileSize, set by SEND_SO_TOTAL_SIZE, gates the progress updates;
    	  * soCurrentFileSize keeps the last reported current value.
    	  */
    	 public double soTotalFileSize = 0;
    	 public double soCurrentFileSize = 0;
    	 public ProgressDialog dialogSo = null;

    	 public void stopListener(){

    	         // Stops only a client that is running and drops the reference, so a second call
    	         // from the listener or onDestroy does nothing.
    	         if (mLocationClient != null && mLocationClient.isStarted()){
    	            mLocationClient.stop();
    	            mLocationClient = null;
    	         }
    	        }
    	 
    	 private boolean NetWorkStatus() {
    		 boolean netStatus = false;

    		 ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

    		 // No active network info counts as no network. The alert below is shown without
    		 // waiting, so false is returned at once and onCreate goes on while the user's answer
    		 // is still pending.
    		 if (cwjManager.getActiveNetworkInfo() != null) {
    			 netStatus = cwjManager.getActiveNetworkInfo().isAvailable();
    		 }

    		 if (false == netStatus) {
    			 AlertDialog.Builder b = new AlertDialog.Builder(this).setTitle(
    			 "没有可用的网络").setMessage("是否对网络进行设置？");

    			 b.setPositiveButton("是", new DialogInterface.OnClickListener() {
    				 @Override
    				 public void onClick(DialogInterface dialog, int whichButton) {
    					 Intent mIntent;
    					 // 判断手机系统的版本 即API大于10 就是3.0或以上版本
    					 if (Build.VERSION.SDK_INT > 10) {
    						 mIntent = new Intent(
    						 android.provider.Settings.ACTION_WIRELESS_SETTINGS);
    					 } else {
    						 mIntent = new Intent();
    						 ComponentName comp = new ComponentName(
    						 "com.android.settings",
    						 "com.android.settings.WirelessSettings");
    						 mIntent.setComponent(comp);
    						 mIntent.setAction("android.intent.action.VIEW");
    					 }
    					 startActivityForResult(mIntent, 0);
    				 }
    			

    			}).setNeutralButton("否", new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, int whichButton) {
    					dialog.cancel();
    				}
    			}).show();
    		 }

    		 return netStatus;
    	 }

    	 @Override
    	 public void onAttachedToWindow() {
    		 super.onAttachedToWindow();
    		 // 窗口类型设为 TYPE_KEYGUARD；Android 4.0 起窗口添加后不能再改类型
    		 if (Build.VERSION.SDK_INT < 14) {
    			 getWindow().setType(2004);
    		 }
    	 }
    	 
     /**
      * Wraps the cocos2d-x GL view singleton so that dialog results can be sent on to the game
      * code.
      */
     class  MyGLSurfaceView {

         public  Cocos2dxGLSurfaceView ccGLSurfaceView;

         public MyGLSurfaceView() {
        	 ccGLSurfaceView = Cocos2dxGLSurfaceView.getInstance();
         }
                  
         public  void gldialog(final int type)
         {
         	// queueEvent makes the calls below run on the GL rendering thread, not on the UI
         	// thread that called gldialog. ACCOUNT_BLOCKED, ENABLE_QUIT and NEW_VERSION end the
         	// process, and four other types each have their own JniHelper method. Every other
         	// type, such as RELOADGAME or SYSTEM_REPAIR, is passed to reloadGame with its value.
         	ccGLSurfaceView.queueEvent(new Runnable() {
     				public void run() {

     				//玩家账号封停
      				if(type == paopaobingtuanUC.ACCOUNT_BLOCKED){
      					System.exit(0);
      				}
      				//玩家退出游戏
      				else if(type == paopaobingtuanUC.OFF_GAME){
      					JniHelper.setUserOffLineStateAndWait();
      				}else if(type == paopaobingtuanUC.OFF_GAME_DATA){
      					JniHelper.setUserOffLineState(); //保存数据用
      				}
      				//唱吧信息获取失败
      				else if(type == paopaobingtuanUC.CHANGBA_MES_ERROR){
      					JniHelper.getChangBaUserInfoError();
      				}
      				else if(type == paopaobingtuanUC.ENTER_FOREGROUND_COMMAND){
      					
      					JniHelper.enterForeground();
      				}else if(type == paopaobingtuanUC.ENABLE_QUIT){
      					System.exit(0);
      				}
      				else if(type == paopaobingtuanUC.NEW_VERSION){
      					System.exit(0);
      				}
      				//重启游戏
      				else {
      					JniHelper.reloadGame(type);
      				}

     					}

     			});
         }
     }


     /**
      * 获取当前城市名并传给 native 层
      */
     public class MyLocationListener implements BDLocationListener {

 		@Override
         public void onReceiveLocation(BDLocation location) {
             // String.valueOf turns a null city into the text "null", so the name goes to
             // JniHelper only when getCity is not null; the client is stopped after the first
             // non-null location either way.
             if (location != null){
                 loc=String.valueOf(location.getCity()).trim();

                 if (location.getCity() != null) {
             		JniHelper.setCityName(loc);
                 }

                 stopListener();
             }

         }

 		@Override
 		public void onReceivePoi(BDLocation location) {
 		}

     	}
     
     public   void dialog(final int type,String titleStr, String bodyStr, String buttonStr){
    	 
    	 // Both reload types and CHANGBA_MES_ERROR go straight to the GL thread with no alert, and
    	 // so does ENABLE_QUIT, which exits there.
    	 if(type == paopaobingtuanUC.RELOADGAME || type == paopaobingtuanUC.RELOADGAME_WithOUT_RES
    			 || type == paopaobingtuanUC.CHANGBA_MES_ERROR){
     		 mGLView.gldialog(type);
     	}
     	else if(type == paopaobingtuanUC.ENABLE_QUIT){
     		mGLView.gldialog(type);
     	}
     	else if(type == paopaobingtuanUC.RESTART_AND_APP)
     	{
     		// A launch intent for this package is set to fire through AlarmManager one second
     		// later; the activity then finishes and the process exits, so the alarm starts a fresh
     		// process. The request code is the current time cast to int, and FLAG_CANCEL_CURRENT
     		// replaces any matching earlier pending intent.
     		Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
     		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
     		
     		        Context context = getContext();
     		        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
     		        AlarmManager alarmManager = (AlarmManager)context.getSystemService(ALARM_SERVICE);
     		        // 1秒后重启应用
     		        alarmManager.set(AlarmManager.RTC, 1000L + System.currentTimeMillis(), pendingIntent);
     		        finish();

     		        System.exit(0) ;
     	}
    	else if(type == paopaobingtuanUC.OFF_GAME)
    	{
    		 // The exit prompt is left to the UC SDK; only the confirm code tears down the float
    		 // button and the SDK and then sends OFF_GAME to the GL thread, while the continue
    		 // code leaves the game running.
    		 UCGameSDK.defaultSDK().exitSDK(this, new UCCallbackListener<String>() {
                 @Override
                 public void callback(final int statuscode, final String msg) {
                 	// -703: 继续游戏, -702: 确认退出
                 	if (-703 == statuscode) {
                     } else if (-702 == statuscode) {
                         UCGameSdk.destroyFloatButton();
                         UCGameSdk.exitSDK();
                         mGLView.gldialog(type);
                     }
                 }
             });
    	}
    	else
    	{
         	AlertDialog.Builder builder=new AlertDialog.Builder(getContext());
         	
         	//退出游戏的弹框
         	if(type == paopaobingtuanUC.OFF_GAME){

         		mGLView.gldialog(paopaobingtuanUC.OFF_GAME_DATA);

         		try {
         			Thread.sleep(300);
         		} catch (InterruptedException e) {
         			e.printStackTrace();
         		}
             	builder.setMessage("确定要退出吗?");
             	builder.setPositiveButton("确认",new DialogInterface.OnClickListener() {
         			
         			public void onClick(DialogInterface dialog, int which) {
         				mGLView.gldialog(type);
         				dialog.dismiss();
         			}
         		});
             	builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
         			
         			public void onClick(DialogInterface dialog, int which) {
         				dialog.dismiss();
         			}
         		});
    	    }else{
         	
    	    	// The remaining types, such as NET_ERROR or SYSTEM_REPAIR, show one alert that
    	    	// cannot be cancelled; while alertLock is held, later calls return at once and
    	    	// their message is dropped.
    	    	if(alertLock){
    	      		 return;
    	      	 }
    	      	 alertLock = true;
    	      	builder.setTitle(titleStr);
            	
            	builder.setMessage(bodyStr);
            	builder.setNeutralButton(buttonStr,new DialogInterface.OnClickListener() {
        			public void onClick(DialogInterface dialog, int which) {
        				dialog.dismiss();
        				
        				// For DATA_ERROR and UPDATE_FAILED the button ends the process directly;
        				// other types go to gldialog, where ACCOUNT_BLOCKED and NEW_VERSION also
        				// exit and the rest reach reloadGame.
        				if(type == paopaobingtuanUC.DATA_ERROR || type == paopaobingtuanUC.UPDATE_FAILED) 
        				{
        					System.exit(0);
        				}
        				else
        				{
        					mGLView.gldialog(type);	
        				}
        				alertLock = false;
      			        
        			}
        		});
         	}
            //设置不可以通过屏幕之外的范围取消
        	builder.setCancelable(false);
        	
        	builder.create().show();
    	}
     }

     /**
      * 弹出退出框
      */
     @Override
     public boolean dispatchKeyEvent(KeyEvent event) {
         // The back key is always consumed, on both down and up, so the base activity never sees
         // it; only the first down event, with repeat count 0, starts the exit flow, so holding
         // the key does not open it twice.
         if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
             if(event.getAction()== KeyEvent.ACTION_DOWN &&event.getRepeatCount()==0){
            	 dialog(OFF_GAME,"","","");
             }
             return true;
         }
         return super.dispatchKeyEvent(event);
    }
     

	 @Override
	 protected void onStop() {
	         super.onStop();
	     }
	 @Override
	 protected void onResume() {
	         super.onResume();
	     }
	 @Override  
	  protected void onDestroy() {  
		 // 关闭 悬浮按钮  
		 UCGameSdk.destroyFloatButton();  
		 // 退出SDK
		 UCGameSdk.exitSDK();  
		 // 停止定位和计时器
		 stopListener();
		 // Both timers are created together in the network branch of onCreate, so checking
		 // timerLoad also covers timerError.
		 if (timerLoad != null) {
			 timerLoad.cancel();
			 timerError.cancel();
		 }
	     super.onDestroy();  
	}
}
