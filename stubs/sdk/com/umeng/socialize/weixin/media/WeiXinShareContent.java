// Stand-in for the Umeng share SDK's WeChat share content.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.UMImage;

public class WeiXinShareContent {
	public String text, title, targetUrl;
	public UMImage image;

	public void setShareContent(String text) { this.text = text; }
	public void setTitle(String title) { this.title = title; }
	public void setTargetUrl(String url) { targetUrl = url; }
	public void setShareImage(UMImage image) { this.image = image; }
}
