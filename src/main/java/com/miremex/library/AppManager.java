/*
 * Keeps a process-wide list of Activity objects that screens add and remove, and looks up a live
 * one by exact class.
 */
package com.miremex.library;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The app's open screens. */
public class AppManager {
	private static final AppManager instance = new AppManager();
	private final List<Activity> activities = new ArrayList<Activity>();

	public static AppManager getAppManager() { return instance; }

	public void addActivity(Activity a) {
		// An activity added twice is stored once.
		if (!activities.contains(a))
			activities.add(a);
	}

	/**
	 * Matches the exact class, so subclasses are not found, and skips activities already
	 * finishing. Returns null when nothing matches.
	 */
	public Activity getActivity(Class<?> cls) {
		for (Activity a : activities)
			if (a.getClass() == cls && !a.isFinishing())
				return a;
		return null;
	}

	/**
	 * Removal works even for an activity that was never added, and finish() is skipped when it is
	 * already finishing.
	 */
	public void finishActivity(Activity a) {
		activities.remove(a);
		if (!a.isFinishing())
			a.finish();
	}
}
