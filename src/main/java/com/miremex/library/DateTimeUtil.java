/*
 * Formats the current moment as yyyy-MM-dd in the device's default time zone. The US locale keeps
 * the digits ASCII.
 */
package com.miremex.library;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtil {
	public static String getNowDateOnly() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}
}
