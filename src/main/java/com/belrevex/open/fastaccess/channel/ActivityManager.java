/*
 * Keeps one process-wide list of live activities so that exit() can finish them all at once, and
 * every method locks the single shared instance.
 */
package com.belrevex.open.fastaccess.channel;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录游戏打开的Activity，退出时统一关闭
 */
public class ActivityManager {

	private static ActivityManager activityManager;

	/**
	 * Entries stay in registration order; an activity put twice is listed twice, and each remove
	 * drops only one copy.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized ActivityManager getActivityManager(Context context) {
		if (activityManager == null) {
			activityManager = new ActivityManager();
		}
		return activityManager;
	}

	public synchronized void putActivity(Activity activity) {
		activities.add(activity);
	}

	public synchronized void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public synchronized void exit() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}

}
