// Stand-in for JPush's BasicPushNotificationBuilder: the look of push notifications.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
	public int notificationFlags, notificationDefaults;

	public BasicPushNotificationBuilder(Context context) {}
}
