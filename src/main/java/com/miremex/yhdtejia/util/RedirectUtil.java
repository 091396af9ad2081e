/*
 * Extracts one value from a url with a regex the caller supplies.
 */
package com.miremex.yhdtejia.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RedirectUtil {
	/** The regex's first group found in the url, else "". */
	public static String GetParamFromUrl(String regex, String url) {
		Matcher m = Pattern.compile(regex).matcher(url);
		// The groupCount test keeps a pattern without groups from throwing on group(1);
		// "id=(\\d+)" on "a?id=42" gives "42".
		return m.find() && m.groupCount() > 0 ? m.group(1) : "";
	}
}
