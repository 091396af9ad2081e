/*
 * Tests the deal detail screen under Robolectric against the local test server: loading, unknown
 * deals and failed requests, review paging, voting, collecting, posting with cites and floor
 * replies, sharing, redirect, image zoom, links inside the content and back handling. The screen
 * is always started through UIHelper.showDetailActivity, so it gets the same intent as in the app.
 * Helpers act on the current screen in field a and on the latest popup window, and they wait for
 * asynchronous replies with await. Going offline swaps the process-wide ProxySelector, and the
 * @After hook restores it so that later tests run online.
 */
package com.miremex.yhdtejia;

import static com.miremex.yhdtejia.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;
import com.miremex.library.AppManager;
import com.miremex.library.ConfigUtil;
import com.miremex.library.UserDataUtil;
import com.miremex.library.model.ReviewModel;
import com.miremex.yhdtejia.util.OnWebViewButtonListener;
import com.miremex.yhdtejia.util.OnWebViewImageListener;
import com.miremex.yhdtejia.util.UIHelper;
import com.miremex.yhdtejia.view.*;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.URL;

/**
 * The web view shadow below applies to every WebView created in these tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DetailTest.LoadedWebView.class)
public class DetailTest {

	// Web views finish each page they are given and then report its progress, as the platform's do.
	@Implements(WebView.class)
	public static class LoadedWebView extends ShadowWebView {
		{
			// Runs in the instance initializer, so it is in force from the moment each shadow
			// exists, before the screen loads any page.
			performSuccessfulPageLoadClientCallbacks();
		}

		@Implementation
		protected int getProgress() {
			return 100;
		}
	}

	/**
	 * Captured when the class loads, so online() can put back the selector that was in place
	 * before any test went offline.
	 */
	static final ProxySelector UP = ProxySelector.getDefault();
	static final String URL1 = "http://www.shop.example/detail/1/", TITLE1 = "索尼降噪蓝牙耳机";
	/**
	 * Replaced by start, and by contentLinkGoesThroughGotoView when it moves on to the linked
	 * screen.
	 */
	Activity a;

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	@After
	public void online() {
		ProxySelector.setDefault(UP);
	}

	// the network goes down: each request goes to a proxy that refuses it
	static void offline() {
		ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", 1)));
	}

	// the screen as UIHelper starts it
	void start(int id) {
		// A bare activity serves as the launcher, so the detail screen's intent comes only from
		// UIHelper.
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		UIHelper.showDetailActivity(from, "优惠", "标题", id + "");
		a = Robolectric.buildActivity(NewDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	// start, then wait for the deal and its reviews
	void open(int id) {
		start(id);
		// The bottom label leaving its loading text is the signal to go on; start alone returns
		// before any reply has arrived.
		await(() -> !text(R.id.reviewcount_tv_buttom_newdetail).equals("评论加载中"));
	}

	View v(int id) {
		return a.findViewById(id);
	}

	void click(int id) {
		v(id).performClick();
	}

	String text(int id) {
		return ((TextView) v(id)).getText().toString();
	}

	int image(int id) {
		return shadowOf(((ImageView) v(id)).getDrawable()).getCreatedFromResId();
	}

	WebView wb() {
		return (WebView) v(R.id.content_wb);
	}

	ListView list() {
		return (ListView) v(R.id.reviewlist_newdetail);
	}

	ReviewModel review(int i) {
		return (ReviewModel) list().getAdapter().getItem(i);
	}

	void clickRow(int i) {
		// A freshly built row view is passed, so the click listener receives a real view rather
		// than null.
		list().performItemClick(list().getAdapter().getView(i, null, list()), i, i);
	}

	View pop(int id) {
		// Reads the latest popup window of the whole application, so tap and send act on whatever
		// popup the last click opened.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	void tap(int id) {
		pop(id).performClick();
	}

	// types into the review popup and sends
	void send(String s) {
		((EditText) pop(R.id.review_content_et)).setText(s);
		tap(R.id.review_bn);
	}

	// the user pulls the page down
	void pull() {
		((SwipeRefreshLayout) v(R.id.swipelayout_detail)).setRefreshing(true);
		// setRefreshing(true) does not notify the listener, so the private listener is fetched and
		// called by hand, as a real pull would trigger it.
		ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(v(R.id.swipelayout_detail), "mListener").onRefresh();
	}

	// the user scrolls to the end of the page
	void scrollDown() {
		View sv = v(R.id.scrollview_newdetail);
		// Measuring and laying the scroll view out at 320 by 400 gives it a height to clamp
		// against, so the huge scrollTo lands at the bottom; a move event then follows, as in a
		// real scroll.
		a.getWindow().getDecorView().measure(0, 0);
		sv.layout(0, 0, 320, 400);
		sv.scrollTo(0, 100000);
		sv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, 5, 0));
	}

	void toast(String s) {
		// Matches the latest toast text rather than a toast count.
		await(() -> s.equals(ShadowToast.getTextOfLatestToast()));
	}

	Intent next(Class<?> c) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void opensDeal() {
		new ConfigUtil(RuntimeEnvironment.getApplication()).setIsBigImage(true);
		// With the bool value under key "1" set, the test expects deal 1 to open with its collect
		// icon already selected.
		new UserDataUtil(RuntimeEnvironment.getApplication()).setBoolValue("1", true);
		open(1);
		assertEquals("优惠详情", text(R.id.title_detail));
		assertEquals(TITLE1, text(R.id.infotitle_tv_newdetail));
		assertEquals("1299元", text(R.id.infoprice_tv_newdetail));
		assertEquals("京东", text(R.id.mallname_tv_newdetail));
		assertEquals("2024-05-28 12:00", text(R.id.infotime_tv_newdetail));
		assertEquals("3", text(R.id.collect_tv));
		assertEquals(R.drawable.collectselected, image(R.id.collect_iv_newdetail));
		assertEquals("2", text(R.id.reviewcount_tv));
		assertEquals("83%", text(R.id.vote_tv));
		assertEquals("推荐人：鲍勃 | ", text(R.id.editor_tv_newdetail));
		String html = shadowOf(wb()).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("好价推荐") && html.contains("img/c_small.png"));
		// off Wi-Fi the small main image
		await(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri("http://127.0.0.1:8765/img/1_small.png",
				ImageLoader.getInstance().getMemoryCache()).isEmpty());
		// A second deal in the same test checks the other kind of screen: a different title, no
		// price or mall, a different editor label and an unselected collect icon.
		open(28);
		assertEquals("发现详情", text(R.id.title_detail));
		assertEquals(View.GONE, v(R.id.infoprice_tv_newdetail).getVisibility());
		assertEquals(View.GONE, v(R.id.mallname_tv_newdetail).getVisibility());
		assertEquals("小编: 小编 | ", text(R.id.editor_tv_newdetail));
		assertEquals(R.drawable.collectdefault, image(R.id.collect_iv_newdetail));
	}

	@Test
	public void unknownDealAndFailedRequest() {
		start(999);
		await(() -> v(R.id.infonull_tv).getVisibility() == View.VISIBLE);
		pull(); // no deal: the spinner stops, no review request
		assertFalse(((SwipeRefreshLayout) v(R.id.swipelayout_detail)).isRefreshing());
		click(R.id.share_layout);
		assertEquals("信息加载完成即可分享", ShadowToast.getTextOfLatestToast());
		// An offline start shows the network error layout; once back online, clicking that layout
		// must retry and load the deal.
		offline();
		start(1);
		await(() -> v(R.id.neterror_layout_newdetail).getVisibility() == View.VISIBLE);
		online();
		click(R.id.neterror_layout_newdetail);
		await(() -> text(R.id.infotitle_tv_newdetail).equals(TITLE1));
	}

	@Test
	public void reviewsLoadAndPage() throws Exception {
		TestSupport.login("alice", "alice123");
		open(3);
		assertEquals("暂无评论，快来抢沙发吧", text(R.id.reviewcount_tv_buttom_newdetail));
		// 21 reviews go straight to the server API, one more than a page of 20, so the next page
		// holds exactly one row.
		for (int i = 0; i < 21; i++)
			new URL("http://127.0.0.1:8765/api/reviewinsert?infoid=3&content=r" + i).openStream().close();
		offline();
		// This first refresh fails while offline, so the review list's error button appears;
		// clicking it online loads page one.
		pull();
		await(() -> v(R.id.reviewlisterror_bn_newdetail).getVisibility() == View.VISIBLE);
		online();
		click(R.id.reviewlisterror_bn_newdetail);
		await(() -> list().getCount() == 20);
		assertEquals("最新评论", text(R.id.reviewcount_tv_buttom_newdetail));
		for (int n : new int[] { 21, 21 }) { // the second scroll finds no more
			scrollDown();
			await(() -> list().getCount() == n && v(R.id.reviewlist_pg_newdetail).getVisibility() == View.GONE);
		}
		// Tapping the bottom label reloads page one, newest first, with r20 on top.
		click(R.id.reviewcount_buttom_layout);
		await(() -> list().getCount() == 20 && review(0).getReviewContent().equals("r20"));
		scrollDown();
		await(() -> list().getCount() == 21);
		click(R.id.reviewcontentbn); // a review posted after paging reloads page one
		send("r21");
		await(() -> list().getCount() == 20 && review(0).getReviewContent().equals("r21"));
	}

	@Test
	public void voteOnce() {
		open(1);
		assertEquals(R.drawable.goodbuttondefault, image(R.id.vote_iv_newdetail));
		click(R.id.vote_layout);
		// Voting while logged out sends the user to the login screen instead.
		tap(R.id.ding_bn);
		next(LoginActivity.class);
		TestSupport.login("alice", "alice123");
		click(R.id.vote_layout);
		tap(R.id.ding_bn);
		// One up-vote must move the shown share from 83% to 86% and switch the icon; a second vote
		// of either kind is refused and the figure stays.
		await(() -> text(R.id.vote_tv).equals("86%"));
		assertEquals(R.drawable.goodbuttonselected, image(R.id.vote_iv_newdetail));
		click(R.id.vote_layout);
		tap(R.id.cai_bn);
		toast("您已经投过票了哦");
		assertEquals("86%", text(R.id.vote_tv));
	}

	@Test
	public void votePercentage() {
		TestSupport.login("bob", "bob123");
		open(1);
		click(R.id.vote_layout);
		tap(R.id.cai_bn);
		await(() -> text(R.id.vote_tv).equals("71%"));
		open(2);
		// Deal 2 starts at 100%, and a single down-vote must bring it to 0%.
		assertEquals("100%", text(R.id.vote_tv));
		click(R.id.vote_layout);
		tap(R.id.cai_bn);
		await(() -> text(R.id.vote_tv).equals("0%"));
	}

	@Test
	public void collectToggles() {
		open(1);
		click(R.id.collect_layout);
		next(LoginActivity.class);
		TestSupport.login("alice", "alice123");
		click(R.id.collect_layout);
		// Collecting raises the count from 3 to 4; collecting again undoes it with a toast and
		// brings the count back to 3.
		await(() -> text(R.id.collect_tv).equals("4"));
		assertEquals(R.drawable.collectselected, image(R.id.collect_iv_newdetail));
		click(R.id.collect_layout);
		toast("取消收藏");
		assertEquals("3", text(R.id.collect_tv));
		assertEquals(R.drawable.collectdefault, image(R.id.collect_iv_newdetail));
	}

	@Test
	public void reviewAfterLoggingIn() {
		open(1);
		click(R.id.reviewcontentbn);
		send("很不错的耳机");
		// Sending while logged out opens the login screen; after that login the review popup must
		// still be usable.
		Activity login = Robolectric.buildActivity(LoginActivity.class, next(LoginActivity.class)).setup().get();
		((EditText) login.findViewById(R.id.form_name)).setText("alice");
		((EditText) login.findViewById(R.id.form_pass)).setText("alice123");
		login.findViewById(R.id.form_bn).performClick();
		await(login::isFinishing);
		EditText et = (EditText) pop(R.id.review_content_et);
		// 500 copies of one character fill the limit exactly, so the appended 501st is refused.
		et.setText(new String(new char[500]).replace('\0', '好'));
		et.setSelection(500);
		et.getText().append("!"); // the 501st character is taken back, the caret stays at the end
		assertEquals("超过字数限制", ShadowToast.getTextOfLatestToast());
		assertEquals(500, et.getSelectionStart());
		send("好");
		toast("评论至少3个字哦");
		send("<script>alert(1)</script>");
		toast("内容含有敏感字符");
		send("很不错的耳机");
		toast("发表成功！");
		// The posted review raises the count from 2 to 3 and appears at the top of the list.
		assertEquals("3", text(R.id.reviewcount_tv));
		await(() -> list().getCount() == 3 && review(0).getReviewContent().equals("很不错的耳机"));
	}

	@Test
	public void citeAndReplyFloors() {
		TestSupport.login("alice", "alice123");
		open(1);
		// Row 1 is cited; then a reply to row 2, and a reply to that reply, build up a chain of
		// floors.
		clickRow(1);
		tap(R.id.atta_bn);
		send("@鲍勃 同意");
		await(() -> list().getCount() == 3);
		assertEquals("鲍勃", review(0).CiteNickname);
		clickRow(2);
		tap(R.id.reply_bn);
		send("降噪确实好");
		await(() -> list().getCount() == 4);
		clickRow(0);
		tap(R.id.reply_bn);
		send("是的呢");
		await(() -> list().getCount() == 5);
		ReviewModel r = review(0);
		// A reply to a reply carries the whole chain: both review IDs, both nicknames, and both
		// contents joined by the separator string.
		assertEquals("1,4", r.getFloorReviewID());
		assertEquals("鲍勃,爱丽丝", r.getFloorNickname());
		assertEquals("降噪效果很好||miremex||降噪确实好", r.getFloorReviewContent());
		assertEquals("爱丽丝", r.CiteNickname);
		TextView floor = list().getAdapter().getView(0, null, list()).findViewById(R.id.review_floor_tv);
		assertEquals("1楼 鲍勃：降噪效果很好\n2楼 爱丽丝：降噪确实好", floor.getText().toString());
		// Row 4, which has no floors, hides its floor view.
		assertEquals(View.GONE, list().getAdapter().getView(4, null, list()).findViewById(R.id.review_floor_tv).getVisibility());
	}

	@Test
	public void share() {
		open(1);
		var s = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
		int[] ids = { R.id.share_weixin_layout, R.id.share_momnets_layout, R.id.share_sina_layout, R.id.share_tencentweibo_layout };
		SHARE_MEDIA[] to = { SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT };
		for (int i = 0; i < 4; i++) {
			// Toasts are reset each round, so the success toast checked here is the one from this
			// share.
			ShadowToast.reset();
			click(R.id.share_layout);
			tap(ids[i]);
			assertEquals(to[i], s.lastPlatform);
			assertTrue(s.lastText, s.lastText.contains("【" + TITLE1 + " 1299元】"));
			assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());
		}
		click(R.id.share_layout);
		tap(R.id.share_copylink_layout);
		// Copy-link must put the deal URL on the clipboard.
		assertEquals(URL1, ((ClipboardManager) a.getSystemService(Activity.CLIPBOARD_SERVICE)).getText().toString());
		click(R.id.share_layout);
		tap(R.id.share_more_layout);
		Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(URL1));
	}

	@Test
	public void redirectOpensMallView() {
		open(1);
		click(R.id.redirect_bn);
		Intent i = next(MallViewActivity.class);
		assertEquals("http://go.redirect.example/to/1/", i.getStringExtra("url"));
		Activity m = Robolectric.buildActivity(MallViewActivity.class, i).setup().get();
		assertEquals(TITLE1, ((TextView) m.findViewById(R.id.title_backbase)).getText().toString());
		// The mall page's web view is the second child of the back-button base layout.
		WebView w = (WebView) ((ViewGroup) m.findViewById(R.id.backbn_baselayout)).getChildAt(1);
		assertEquals("http://go.redirect.example/to/1/", shadowOf(w).getLastLoadedUrl());
		m.findViewById(R.id.back_bn).performClick();
		assertTrue(m.isFinishing());
	}

	@Test
	public void imageOpensZoomAndBridges() {
		open(1);
		click(R.id.infoimage_iv_newdetail);
		Intent i = next(ImageZoomDialog.class);
		assertEquals("http://127.0.0.1:8765/img/1.png", i.getStringExtra("img_url"));
		Activity z = Robolectric.buildActivity(ImageZoomDialog.class, i).setup().get();
		((ViewGroup) z.findViewById(android.R.id.content)).getChildAt(0).performClick();
		assertTrue(z.isFinishing());
		((OnWebViewImageListener) shadowOf(wb()).getJavascriptInterface("mWebViewImageListener")).onImageClick("http://x/c.png");
		assertEquals("http://x/c.png", next(ImageZoomDialog.class).getStringExtra("img_url"));
		((OnWebViewButtonListener) shadowOf(wb()).getJavascriptInterface("mWebViewButtonListener")).onButtonClick("7", "t");
		assertEquals("http://go.redirect.example/to/7/", next(MallViewActivity.class).getStringExtra("url"));
	}

	@Test
	public void contentLinkGoesThroughGotoView() {
		open(1);
		// A detail link inside the content is taken over by the screen, which starts
		// InfoDetailBaseActivity; that screen then loads deal 3.
		assertTrue(shadowOf(wb()).getWebViewClient().shouldOverrideUrlLoading(wb(), "http://www.shop.example/detail/3/"));
		a = Robolectric.buildActivity(InfoDetailBaseActivity.class, next(InfoDetailBaseActivity.class)).setup().get();
		await(() -> text(R.id.infotitle_tv_newdetail).equals("苹果 20W 充电头"));
	}

	@Test
	public void backClosesReplyThenScreen() {
		// the main screens that earlier tests left open are gone
		ReflectionHelpers.<java.util.List<?>>getField(AppManager.getAppManager(), "activities").clear();
		open(1);
		clickRow(0);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back closes only the reply popup, and the second finishes the screen; with the
		// activity list cleared, finishing starts MainActivity.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing() || a.isFinishing());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(a.isFinishing());
		next(MainActivity.class);
		open(1);
		// Each entry is an action, an x and a time, with y fixed at 200: a swipe from x 10 to x
		// 200 over 40 ms must also close the screen.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10, 0 }, { MotionEvent.ACTION_MOVE, 100, 20 }, { MotionEvent.ACTION_UP, 200, 40 } })
			a.dispatchTouchEvent(MotionEvent.obtain(0, e[2], e[0], e[1], 200, 0));
		assertTrue(a.isFinishing());
	}
}
