/*
 * Shared test helpers: startServer() starts and resets DealServer, await() runs the main looper
 * until a condition holds, and login() logs a user in through the app's own data layer and stores
 * the result in the application.
 */
package com.miremex.yhdtejia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.miremex.library.AppDataHelper;
import com.miremex.library.model.UserInfoModel;
import com.miremex.yhdtejia.util.ApplicationUtil;
import com.miremex.yhdtejia.util.FirstTimeUtil;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import stubserver.DealServer;

public class TestSupport {
	public static void startServer() {
		try {
			DealServer.start();
			DealServer.reset();
		} catch (Exception e) {
			// Wrapped unchecked so that @Before methods need no throws clause.
			throw new RuntimeException(e);
		}
	}

	/** Runs the main looper until done holds; fails after 10 s. */
	public static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			// Parks 20 ms between polls, giving background threads time to post their replies.
			LockSupport.parkNanos(20000000);
		}
	}

	/** Logs in as the app does; also marks the first run done, so MainActivity keeps the login. */
	public static void login(String user, String pass) {
		ApplicationUtil app = (ApplicationUtil) RuntimeEnvironment.getApplication();
		final Message[] got = new Message[1];
		AppDataHelper.getAppDataHelper(app).Login(user, pass, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// A copy is kept because the looper recycles the original message once
				// handleMessage returns.
				got[0] = Message.obtain(msg);
			}
		});
		await(() -> got[0] != null);
		// Any reply other than 40 fails, with the reply object as the message.
		assertEquals(got[0].obj + "", 40, got[0].what);
		app.login((UserInfoModel) got[0].obj);
		new FirstTimeUtil(app).setIsFristTimeRun(false);
	}
}
