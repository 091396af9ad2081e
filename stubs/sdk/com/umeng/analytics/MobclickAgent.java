// Stand-in for Umeng analytics: records nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {
	public static void onResume(Context c) {}
	public static void onPause(Context c) {}
	public static void onEvent(Context c, String event, Map<String, String> map) {}
	/**
	 * Fetches no online parameters, unlike Umeng.
	 */
	public static void updateOnlineConfig(Context c) {}
}
