/*
 * An immutable pair of URL and parameter patterns with a type number, as built by StaticDataUtil.
 */
package com.miremex.library.model;

public class RegExpModel {
	private String regExpForUrl, regExpForParam;
	private int type;

	public RegExpModel(String regExpForUrl, String regExpForParam, int type) {
		this.regExpForUrl = regExpForUrl;
		this.regExpForParam = regExpForParam;
		this.type = type;
	}

	public String getRegExpForUrl() { return regExpForUrl; }
	public String getRegExpForParam() { return regExpForParam; }
	public int getType() { return type; }
}
