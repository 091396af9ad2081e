// Stand-in for the Umeng share SDK's Tencent Weibo sign-in handler.
package com.umeng.socialize.sso;

public class TencentWBSsoHandler {
}
