/*
 * Drives the navigation helpers of UIHelper from a bare Robolectric activity and checks each
 * screen they open by reading back the intent that was started. started() asserts the target class
 * of each launch. go() and open() send a URL through gotoView. follow() then builds the opened
 * screen from that same intent, so tests can act on its list or buttons. Lists load from
 * DealServer on other threads, so list() and the waits in TestSupport run the main looper until
 * the rows arrive.
 */
package com.miremex.yhdtejia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.*;
import android.widget.*;

import com.miremex.library.model.InfoListModel;
import com.miremex.library.model.QuanModel;
import com.miremex.library.widget.AppMsg;
import com.miremex.yhdtejia.util.UIHelper;
import com.miremex.yhdtejia.view.*;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LinksTest {

	/**
	 * The only starting context for the helper calls; every test reads its launches back from this
	 * activity's shadow.
	 */
	private Activity host;

	@Before
	public void setUp() {
		// startServer also resets the server, so every test starts from the same server state.
		TestSupport.startServer();
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * getNextStartedActivity consumes the launch it returns, so calling this twice checks two
	 * different launches. It returns null when nothing is left, and that fails here with a
	 * NullPointerException.
	 */
	private Intent started(Activity from, Class<?> cls) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	private Intent go(String url, Class<?> cls) {
		// The fixed title lets gotoViewOpensDealsByChannel see it come back as the infotitle
		// extra.
		UIHelper.gotoView(url, "标题", host);
		return started(host, cls);
	}

	/**
	 * The target is built from the intent the app actually started, so it receives the same extras
	 * a real launch would.
	 */
	private Activity follow(Activity from, Class<? extends Activity> cls) {
		return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
	}

	private Activity open(String url, Class<? extends Activity> cls) {
		UIHelper.gotoView(url, "", host);
		return follow(host, cls);
	}

	/**
	 * Joins the values with spaces and trims. A missing key shows as "null", but an empty value
	 * disappears at the ends: extras 0, 0 and "" give " 0 0 " and then "0 0".
	 */
	private static String extras(Intent i, String... keys) {
		String s = "";
		for (String k : keys)
			s += " " + i.getExtras().get(k);
		return s.trim();
	}

	private static ListView list(View v, int rows) {
		ListView l = (ListView) v;
		// Loading is asynchronous, so the count can still be 0 right after setup. This waits for
		// the exact row count and fails after the 10 s limit in TestSupport.await.
		TestSupport.await(() -> l.getCount() == rows);
		return l;
	}

	private static InfoListModel row(ListView l, int k) {
		return (InfoListModel) l.getItemAtPosition(k);
	}

	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.title_backbase)).getText().toString();
	}

	@Test
	public void gotoViewOpensListsOfAChannelOrOfCoupons() {
		String[] k = { "ChanelID", "MenuType", "MenuUrl" };
		// The site root gives channel 0 and menu type 0 with an empty MenuUrl, so only "0 0" is
		// left after the trim.
		assertEquals("0 0", extras(go("http://www.shop.example/", CommonListActivity.class), k));
		assertEquals("1 2 sony", extras(go("http://haitao.shop.example/pinpai/sony/", CommonListActivity.class), k));
		assertEquals("2 4 faxian", extras(go("http://faxian.shop.example/tag/faxian/", CommonListActivity.class), k));
		assertEquals("", go("http://quan.shop.example/", QuanListActivity.class).getStringExtra("MallUrl"));
	}

	@Test
	public void gotoViewOpensDealsByChannel() {
		// Each entry holds a subdomain and the bar title its detail screen should show, split on
		// the space.
		for (String r : new String[] { "www 优惠详情", "haitao 海淘详情", "faxian 发现详情" }) {
			Intent i = go("http://" + r.split(" ")[0] + ".shop.example/detail/7/", InfoDetailBaseActivity.class);
			assertEquals(r.split(" ")[1] + " 标题 7", extras(i, "bartitle", "infotitle", "infoid"));
		}
	}

	@Test
	public void gotoViewOpensOtherUrlsAsGiven() {
		// Paths that match no list or detail pattern, and hosts outside the shop, reach
		// MallViewActivity unchanged.
		for (String u : new String[] { "http://www.shop.example/about/us", "http://haitao.shop.example/x/y",
				"http://faxian.shop.example/x", "http://quan.shop.example/x", "https://other.example/a" })
			assertEquals(u, go(u, MallViewActivity.class).getStringExtra("url"));
	}

	@Test
	public void commonListShowsTheFilteredChannelAndOpensADeal() {
		Activity a = open("http://haitao.shop.example/fenlei/jiadian/", CommonListActivity.class);
		assertEquals("海淘", title(a));
		ListView l = list(a.findViewById(R.id.list), 2);
		for (int k = 0; k < 2; k++)
			assertEquals("5 jiadian", row(l, k).getInfoType() + " " + row(l, k).getCatUrl());
		// A click in this list opens NewDetailActivity, while gotoView with a detail URL opens
		// InfoDetailBaseActivity instead.
		shadowOf(l).performItemClick(1);
		assertEquals(row(l, 1).getInfoID(), started(a, NewDetailActivity.class).getIntExtra("infoid", 0));
		a.findViewById(R.id.back_bn).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void quanListShowsAMallsCouponsAndOpensOne() {
		Activity a = open("http://quan.shop.example/mall/tmall/", QuanListActivity.class);
		ListView l = list(a.findViewById(R.id.list), 2);
		for (int k = 0; k < 2; k++)
			assertEquals("tmall", ((QuanModel) l.getItemAtPosition(k)).MallUrl);
		shadowOf(l).performItemClick(0);
		assertEquals(((QuanModel) l.getItemAtPosition(0)).getGiftID(),
				started(a, QuanDetailActivity.class).getStringExtra("giftID"));
	}

	@Test
	public void quanDetailShowsTheCouponAndHandsOutACodeOncePerUser() {
		Activity a = open("http://quan.shop.example/gift/201/", QuanDetailActivity.class);
		TextView info = (TextView) a.findViewById(R.id.quan_info), code = (TextView) a.findViewById(R.id.quan_code);
		// The coupon loads asynchronously, so the title and info are checked only after quan_info
		// has text.
		TestSupport.await(() -> info.length() > 0);
		assertEquals("天猫满300减40", title(a));
		assertEquals("天猫\n跨店可用\n有效期至 2030-12-31", info.getText().toString());
		View take = a.findViewById(R.id.quan_take);
		// Without a login, taking the coupon opens the login dialog and hands out no code.
		take.performClick();
		started(a, LoginDialogActivity.class);
		// Logs in directly through the app's data layer, so the dialog itself is never used.
		TestSupport.login("alice", "alice123");
		take.performClick();
		TestSupport.await(() -> code.length() > 0);
		// Only the prefix is fixed: "券码: " followed by the gift id 201 and a dash.
		assertTrue(code.getText().toString().startsWith("券码: 201-"));
		// A second take by the same user yields a toast and no second code.
		take.performClick();
		TestSupport.await(() -> "您已经领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void topicShowsTheListWithTheGivenSettings() throws Exception {
		// showTopicActivity is not public, so it is reached by reflection. Changing its parameter
		// types breaks this lookup when the test runs, not when it compiles.
		Method m = UIHelper.class.getDeclaredMethod("showTopicActivity", Activity.class, int.class, int.class,
				String.class, String.class);
		m.setAccessible(true);
		m.invoke(null, host, 1, 1, "jiadian", "海淘家电");
		Activity a = follow(host, TopicActivity.class);
		assertEquals("海淘家电", title(a));
		assertEquals(5, row(list(a.findViewById(R.id.list), 2), 1).getInfoType());
	}

	@Test
	public void detailHelpersPassTheDealAndANonNumericIdIsNotFound() {
		// Four overloads are used: an int id, a Context receiver, a String id and a from tag.
		UIHelper.showInfoDetailBaseActivity(host, "a", "t", 3);
		UIHelper.showInfoDetailBaseActivity((Context) host, "b", "t", 4);
		UIHelper.showInfoDetailBaseActivity(host, "c", "t", "5");
		UIHelper.showInfoDetailBaseActivityWithFromTag(host, "d", "t", "push", 6);
		// The loop counts down from 6 because the launches are read back newest first.
		for (int k = 6; k >= 3; k--)
			assertEquals(k, started(host, InfoDetailBaseActivity.class).getIntExtra("infoid", 0));
		// "abc" is not a number, so the detail screen ends up showing infonull_tv instead of a
		// deal.
		UIHelper.showDetailActivity(host, "优惠详情", "t", "abc");
		Activity d = follow(host, NewDetailActivity.class);
		TestSupport.await(() -> d.findViewById(R.id.infonull_tv).getVisibility() == View.VISIBLE);
	}

	@Test
	public void changeChanelFiltersTheMainListOrOpensTheUrl() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		String url = "http://faxian.shop.example/fenlei/gonglve/";
		UIHelper.ChangeChanel(main, 2, 1, "gonglve", url);
		// FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so
		// position 1 is the discover page.
		View discover = main.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager_mainactivity + ":1").getView();
		assertEquals(28, row(list(discover.findViewById(R.id.list), 1), 0).getInfoID());
		main.changeChanel(); // started with no extras: channel 0, unfiltered
		assertEquals("推荐频道", ((TextView) main.findViewById(R.id.title_common)).getText().toString());
		// With a receiver that is not MainActivity, the same call opens the URL in
		// MallViewActivity instead of filtering a list.
		UIHelper.ChangeChanel(host, 2, 1, "gonglve", url);
		assertEquals(url, started(host, MallViewActivity.class).getStringExtra("url"));
	}

	@Test
	public void viewHelpersStartTheirScreens() {
		UIHelper.showMallViewActivity(host, "http://m.example/", "商城");
		assertEquals("http://m.example/ 商城", extras(started(host, MallViewActivity.class), "url", "title"));
		UIHelper.showImageZoomDialog(host, "http://m.example/1.png");
		assertEquals("http://m.example/1.png", started(host, ImageZoomDialog.class).getStringExtra("img_url"));
		UIHelper.showShareView(host, "好价");
		// Sharing goes through a chooser, and the text sits in the inner send intent held under
		// EXTRA_INTENT.
		Intent s = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, s.getAction());
		assertEquals("好价", ((Intent) s.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void messagesToastsAndProgressShow() {
		UIHelper.ToastMessage(host, "一");
		assertEquals("一", ShadowToast.getTextOfLatestToast());
		UIHelper.ToastMessage(host, R.string.app_name);
		assertEquals("示例购", ShadowToast.getTextOfLatestToast());
		UIHelper.showToast(host, "二");
		assertEquals("二", ShadowToast.getTextOfLatestToast());
		UIHelper.showColorToast(host, "彩", AppMsg.Style.STYLE_ALERT, Gravity.BOTTOM);
		// The colour message is added to the content frame as its newest child, which is read
		// here.
		ViewGroup content = (ViewGroup) host.findViewById(android.R.id.content);
		TextView msg = (TextView) content.getChildAt(content.getChildCount() - 1);
		assertEquals("彩", msg.getText().toString());
		assertEquals(host.getResources().getColor(R.color.red), ((ColorDrawable) msg.getBackground()).getColor());
		assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) msg.getLayoutParams()).gravity);
		UIHelper.showPGDialog(host);
		Dialog pg = ShadowDialog.getLatestDialog();
		assertTrue(pg.isShowing());
		// hidePGDialog takes no activity, so it must close the dialog opened by the latest
		// showPGDialog.
		UIHelper.hidePGDialog();
		assertFalse(pg.isShowing());
	}
}
