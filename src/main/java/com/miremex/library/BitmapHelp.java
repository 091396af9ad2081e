/*
 * Lazily creates one BitmapUtils on the application context and returns it on every later call.
 */
package com.miremex.library;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

public class BitmapHelp {
	private static BitmapUtils bitmapUtils;

	public static BitmapUtils getBitmapUtils(Context context) {
		if (bitmapUtils == null)
			bitmapUtils = new BitmapUtils(context.getApplicationContext());
		return bitmapUtils;
	}
}
