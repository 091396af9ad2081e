/*
 * Reads and writes one boolean in the private "config" preferences. It reads as true until
 * setIsFristTimeRun stores a value, and commit writes it before returning.
 */
package com.miremex.yhdtejia.util;

import android.content.Context;
import android.content.SharedPreferences;

public class FirstTimeUtil {
	private final SharedPreferences sp;

	public FirstTimeUtil(Context context) {
		sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public boolean isFirstTimeRun() {
		return sp.getBoolean("firsttimerun", true);
	}

	public void setIsFristTimeRun(boolean first) {
		sp.edit().putBoolean("firsttimerun", first).commit();
	}
}
