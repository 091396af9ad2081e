// Stand-in for the Umeng share SDK's SocializeEntity (the answer to a post).
package com.umeng.socialize.bean;

public class SocializeEntity {
}
