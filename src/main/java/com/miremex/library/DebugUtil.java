/*
 * Passes tag and message straight to android.util.Log at info, debug or error level.
 */
package com.miremex.library;

import android.util.Log;

public class DebugUtil {
	public static void i(String tag, String msg) { Log.i(tag, msg); }
	public static void d(String tag, String msg) { Log.d(tag, msg); }
	public static void e(String tag, String msg) { Log.e(tag, msg); }
}
