// Stand-in for the JPush push service: keeps its settings in memory, nothing is sent.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
	public static boolean stopped;
	public static int latestNotificationNumber;
	public static BasicPushNotificationBuilder builder;
	public static int[] silenceTime;
	public static Set<String> tags;

	public static boolean isPushStopped(Context c) { return stopped; }
	public static void stopPush(Context c) { stopped = true; }
	public static void resumePush(Context c) { stopped = false; }
	public static void setLatestNotificationNumber(Context c, int n) { latestNotificationNumber = n; }
	public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder b) { builder = b; }
	public static String getRegistrationID(Context c) { return ""; }

	public static void setSilenceTime(Context c, int startHour, int startMinute, int endHour, int endMinute) {
		silenceTime = new int[] { startHour, startMinute, endHour, endMinute };
	}

	/**
	 * Here the callback runs at once with code 0 on the caller's thread, unlike JPush, which
	 * reports the result asynchronously.
	 */
	public static void setTags(Context c, Set<String> tags, TagAliasCallback callback) {
		JPushInterface.tags = tags;
		callback.gotResult(0, null, tags);
	}
}
