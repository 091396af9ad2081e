/*
 * Sends a single GET to the URL from StaticDataUtil.getGOBASEURL on a new thread.
 */
package com.miremex.library;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.URL;

public class PingUtil {
	/** Touches the redirect service in the background; the answer does not matter. */
	public static void pingGoApi(Context context) {
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection c = (HttpURLConnection) new URL(StaticDataUtil.getGOBASEURL()).openConnection();
					c.setConnectTimeout(5000);
					c.setReadTimeout(5000);
					// Reading the response code is what actually sends the request. Every failure
					// is swallowed, and nothing is reported back to the caller.
					c.getResponseCode();
					c.disconnect();
				} catch (Exception e) {
				}
			}
		}.start();
	}
}
