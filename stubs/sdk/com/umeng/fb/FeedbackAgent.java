// Stand-in for Umeng feedback: nothing to sync.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {
	public FeedbackAgent(Context context) {}

	public void sync() {}
}
