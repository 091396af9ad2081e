/*
 * The update reply's payload: VersionCode can be compared with AppDataHelper.getVersionCode.
 */
package com.miremex.library.model;

public class UpdateInfoModel {
	public int VersionCode;
	public String Version = "", UpdateInfo = "", DownloadUrl = "";

	public int getVersionCode() { return VersionCode; }
	public String getVersion() { return Version; }
	public String getUpdateInfo() { return UpdateInfo; }
	public String getDownloadUrl() { return DownloadUrl; }
}
