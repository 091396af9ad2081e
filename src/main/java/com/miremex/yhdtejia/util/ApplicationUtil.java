/*
 * Application subclass that sets up the shared ImageLoader and keeps one UserInfoModel that every
 * screen reads. login and logout update UserDataUtil storage first and then the model, so stored
 * and in-memory user data agree afterwards.
 */
package com.miremex.yhdtejia.util;

import android.app.Application;

import com.miremex.library.UserDataUtil;
import com.miremex.library.model.UserInfoModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ApplicationUtil extends Application {
	private final UserInfoModel userinfo = new UserInfoModel();

	@Override
	public void onCreate() {
		super.onCreate();
		// The isInited check lets init run only if nothing set up the singleton earlier.
		if (!ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		UserDataUtil userdata = new UserDataUtil(this);
		// Saved user data is copied in only while the stored state says logged in; otherwise the
		// model stays freshly constructed.
		if (userdata.getLoginState())
			userinfo.set(userdata.getUserInfo());
	}

	/** The logged-in user, filled in place by login and emptied by logout; never null. */
	public UserInfoModel getUserinfo() {
		return userinfo;
	}

	public void login(UserInfoModel user) {
		new UserDataUtil(this).setUserInfo(user);
		userinfo.set(user);
	}

	public void logout() {
		new UserDataUtil(this).clearUserdate();
		userinfo.set(new UserInfoModel());
	}
}
