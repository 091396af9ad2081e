/*
 * Receives the result of a JPush tag and alias registration and logs it: code 0 at info level with
 * the alias and tags, any other code at error level.
 */
package com.miremex.yhdtejia.util;

import cn.jpush.android.api.TagAliasCallback;

import com.miremex.library.DebugUtil;

import java.util.Set;

public class callback implements TagAliasCallback {
	private final String TAG = "callback ";
	@Override
	public void gotResult(int code, String alias, Set<String> tags) {
		String logs ;
		switch (code) {
		case 0:
			logs = "Set tag and alias success, alias = " + alias + "; tags = " + tags;
			DebugUtil.i(TAG, logs);
			break;

		default:
			logs = "Failed with errorCode = " + code + " alias = " + alias + "; tags = " + tags;
			DebugUtil.e(TAG, logs);
			break;
		}
	}
}
