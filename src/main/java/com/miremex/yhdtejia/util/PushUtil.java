/*
 * Sends the tag set held in ConfigUtil to JPush and records in ConfigUtil whether the call has to
 * be retried.
 */
package com.miremex.yhdtejia.util;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.miremex.library.ConfigUtil;

import java.util.Set;

public class PushUtil {
	/** Sends the stored push tags; a failure leaves the retry flag set for the next start. */
	public static void setTag(Context context) {
		final ConfigUtil config = new ConfigUtil(context);
		JPushInterface.setTags(context, config.getPushTags(), new callback() {
			@Override
			public void gotResult(int code, String alias, Set<String> tags) {
				super.gotResult(code, alias, tags);
				// Any nonzero code counts as a failure; a code of 0 also clears a flag left by an
				// earlier failure.
				config.setShouldPushTagRetry(code != 0);
			}
		});
	}
}
