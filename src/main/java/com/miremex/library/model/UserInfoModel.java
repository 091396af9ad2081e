/*
 * The user profile stored by UserDataUtil and parsed from the login, register and nickname
 * replies.
 */
package com.miremex.library.model;

public class UserInfoModel {
	public String UserID = "", UserName = "", Nickname = "", HeadImage = "", Platform = "";
	public int UserRank;

	/**
	 * Overwrites every field with o's values; a null o throws a NullPointerException.
	 */
	public void set(UserInfoModel o) {
		UserID = o.UserID;
		UserName = o.UserName;
		Nickname = o.Nickname;
		HeadImage = o.HeadImage;
		Platform = o.Platform;
		UserRank = o.UserRank;
	}

	public String getUserID() { return UserID; }
	public String getUserName() { return UserName; }
	public String getNickname() { return Nickname; }
	public String getHeadImage() { return HeadImage; }
	public int getUserRank() { return UserRank; }
	public String getPlatform() { return Platform; }
}
