/*
 * Keeps the logged-in user's profile, the message counts and arbitrary boolean flags in the
 * private "userdata" preferences file. The whole file is wiped on clear, so these all share one
 * lifetime.
 */
package com.miremex.library;

import android.content.Context;
import android.content.SharedPreferences;

import com.miremex.library.model.MessageModel;
import com.miremex.library.model.UserInfoModel;

public class UserDataUtil {
	private final SharedPreferences sp;

	public UserDataUtil(Context context) {
		sp = context.getSharedPreferences("userdata", Context.MODE_PRIVATE);
	}

	public boolean getLoginState() { return sp.getBoolean("login", false); }

	/**
	 * The login flag and all profile fields go into one commit, so they are stored together. A
	 * null u throws before anything is written.
	 */
	public void setUserInfo(UserInfoModel u) {
		sp.edit().putBoolean("login", true).putString("UserID", u.UserID).putString("UserName", u.UserName)
				.putString("Nickname", u.Nickname).putString("HeadImage", u.HeadImage)
				.putString("Platform", u.Platform).putInt("UserRank", u.UserRank).commit();
	}

	/**
	 * Each field falls back to "" or 0 when absent, so after clearUserdate this returns an empty
	 * profile rather than null.
	 */
	public UserInfoModel getUserInfo() {
		UserInfoModel u = new UserInfoModel();
		u.UserID = getUserID();
		u.UserName = getUserNameInUserinfo();
		u.Nickname = getNickname();
		u.HeadImage = getUserHeadImage();
		u.Platform = sp.getString("Platform", "");
		u.UserRank = sp.getInt("UserRank", 0);
		return u;
	}

	public String getUserID() { return sp.getString("UserID", ""); }
	public String getUserNameInUserinfo() { return sp.getString("UserName", ""); }
	public String getNickname() { return sp.getString("Nickname", ""); }
	public String getUserHeadImage() { return sp.getString("HeadImage", ""); }

	public MessageModel getMessageCount() {
		MessageModel m = new MessageModel();
		m.SystemMessageCount = sp.getInt("SystemMessageCount", 0);
		m.MineMessageCount = sp.getInt("MineMessageCount", 0);
		return m;
	}

	/**
	 * Only the two counts are stored; Title, Content and MessageTime are not.
	 */
	public void setMessageCount(MessageModel m) {
		sp.edit().putInt("SystemMessageCount", m.SystemMessageCount).putInt("MineMessageCount", m.MineMessageCount).commit();
	}

	/**
	 * Clears everything in the file, including the login flag, the message counts and any
	 * setBoolValue keys.
	 */
	public void clearUserdate() { sp.edit().clear().commit(); }
	public void setBoolValue(String key, boolean value) { sp.edit().putBoolean(key, value).commit(); }
	/**
	 * Keys never set read as false.
	 */
	public boolean getBoolValue(String key) { return sp.getBoolean(key, false); }
	public void Remove(String key) { sp.edit().remove(key).commit(); }
}
