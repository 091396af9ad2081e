/*
 * Drives the account screens end to end under Robolectric against a local test server: user
 * center, login and register, nickname change, review posting, the message, coupon and review
 * lists, settings and the more screen. Each test clicks real menu rows and buttons, takes the
 * intent the last screen started, and builds the next screen from it. Replies arrive
 * asynchronously, so checks wait on TestSupport.await. Login is done either through the forms or
 * directly with TestSupport.login, and it is checked on screen, in UserDataUtil and in the app's
 * user info.
 */
package com.miremex.yhdtejia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.miremex.library.AppDataHelper;
import com.miremex.library.ConfigUtil;
import com.miremex.library.UserDataUtil;
import com.miremex.library.model.MessageModel;
import com.miremex.library.model.QuanModel;
import com.miremex.library.model.UserInfoModel;
import com.miremex.yhdtejia.util.ApplicationUtil;
import com.miremex.yhdtejia.util.FirstTimeUtil;
import com.miremex.yhdtejia.util.UIHelper;
import com.miremex.yhdtejia.view.*;

import java.util.Map;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * The deal that reviews are posted against; the review list test expects a click on a posted
	 * review to open this same info ID.
	 */
	private static final int DEAL = 1;
	private static final String DEAL_URL = "http://www.shop.example/detail/1/";
	private ApplicationUtil app;

	@Before
	public void setUp() {
		TestSupport.startServer();
		app = (ApplicationUtil) RuntimeEnvironment.getApplication();
	}

	/**
	 * Each call consumes one started intent and fails if it targets another class, so calls must
	 * follow the order in which screens were started.
	 */
	private static Intent started(Activity from, Class<?> cls) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		// setup runs the full create-start-resume sequence, so the new screen's requests go out at
		// once.
		return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
	}

	private static void click(Activity a, String entry) {
		// Clicks every row whose item equals the label; a missing label clicks nothing and shows
		// up only as a later failed assertion.
		ListView l = a.findViewById(R.id.menu_list);
		for (int i = 0; i < l.getCount(); i++)
			if (entry.equals(l.getItemAtPosition(i)))
				l.performItemClick(null, i, i);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int image(Activity a, int id) {
		// Compares images by the resource they were created from, which tells the user_head
		// placeholder apart from a loaded picture.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static void submit(Activity a, String name, String pass) {
		((EditText) a.findViewById(R.id.form_name)).setText(name);
		((EditText) a.findViewById(R.id.form_pass)).setText(pass);
		a.findViewById(R.id.form_bn).performClick();
	}

	private static String row(Activity a, int i) {
		ListView l = a.findViewById(R.id.list);
		// Waits until row i exists, then joins the two SimpleAdapter cells with a bar, e.g.
		// "title|content  time" for a message.
		TestSupport.await(() -> l.getCount() > i);
		Map<?, ?> m = (Map<?, ?>) l.getItemAtPosition(i);
		return m.get("1") + "|" + m.get("2");
	}

	private static String awaitToast(int shown) {
		// The caller passes the toast count from before its action: 1 when a local toast was
		// already shown, 0 when none was.
		TestSupport.await(() -> ShadowToast.shownToastCount() > shown);
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Runs a helper request with a main-looper handler and returns its first reply, waiting until
	 * one arrives.
	 */
	private static Message call(Consumer<Handler> c) {
		Message[] got = new Message[1];
		c.accept(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message m) {
				// A copy is kept because the looper recycles the original message after
				// handleMessage returns.
				got[0] = Message.obtain(m);
			}
		});
		TestSupport.await(() -> got[0] != null);
		return got[0];
	}

	private UserCenterActivity center() {
		return Robolectric.buildActivity(UserCenterActivity.class).setup().get();
	}

	// Posts through the review dialog, started as UIHelper starts it.
	private ReviewDialog review(String content, String cite) {
		UserCenterActivity host = center();
		// The last flag is true only when a cite nickname is given.
		UIHelper.showReviewDialog(host, DEAL, DEAL_URL, cite, cite != null);
		ReviewDialog d = next(host, ReviewDialog.class);
		((EditText) d.findViewById(R.id.form_name)).setText(content);
		d.findViewById(R.id.form_bn).performClick();
		return d;
	}

	private static void posted(ReviewDialog d) {
		// Finishing with RESULT_OK is the dialog's sign that the post went through.
		TestSupport.await(d::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
	}

	@Test
	public void userCenterFromMainLogsInShowsUserAndLogsOut() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The main screen's title-right button opens the user center.
		main.findViewById(R.id.title_rightBtn).performClick();
		ActivityController<UserCenterActivity> c = Robolectric.buildActivity(UserCenterActivity.class,
				started(main, UserCenterActivity.class)).setup();
		UserCenterActivity uc = c.get();
		assertEquals("未登录", text(uc, R.id.menu_tv));
		click(uc, "注册");
		started(uc, RegisterActivity.class);
		// The login happens while the center is paused, so it is the resume that must show the new
		// nickname.
		c.pause();
		TestSupport.login("alice", "alice123");
		c.resume();
		assertEquals("爱丽丝", text(uc, R.id.menu_tv));
		click(uc, "我的消息");
		started(uc, UserMessageActivity.class);
		click(uc, "退出登录");
		assertEquals("未登录", text(uc, R.id.menu_tv));
		assertFalse(new UserDataUtil(uc).getLoginState());
		// After logout the in-memory user is left with an empty ID.
		assertEquals("", app.getUserinfo().getUserID());
	}

	@Test
	public void loginDialogLogsInTheModelTakenBefore() {
		// Taken before login: the test expects login to fill this same model instance, so code
		// still holding the old reference sees the nickname.
		UserInfoModel before = app.getUserinfo();
		UserCenterActivity uc = center();
		click(uc, "登录");
		LoginDialogActivity d = next(uc, LoginDialogActivity.class);
		d.findViewById(R.id.form_link).performClick();
		started(d, RegisterActivity.class);
		submit(d, "alice", "alice123");
		TestSupport.await(d::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
		assertEquals("爱丽丝", before.getNickname());
		assertEquals("alice", new UserDataUtil(d).getUserNameInUserinfo());
	}

	@Test
	public void loginAsksForEmptyFieldsAndRefusesWrongPassword() {
		LoginDialogActivity d = Robolectric.buildActivity(LoginDialogActivity.class).setup().get();
		// An empty password is caught locally, so its toast is already there; the wrong password
		// needs a server reply, which is why the wait counts past that first toast.
		submit(d, "alice", "");
		assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
		submit(d, "alice", "wrong");
		assertEquals("用户名或密码错误", awaitToast(1));
		assertFalse(d.isFinishing());
		assertFalse(new UserDataUtil(d).getLoginState());
	}

	@Test
	public void registerMakesAccountAndLogsIn() {
		LoginDialogActivity d = Robolectric.buildActivity(LoginDialogActivity.class).setup().get();
		d.findViewById(R.id.form_link).performClick();
		Intent i = started(d, RegisterActivity.class);
		RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class, i).setup().get();
		submit(r, "carol", "carol123");
		TestSupport.await(r::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
		assertEquals("carol", app.getUserinfo().getUserName());
		// Passing the register result back to the login dialog must close it as well.
		shadowOf(d).receiveResult(i, Activity.RESULT_OK, null);
		assertTrue(d.isFinishing());
		// a new user has no head image: the placeholder shows
		UserCenterActivity uc = center();
		assertEquals(R.drawable.user_head, image(uc, R.id.menu_iv));
		click(uc, "修改昵称");
		// The nickname screen likewise keeps the placeholder when no head image extra arrives.
		assertEquals(R.drawable.user_head, image(next(uc, UserUpdateActivity.class), R.id.form_iv));
	}

	@Test
	public void registerRefusesTakenName() {
		RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		submit(r, "alice", "other");
		assertEquals("用户名已存在", awaitToast(0));
		assertFalse(r.isFinishing());
	}

	@Test
	public void userUpdateSavesNicknameOnServerAndLocally() {
		TestSupport.login("alice", "alice123");
		UserCenterActivity uc = center();
		click(uc, "修改昵称");
		UserUpdateActivity u = next(uc, UserUpdateActivity.class);
		assertTrue(text(u, R.id.form_tv).contains("alice"));
		((EditText) u.findViewById(R.id.form_name)).setText("小爱");
		u.findViewById(R.id.form_bn).performClick();
		TestSupport.await(u::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(u).getResultCode());
		assertEquals("小爱", new UserDataUtil(u).getNickname());
		// Logging in again reloads the user from the server, which proves the nickname was saved
		// there and not only locally.
		TestSupport.login("alice", "alice123");
		assertEquals("小爱", app.getUserinfo().getNickname());
	}

	@Test
	public void reviewDialogNeedsLoginAndThreeCharsThenPosts() {
		// Nobody is logged in, so the dialog first starts the login screen; the dialog stays open
		// for the retry.
		ReviewDialog d = review("好价格", null);
		started(d, LoginDialogActivity.class);
		TestSupport.login("alice", "alice123");
		((EditText) d.findViewById(R.id.form_name)).setText("好 ");
		d.findViewById(R.id.form_bn).performClick();
		assertEquals("评论至少3个字哦", ShadowToast.getTextOfLatestToast());
		assertFalse(d.isFinishing());
		((EditText) d.findViewById(R.id.form_name)).setText("好价格");
		d.findViewById(R.id.form_bn).performClick();
		posted(d);
	}

	@Test
	public void userMessagesShowSystemOnesAndCitingReviews() {
		TestSupport.login("alice", "alice123");
		// The review cites a second seeded user, so it should appear in that user's messages.
		posted(review("鲍勃说得对", "鲍勃"));
		TestSupport.login("bob", "bob123");
		UserCenterActivity uc = center();
		click(uc, "我的消息");
		UserMessageActivity m = next(uc, UserMessageActivity.class);
		// Three rows are read because their order is not fixed; the posted review and the seeded
		// reply only have to be among them.
		String rows = row(m, 0) + row(m, 1) + row(m, 2);
		assertTrue(rows, rows.contains("鲍勃说得对") && rows.contains("@鲍勃 确实不错"));
	}

	@Test
	public void readingMessagesClearsTheMainBadge() {
		// Marks the first run as done before the main screen is built.
		new FirstTimeUtil(app).setIsFristTimeRun(false);
		TestSupport.login("bob", "bob123");
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		View badge = c.get().findViewById(R.id.messagecount_layout);
		TestSupport.await(() -> badge.getVisibility() == View.VISIBLE);
		// two system messages and the seeded reply to bob
		assertEquals("3", text(c.get(), R.id.messagecount_tv));
		c.get().findViewById(R.id.title_rightBtn).performClick();
		UserCenterActivity uc = next(c.get(), UserCenterActivity.class);
		click(uc, "我的消息");
		// Reading row 0 waits until the list has loaded, so the request in
		// UserMessageActivity.load and its count reset have both run.
		row(next(uc, UserMessageActivity.class), 0);
		// Pausing and resuming the main screen must hide the badge.
		c.pause().resume();
		assertEquals(View.GONE, badge.getVisibility());
		// The server is queried directly as well, to show that both counts are zero there too.
		MessageModel left = (MessageModel) call(h -> AppDataHelper.getAppDataHelper(app)
				.UserMessageCountQuery(app.getUserinfo().getUserID(), 0, h)).obj;
		assertEquals(0, left.getSystemMessageCount() + left.getMineMessageCount());
	}

	@Test
	public void userQuanListsTakenCouponsWithCodes() {
		TestSupport.login("alice", "alice123");
		// Coupon 101 is taken through the helper, then the list must show its code, and a click
		// must start QuanDetailActivity with the same gift ID.
		QuanModel q = (QuanModel) call(h -> AppDataHelper.getAppDataHelper(app)
				.TakeQuan("101", app.getUserinfo().getUserID(), h)).obj;
		UserCenterActivity uc = center();
		click(uc, "我的优惠券");
		UserQuanActivity a = next(uc, UserQuanActivity.class);
		assertTrue(row(a, 0).contains(q.Code));
		((ListView) a.findViewById(R.id.list)).performItemClick(null, 0, 0);
		assertEquals("101", started(a, QuanDetailActivity.class).getStringExtra("giftID"));
	}

	@Test
	public void userReviewsListAndOpenTheDeal() {
		TestSupport.login("alice", "alice123");
		posted(review("值得入手", null));
		UserCenterActivity uc = center();
		click(uc, "我的评论");
		UserReviewActivity a = next(uc, UserReviewActivity.class);
		assertTrue(row(a, 0).startsWith("值得入手"));
		((ListView) a.findViewById(R.id.list)).performItemClick(null, 0, 0);
		assertEquals(DEAL, started(a, NewDetailActivity.class).getIntExtra("infoid", 0));
	}

	@Test
	public void settingsStoreInConfigAndStopPush() {
		UserCenterActivity uc = center();
		click(uc, "设置");
		ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class,
				started(uc, SettingActivity.class)).setup();
		SettingActivity s = c.get();
		CheckBox push = s.findViewById(R.id.set_push);
		assertTrue(push.isChecked());
		// The settings are expected to be stored on pause, which is why the config is read only
		// after c.pause().
		push.setChecked(false);
		((CheckBox) s.findViewById(R.id.set_small)).setChecked(true);
		((CheckBox) s.findViewById(R.id.set_sound)).setChecked(false);
		((Spinner) s.findViewById(R.id.set_start)).setSelection(23);
		c.pause();
		ConfigUtil config = new ConfigUtil(s);
		assertFalse(config.getPushState());
		assertTrue(JPushInterface.isPushStopped(s));
		assertTrue(config.getIsBigImage());
		assertFalse(config.getSoundsState());
		assertEquals(23, config.getQuietTimeStart());
		c.resume();
		// Turning push back on and pausing again must resume the push service.
		push.setChecked(true);
		c.pause();
		assertFalse(JPushInterface.isPushStopped(s));
	}

	@Test
	public void moreShowsVersionChecksUpdateAndShares() {
		UserCenterActivity uc = center();
		click(uc, "更多");
		MoreActivity m = next(uc, MoreActivity.class);
		assertTrue(text(m, R.id.menu_tv).endsWith("V1.0"));
		click(m, "检查更新");
		// The update check answers asynchronously, so the test waits until some screen has been
		// started.
		TestSupport.await(() -> shadowOf(m).peekNextStartedActivity() != null);
		assertEquals("1.1", started(m, ShowUpdateActivity.class).getStringExtra("Version"));
		click(m, "分享给好友");
		// Sharing goes through a chooser, with the actual send intent wrapped inside it as
		// EXTRA_INTENT.
		Intent share = shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(app.getString(R.string.app_name)));
	}
}
