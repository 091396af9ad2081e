/*
 * A static shortcut that builds a new ConfigUtil on each call and returns its new-version flag.
 */
package com.miremex.yhdtejia.util;

import android.content.Context;

import com.miremex.library.ConfigUtil;

public class NotificationUtil {
	public static boolean hasNewVersion(Context context) {
		return new ConfigUtil(context).gethasNewVersion();
	}
}
