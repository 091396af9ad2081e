// Stand-in for the Umeng share service: keeps the last post readable and sends nothing.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class UMSocialService {
	public static class Config {
		public void closeToast() {}
		public void setDefaultShareLocation(boolean show) {}
		public void setSsoHandler(Object handler) {}
	}

	private final Config config = new Config();
	private String text;
	private UMImage image;
	private WeiXinShareContent weixin, circle;
	public SHARE_MEDIA lastPlatform;
	public String lastText;
	public UMImage lastImage;

	public Config getConfig() { return config; }
	public void setShareContent(String text) { this.text = text; }
	public void setShareImage(UMImage image) { this.image = image; }

	public void setShareMedia(WeiXinShareContent media) {
		if (media instanceof CircleShareContent)
			circle = media;
		else
			weixin = media;
	}

	public void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
		WeiXinShareContent m = platform == SHARE_MEDIA.WEIXIN ? weixin : platform == SHARE_MEDIA.WEIXIN_CIRCLE ? circle : null;
		lastPlatform = platform;
		lastText = m == null ? text : m.text;
		lastImage = m == null ? image : m.image;
		// The listener runs at once on the caller's thread, always with code 200 and an empty
		// entity, while Umeng reports only after the platform answers.
		listener.onStart();
		listener.onComplete(platform, 200, new SocializeEntity());
	}
}
