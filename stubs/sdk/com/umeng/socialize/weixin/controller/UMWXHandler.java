// Stand-in for the Umeng share SDK's WeChat platform handler: nothing to register.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {
	public UMWXHandler(Context context, String appId) {}
	public void setTitle(String title) {}
	public void setTargetUrl(String url) {}
	public void setToCircle(boolean toCircle) {}
	public void addToSocialSDK() {}
}
