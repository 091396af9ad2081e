// Stand-in for the Umeng share SDK's RequestType.
package com.umeng.socialize.bean;

public enum RequestType {
	SOCIAL
}
