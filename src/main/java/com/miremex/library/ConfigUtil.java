/*
 * Reads and writes app settings in the private "config" preferences file. Each setter commits its
 * own change synchronously, and each getter supplies a default when the key is absent. Push tags
 * are kept as one comma-terminated string that the getter splits back into a set.
 */
package com.miremex.library;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class ConfigUtil {
	private final SharedPreferences sp;

	public ConfigUtil(Context context) {
		sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	/**
	 * commit() writes synchronously, so a following get sees the value even in a new ConfigUtil
	 * instance.
	 */
	private void put(String key, boolean value) { sp.edit().putBoolean(key, value).commit(); }
	private void put(String key, int value) { sp.edit().putInt(key, value).commit(); }

	public boolean getSoundsState() { return sp.getBoolean("sounds", true); }
	public void setSoundsState(boolean on) { put("sounds", on); }
	public boolean getVibrationState() { return sp.getBoolean("vibration", true); }
	public void setVibrationState(boolean on) { put("vibration", on); }
	public boolean getPushState() { return sp.getBoolean("push", true); }
	public void setPushState(boolean on) { put("push", on); }
	/**
	 * The quiet-time hours default to 22 and 8, so when nothing is saved the span crosses
	 * midnight.
	 */
	public int getQuietTimeStart() { return sp.getInt("quietstart", 22); }
	public void setQuietTimeStart(int hour) { put("quietstart", hour); }
	public int getQuietTimeEnd() { return sp.getInt("quietend", 8); }
	public void setQuietTimeEnd(int hour) { put("quietend", hour); }
	/** true: small images when not on Wi-Fi */
	public boolean getIsBigImage() { return sp.getBoolean("bigimage", false); }
	public void setIsBigImage(boolean on) { put("bigimage", on); }

	/** The tags are kept as one string, each followed by a comma. */
	public void addPushTag(String tag) {
		// From nothing, adding "a" stores "a,", and then adding "b" stores "a,b,". Adding "a"
		// again appends a second "a,". A tag that contains a comma is later read back as several
		// tags.
		sp.edit().putString("pushtags", sp.getString("pushtags", "") + tag + ",").commit();
	}

	public Set<String> getPushTags() {
		Set<String> tags = new HashSet<String>();
		// split drops the trailing empty piece, and the length check drops empty tags; the set
		// collapses repeated tags. For "a,b,a," the result is {a, b}.
		for (String tag : sp.getString("pushtags", "").split(","))
			if (tag.length() > 0)
				tags.add(tag);
		return tags;
	}

	/**
	 * True once addPushTag has ever run, even if only empty tags were added; it tests for the key,
	 * not the content.
	 */
	public boolean getPushTagState() { return sp.contains("pushtags"); }
	public boolean getShouldPushTagRetry() { return sp.getBoolean("pushtagretry", false); }
	public void setShouldPushTagRetry(boolean retry) { put("pushtagretry", retry); }
	public boolean gethasNewVersion() { return sp.getBoolean("hasnewversion", false); }
	public void sethasNewVersion(boolean has) { put("hasnewversion", has); }
	public void setNewVersion(String version) { sp.edit().putString("newversion", version).commit(); }
	public void setIsntThisVersionFirstRun() { put("versionfirstrun", false); }
}
