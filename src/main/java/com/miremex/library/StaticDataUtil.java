/*
 * Builds the regular expressions for each subdomain from a host prefix and a fixed list of path
 * forms, paired with type numbers. The four public lists differ only in host, forms and types.
 */
package com.miremex.library;

import com.miremex.library.model.RegExpModel;

import java.util.ArrayList;

/** The site's URL forms, matched against a URL without "http://"; a form's first group is its parameter. */
public class StaticDataUtil {
	/**
	 * The forms are picked by index in list(); index 7 is used only by the quan list.
	 */
	private static final String[] PATHS = { "/?", "/fenlei/([^/]+)/?", "/pinpai/([^/]+)/?", "/mall/([^/]+)/?",
			"/tag/([^/]+)/?", "/(about|help)/.*", "/detail/(\\d+)/?", "/gift/([^/]+)/?" };

	public static String getGOBASEURL() {
		return "http://go.redirect.example/to/";
	}

	private static ArrayList<RegExpModel> list(String host, int[] forms, int[] types) {
		ArrayList<RegExpModel> list = new ArrayList<RegExpModel>();
		for (int i = 0; i < forms.length; i++) {
			// The host "www" with form 6 gives the pattern www\.shop\.example/detail/(\d+)/?.
			String re = host + "\\.shop\\.example" + PATHS[forms[i]];
			// The same string serves as both the URL pattern and the parameter pattern.
			list.add(new RegExpModel(re, re, types[i]));
		}
		return list;
	}

	private static ArrayList<RegExpModel> site(String host, int detail) {
		// Forms 0 to 6, with types equal to the form index except form 5, which gets 6, and form
		// 6, which gets the site's own number. For example, getHaiRegExplist gives form 6 type
		// 101.
		return list(host, new int[] { 0, 1, 2, 3, 4, 5, 6 }, new int[] { 0, 1, 2, 3, 4, 6, detail });
	}

	public static ArrayList<RegExpModel> getRecRegExplist() { return site("www", 100); }
	public static ArrayList<RegExpModel> getHaiRegExplist() { return site("haitao", 101); }
	public static ArrayList<RegExpModel> getDisRegExplist() { return site("faxian", 102); }
	public static ArrayList<RegExpModel> getQuanRegExplist() {
		return list("quan", new int[] { 0, 3, 7 }, new int[] { 0, 3, 103 });
	}
}
