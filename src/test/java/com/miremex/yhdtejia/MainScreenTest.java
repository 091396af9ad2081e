/*
 * Starts MainActivity under Robolectric against DealServer and checks its three pager pages
 * (recommend, discover and coupons), the title and sliding menu that follow the current page, and
 * list filtering and paging. It also checks the update notification, the message badge, the user
 * button, push settings and exit handling. Most checks wait through TestSupport.await, because
 * lists and server replies arrive on other threads and are delivered through the main looper. The
 * controller kept by start() lets a test pause and resume the activity, which is what refreshes
 * the badge, the notification bar and the user icon.
 */
package com.miremex.yhdtejia;

import static com.miremex.yhdtejia.TestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.miremex.library.ConfigUtil;
import com.miremex.library.UserDataUtil;
import com.miremex.library.model.InfoListModel;
import com.miremex.library.model.MessageModel;
import com.miremex.library.model.QuanModel;
import com.miremex.library.model.UpdateInfoModel;
import com.miremex.yhdtejia.util.FirstTimeUtil;
import com.miremex.yhdtejia.util.UIHelper;
import com.miremex.yhdtejia.view.*;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * Holds the controller of the latest start(), so pause().resume() acts on that activity. A
	 * second start() replaces it.
	 */
	private ActivityController<MainActivity> ctl;
	/**
	 * The application context the preference helpers (ConfigUtil, UserDataUtil, FirstTimeUtil)
	 * write to before or after a start.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	private MainActivity start() {
		// setup() runs create, start and resume, so the activity's first loads have already been
		// sent when this returns.
		ctl = Robolectric.buildActivity(MainActivity.class).setup();
		return ctl.get();
	}

	private static ListView loaded(MainActivity a, int page) {
		// A page's fragment has no view until the pager builds it. ViewPager builds only the
		// current page and its neighbour, so page 2 needs setCurrentItem before this can succeed.
		await(() -> a.fragments.get(page).getView() != null && list(a, page).getCount() > 0);
		return list(a, page);
	}

	private static ListView list(MainActivity a, int page) {
		return (ListView) a.fragments.get(page).getView().findViewById(R.id.list);
	}

	private static boolean all(ListView l, Predicate<InfoListModel> p) {
		for (int i = 0; i < l.getCount(); i++)
			if (!p.test((InfoListModel) l.getItemAtPosition(i)))
				return false;
		// An empty list gives false, so waiting on all() also waits for rows to arrive.
		return l.getCount() > 0;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String title(Activity a) {
		return text(a.getWindow().getDecorView(), R.id.title_common);
	}

	private static Intent started(Activity a, Class<?> c) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	/**
	 * Returns the first item of the menu list in whichever menu_frame child is visible, or "" when
	 * none is visible. The coupon page has no menu.
	 */
	private static String menu(MainActivity a) {
		ViewGroup frame = (ViewGroup) a.findViewById(R.id.menu_frame);
		for (int i = 0; i < frame.getChildCount(); i++)
			if (frame.getChildAt(i).getVisibility() == View.VISIBLE)
				return ((ListView) frame.getChildAt(i).findViewById(android.R.id.list)).getItemAtPosition(0) + "";
		return "";
	}

	private static ViewGroup tabs(Activity a) {
		// The tab strip holds its tab views inside its first child.
		return (ViewGroup) ((ViewGroup) a.findViewById(R.id.tabs_mainactivity)).getChildAt(0);
	}

	private static ShadowNotificationManager notifications(Activity a) {
		return shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	@Test
	public void startListsTheChannelsAndRowsOpenTheirScreens() {
		MainActivity a = start();
		assertEquals("比呀比·示例购", title(a));
		ViewGroup tabs = tabs(a);
		String titles = "";
		for (int i = 0; i < tabs.getChildCount(); i++)
			titles += ((TextView) tabs.getChildAt(i)).getText() + " ";
		// The trailing space comes from the loop, which appends one after every tab.
		assertEquals("推荐 发现 优惠券 ", titles);
		ListView rec = loaded(a, 0);
		// The recommend page lists only deals with HomeShow 1.
		assertTrue(all(rec, m -> m.HomeShow == 1));
		InfoListModel m = (InfoListModel) rec.getItemAtPosition(0);
		View row = rec.getChildAt(0);
		assertEquals(m.InfoTitle + m.CommodityPrice + m.MallName,
				text(row, R.id.item_title) + text(row, R.id.item_price) + text(row, R.id.item_mall));
		rec.performItemClick(row, 0, 0);
		assertEquals(m.InfoID, started(a, NewDetailActivity.class).getIntExtra("infoid", 0));
		// The discover page is already loaded while page 0 is current, as its neighbour, and holds
		// only type 2 deals.
		assertTrue(all(loaded(a, 1), d -> d.InfoType == 2));
		((ViewPager) a.findViewById(R.id.pager_mainactivity)).setCurrentItem(2);
		ListView quan = loaded(a, 2);
		QuanModel q = (QuanModel) quan.getItemAtPosition(0);
		assertEquals(q.Title, text(quan.getChildAt(0), R.id.item_title));
		// The coupon list acts on the position alone, so a null row view is enough here.
		quan.performItemClick(null, 0, 0);
		assertEquals(q.GiftID, started(a, QuanDetailActivity.class).getStringExtra("giftID"));
	}

	@Test
	public void switchingPagesMovesTitleAndMenu() {
		MainActivity a = start();
		ViewGroup tabs = tabs(a);
		tabs.getChildAt(1).performClick();
		// The menu content follows the page change asynchronously, hence the wait before the title
		// is checked.
		await(() -> "发现频道".equals(menu(a)));
		assertEquals("发现频道", title(a));
		((ViewPager) a.findViewById(R.id.pager_mainactivity)).setCurrentItem(2);
		await(() -> "".equals(menu(a)));
		assertEquals("优惠券频道", title(a));
		// The coupon page hides the left button that opens the category menu.
		assertEquals(View.GONE, a.getLeftBn().getVisibility());
		tabs.getChildAt(0).performClick();
		await(() -> "推荐频道".equals(menu(a)));
		assertEquals("推荐频道", title(a));
	}

	@Test
	public void tappingTheTitleReloadsTheList() {
		MainActivity a = start();
		ListView rec = loaded(a, 0);
		Object first = rec.getItemAtPosition(0);
		a.findViewById(R.id.title_common).performClick();
		// A reload builds new row objects, so the same data still shows up as a different
		// reference at row 0.
		await(() -> rec.getItemAtPosition(0) != first);
	}

	@Test
	public void aCategoryReloadsTheListFilteredByIt() {
		MainActivity a = start();
		ListView rec = loaded(a, 0);
		a.getLeftBn().performClick();
		ListView menu = (ListView) a.findViewById(R.id.menu_frame).findViewById(android.R.id.list);
		assertTrue(a.getSlidingMenu().isMenuShowing() && menu.isShown());
		// Item 1 is the category 数码. Picking it sets the title, closes the menu and filters page 0
		// by shuma.
		menu.performItemClick(null, 1, 1);
		assertEquals("数码", title(a));
		assertFalse(a.getSlidingMenu().isMenuShowing());
		await(() -> all(rec, m -> m.CatUrl.equals("shuma")));
		// changeChanel reads these extras. ChanelID 2 selects the discover page, and gonglve
		// leaves one row there.
		a.setIntent(new Intent().putExtra("MenuUrl", "gonglve").putExtra("MenuType", 1).putExtra("ChanelID", 2));
		a.changeChanel();
		ListView dis = loaded(a, 1);
		await(() -> dis.getCount() == 1 && all(dis, m -> m.CatUrl.equals("gonglve")));
		// The row click starts the detail screen for a result. The reply is then made on a plain
		// activity and handed back through receiveResult, as if the detail screen had finished.
		rec.performItemClick(null, 0, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		Activity d = Robolectric.buildActivity(Activity.class).setup().get();
		UIHelper.gotoMainActivityFromDetailActivity(d, 2, "shuma", "", "", "");
		shadowOf(a).receiveResult(detail, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
		// After that result the discover list reloads and holds 4 rows.
		await(() -> dis.getCount() == 4);
	}

	@Test
	public void aNewerVersionNotifiesAndOpensTheUpdateScreen() {
		MainActivity a = start();
		ShadowNotificationManager nm = notifications(a);
		// The server reports version 1.1, which is newer than the installed build, so exactly one
		// notification appears.
		await(() -> nm.size() == 1);
		Intent i = shadowOf(nm.getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals(ShowUpdateActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("1.1", i.getStringExtra("Version"));
		// The update bar inside the main screen is shown only after a resume.
		ctl.pause().resume();
		assertEquals(View.VISIBLE, a.findViewById(R.id.notification_main).getVisibility());
		ShowUpdateActivity u = Robolectric.buildActivity(ShowUpdateActivity.class, i).setup().get();
		assertEquals("新增优惠券频道", ((TextView) u.findViewById(R.id.update_info)).getText());
		u.findViewById(R.id.update_download).performClick();
		Intent view = shadowOf(u).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.shop.example/app/1.1.apk", view.getDataString());
	}

	@Test
	public void theBadgeShowsALoggedInUsersUnreadMessages() {
		TestSupport.login("alice", "alice123");
		MainActivity a = start();
		View badge = a.findViewById(R.id.messagecount_layout);
		await(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("2", text(badge, R.id.messagecount_tv));
		// The badge stays visible after a pause and resume, which re-read the count.
		ctl.pause().resume();
		assertEquals(View.VISIBLE, badge.getVisibility());
	}

	@Test
	public void theRightButtonShowsTheUserAndOpensTheUserCenter() {
		MainActivity a = start();
		assertEquals(app.getResources().getDrawable(R.drawable.usercentericon).getConstantState(),
				a.getRightBn().getDrawable().getConstantState());
		a.getRightBn().performClick();
		started(a, UserCenterActivity.class);
		TestSupport.login("bob", "bob123");
		ctl.pause().resume();
		// After login and a resume, the user icon changes from usercentericon to a rounded bitmap
		// once the image has loaded.
		await(() -> a.getRightBn().getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
	}

	@Test
	public void theFirstStartSendsTheDefaultPushTags() {
		// JPushInterface keeps static fields, which are cleared so the wait below sees only this
		// start's call.
		JPushInterface.tags = null;
		ConfigUtil c = new ConfigUtil(app);
		c.setQuietTimeStart(23);
		c.setSoundsState(false);
		start();
		await(() -> JPushInterface.tags != null);
		assertEquals(new HashSet<String>(Arrays.asList("shuma", "jiaju")), JPushInterface.tags);
		// The start hour 23 comes from the config set above. The other three values are what the
		// app sends alongside it.
		assertArrayEquals(new int[] { 23, 0, 8, 0 }, JPushInterface.silenceTime);
		ctl.pause();
		// With sounds turned off above, the builder set by the time of the pause carries only
		// DEFAULT_VIBRATE.
		assertEquals(Notification.DEFAULT_VIBRATE, JPushInterface.builder.notificationDefaults);
	}

	@Test
	public void onlyTheFirstStartClearsUserData() {
		TestSupport.login("alice", "alice123");
		// With the first-run flag set, start() logs the user out. login() clears the flag again,
		// so the second start keeps the login.
		new FirstTimeUtil(app).setIsFristTimeRun(true);
		start();
		assertFalse(new UserDataUtil(app).getLoginState());
		TestSupport.login("alice", "alice123");
		start();
		assertTrue(new UserDataUtil(app).getLoginState());
	}

	@Test
	public void backTwiceExitsAndTheMenuExitFinishes() throws Exception {
		Field exit = MainActivity.class.getDeclaredField("isExit");
		exit.setAccessible(true);
		// isExit is static and may still be set by an earlier test, which would make the first
		// back press exit.
		exit.set(null, false);
		MainActivity a = start();
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出示例购", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
		MainActivity b = start();
		// Menu item 1 finishes the activity at once, unlike back, which needs two presses.
		shadowOf(b).clickMenuItem(1);
		assertTrue(b.isFinishing());
	}

	@Test
	public void onlyAHigherVersionCodeNotifies() throws Exception {
		MainActivity a = start();
		ShadowNotificationManager nm = notifications(a);
		await(() -> nm.size() == 1);
		((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		// The private handler gets an UpdateInfoModel posted directly as message what 36, skipping
		// the server.
		Field f = MainActivity.class.getDeclaredField("handler");
		f.setAccessible(true);
		Handler h = (Handler) f.get(a);
		UpdateInfoModel v = new UpdateInfoModel();
		v.VersionCode = 10;
		h.obtainMessage(36, v).sendToTarget();
		// Code 10 adds no notification while 12 adds one, so the installed version code is at
		// least 10 and below 12.
		await(() -> nm.size() == 0);
		ctl.pause().resume();
		// The bar stays hidden after the resume because no newer version is known.
		assertEquals(View.GONE, a.findViewById(R.id.notification_main).getVisibility());
		v.VersionCode = 12;
		h.obtainMessage(36, v).sendToTarget();
		await(() -> nm.size() == 1);
	}

	@Test
	public void theBadgeShowsTheSumOfBothCountsAndHidesAtZero() {
		MainActivity a = start();
		MessageModel m = new MessageModel();
		m.SystemMessageCount = 2;
		m.MineMessageCount = 3;
		new UserDataUtil(app).setMessageCount(m);
		ctl.pause().resume();
		// The badge shows the sum of both counts: 2 system messages plus 3 of the user's own give
		// "5".
		assertEquals("5", text(a.getWindow().getDecorView(), R.id.messagecount_tv));
		new UserDataUtil(app).setMessageCount(new MessageModel());
		ctl.pause().resume();
		// A MessageModel left at zero counts hides the badge entirely.
		assertEquals(View.GONE, a.findViewById(R.id.messagecount_layout).getVisibility());
	}

	@Test
	public void pagingStopsAfterAShortPage() throws Exception {
		MainActivity a = start();
		ListView rec = loaded(a, 0);
		// A page holds 20 rows. Selecting the last row loads the next page, which holds only 4.
		assertEquals(20, rec.getCount());
		rec.setSelection(19);
		await(() -> rec.getCount() == 24);
		rec.setSelection(23);
		// The sleep gives any load triggered by the selection time to finish before idle()
		// delivers it. The count stays 24 because the 4-row page was short.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(24, rec.getCount());
	}

	@Test
	public void theFilterTypePicksTheField() {
		MainActivity a = start();
		ListView rec = loaded(a, 0);
		RecommendFragment f = (RecommendFragment) a.fragments.get(0);
		// The second argument picks the field that is matched: 2 BrightUrl, 3 MallUrl, 4 TagUrl.
		// An empty value with 0 returns the unfiltered 20 rows.
		f.refreshView("sony", 2);
		await(() -> rec.getCount() == 4 && all(rec, m -> m.BrightUrl.equals("sony")));
		f.refreshView("amazon", 3);
		await(() -> rec.getCount() == 4 && all(rec, m -> m.MallUrl.equals("amazon")));
		f.refreshView("erji", 4);
		await(() -> rec.getCount() == 3 && all(rec, m -> m.TagUrl.equals("erji")));
		f.refreshView("", 0);
		await(() -> rec.getCount() == 20);
	}
}
