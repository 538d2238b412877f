/*
 * Sets up process-wide services at startup and tracks whether any activity is visible, so the WNS
 * service can switch between foreground and background mode. onCreate stores the static context
 * and Handler, installs LeakCanary, initialises WNS and Global, and records the version code. It
 * then starts WNS, logging, reporting, sync, push, chat and TuSdk only in the main process.
 * Activities must call activityStarted and activityStopped in pairs; a stop caused by a
 * configuration change suppresses both the background switch and the following foreground switch.
 */
package com.eltatix.eightysix.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;

import com.easemob.chat.EMChat;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.base.Global;
import com.tencent.base.util.ProcessUtils;
import com.tencent.wns.client.inte.IWnsCallback;
import com.tencent.wns.client.inte.IWnsResult;
import com.tencent.wns.client.inte.WnsClientFactory;
import com.tencent.wns.client.inte.WnsService;
import com.eltatix.eightysix.Account;
import com.eltatix.eightysix.C;
import com.eltatix.eightysix.U;
import com.eltatix.eightysix.app.chat.ChatAccount;
import com.eltatix.eightysix.app.publish.BgSyncService;
import com.eltatix.eightysix.push.FetchAlarmReceiver;
import com.eltatix.eightysix.utils.ImageUtils;

import de.akquinet.android.androlog.Log;

import java.util.List;

import org.lasque.tusdk.core.TuSdk;

public class BaseApplication extends Application {

	/**
	 * Set in onCreate and null before then, so getContext and getHandler must not be used before
	 * the application is created.
	 */
	private static Context sContext;
	private static Handler sHandler;

	private WnsService mWns;
	private RefWatcher mRefWatcher;
	
	/**
	 * True between a stop caused by a configuration change and the next start, so that start skips
	 * the foreground dispatch.
	 */
	private boolean mIgnoreActivityVisibleCountChange;
	/**
	 * Count of activities started but not yet stopped; only a change from 0 to 1 or from 1 to 0
	 * changes the WNS background mode.
	 */
	private int mActivityVisibleCount;
	
	public static Context getContext() {
		return sContext;
	}

	public static Handler getHandler() {
		return sHandler;
	}
	
	public static RefWatcher getRefWatcher(Context context) {
		// The cast requires the application context to be a BaseApplication, otherwise a
		// ClassCastException is thrown.
		BaseApplication application = (BaseApplication) context.getApplicationContext();
		return application.mRefWatcher;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		mRefWatcher= LeakCanary.install(this);

		// Must come before isMainProcess, which reads the package name through getContext.
		BaseApplication.sContext = this;
		BaseApplication.sHandler = new Handler();

		this.mWns = WnsClientFactory.getThirdPartyWnsService();
		this.mWns.enableDebugMode(false);

		WnsService.GlobalListener listenerImpl = new WnsService.GlobalListener() {
			
			@Override
			public void onPrintLog(int lvl, String tag, String msg, Throwable e) {
			}

			@Override
			public void showDialog(String title, String msg) {
			}
		};
		Global.init(this, listenerImpl);

		try {
			// Any failure here, not only a missing package, leaves C.VERSION at -1.
			C.VERSION = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
		} catch (Throwable e) {
			C.VERSION = -1;
		}
		
		// Only the main process starts WNS and binds it to the current user; other processes still
		// get the setup above.
		if (ProcessUtils.isMainProcess(this)) {
			int appId = 0;
			String appVersion = null;
			try {
				appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
			}
			String channelId = "valina";
			this.mWns.initWnsWithAppInfo(appId, appVersion, channelId, false);
			this.mWns.startWnsService();
			this.mWns.bind(Account.inst().getUserId(), new IWnsCallback.WnsBindCallback() {
				@Override
				public void onBindFinished(IWnsResult.IWnsBindResult result) {
				}
			});
		}
		
		if (isMainProcess()) {
			Log.init(this);
			U.getReporter().init();
			U.getSyncClient().getSync();
			Account.inst();
			FetchAlarmReceiver.setupAlarm(this);
			U.getPushHelper().startWork();
			EMChat.getInstance().init(this);
			ChatAccount.inst();
			
			startService(new Intent(this, BgSyncService.class));
			
			TuSdk.init(getApplicationContext(), "YOUR_TUSDK_APP_KEY");
		}
	}

	/**
	 * Returns true when the running process with this pid is named exactly like the package, which
	 * is Android's default name for the main process; any other case gives false.
	 */
	private boolean isMainProcess() {
		ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		int mypid = android.os.Process.myPid();
		for (ActivityManager.RunningAppProcessInfo info : processInfos) {
			if (mypid == info.pid) {
				if (getContext().getPackageName().equals(info.processName)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		ImageUtils.clear();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		ChatAccount.inst().unregisterReceiver();
	}
	
	/**
	 * Example: one activity is visible and the screen rotates. The stop with a config change takes
	 * the count from 1 to 0 without going to background, then the recreated activity's start takes
	 * it from 0 to 1 without going to foreground.
	 */
	private void updateActivityVisibleCount(boolean added, boolean isTmp) {
		if (added) {
			int oldCount = this.mActivityVisibleCount;
			this.mActivityVisibleCount += 1;
			if (oldCount == 0 && !isTmp) {
				this.dispatchApplicationEnterForeground();
			}
		} else {
			this.mActivityVisibleCount -= 1;
			if (this.mActivityVisibleCount == 0 && !isTmp) {
				this.dispatchApplicationEnterBackground();
			}
		}
	}
	
	private void dispatchApplicationEnterForeground() {
		try{
			this.mWns.setBackgroundMode(false);
		}catch (NullPointerException e) {
		}
	}
	
	private void dispatchApplicationEnterBackground() {
		try{
			this.mWns.setBackgroundMode(true);
		}catch (NullPointerException e) {
		}
	}
	
	@SuppressLint("NewApi")
	private boolean isActivityConfigChanging(Activity activity) {
		// Before Honeycomb, a nonzero changing-configurations mask counts as a change in progress.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			return activity.isChangingConfigurations();
		} else {
			return activity.getChangingConfigurations() != 0;
		}
	}

	public void activityStarted(Activity activity) {
		updateActivityVisibleCount(true, this.mIgnoreActivityVisibleCountChange);
		this.mIgnoreActivityVisibleCountChange = false;
	}

	public void activityStopped(Activity activity) {
		// Stored before decrementing, so the next activityStarted also sees it.
		this.mIgnoreActivityVisibleCountChange = isActivityConfigChanging(activity);
		updateActivityVisibleCount(false, this.mIgnoreActivityVisibleCountChange);
	}
}
