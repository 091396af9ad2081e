/*
 * Static helpers that screens call for feedback and navigation. One Toast and one ProgressDialog
 * are shared in static fields. WebViews are set up to pass page image and button clicks into app
 * screens, and Intent builders pack Bundle extras and start activities. gotoView is the routing
 * hub: it strips the scheme from a URL, picks one of four rule lists by a substring of the URL,
 * takes the first rule whose pattern matches, and dispatches on that rule's type to a list, detail
 * or coupon screen, falling back to MallViewActivity. Results from the login, register, review and
 * user-update screens come back under the RequestCode values.
 */
package com.miremex.yhdtejia.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.miremex.library.DebugUtil;
import com.miremex.library.StaticDataUtil;
import com.miremex.library.model.RegExpModel;
import com.miremex.library.widget.AppMsg;
import com.miremex.yhdtejia.view.CommonListActivity;
import com.miremex.yhdtejia.view.ImageZoomDialog;
import com.miremex.yhdtejia.view.InfoDetailBaseActivity;
import com.miremex.yhdtejia.view.LoginDialogActivity;
import com.miremex.yhdtejia.view.MainActivity;
import com.miremex.yhdtejia.view.MallViewActivity;
import com.miremex.yhdtejia.view.MoreActivity;
import com.miremex.yhdtejia.view.NewDetailActivity;
import com.miremex.yhdtejia.view.QuanDetailActivity;
import com.miremex.yhdtejia.view.QuanListActivity;
import com.miremex.yhdtejia.view.RegisterActivity;
import com.miremex.yhdtejia.view.ReviewDialog;
import com.miremex.yhdtejia.view.SettingActivity;
import com.miremex.yhdtejia.view.TopicActivity;
import com.miremex.yhdtejia.view.UserMessageActivity;
import com.miremex.yhdtejia.view.UserQuanActivity;
import com.miremex.yhdtejia.view.UserReviewActivity;
import com.miremex.yhdtejia.view.UserUpdateActivity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class UIHelper {

	/**
	 * Shared by every showToast overload, so a new message replaces the text of the toast already
	 * on screen instead of stacking a second one; it keeps the Context passed on the first call.
	 */
	private static Toast toast = null;
	/**
	 * Non-null only between showPGDialog and hidePGDialog; hidePGDialog clears it so the next show
	 * builds a dialog for the new Context.
	 */
	private static ProgressDialog pgdialog = null;
	
	/**
	 * Each list is refetched from StaticDataUtil every time gotoView enters its branch; these
	 * fields only hold the list fetched most recently.
	 */
	private static ArrayList<RegExpModel> RecRegExpForUrllist;
	private static ArrayList<RegExpModel> DisRegExpForUrllist;
	private static ArrayList<RegExpModel> HaiRegExpForUrllist;
	private static ArrayList<RegExpModel> QuanRegExpForUrllist;
	private static ApplicationUtil appUtil;

	/**
	 * CSS meant to be prepended to HTML shown in a WebView; images are forced to 310px wide except
	 * those with border="0", which keep their own width.
	 */
	public static final String WEB_STYLE = "<style>* {font-size:17px;line-height:26px;} p {color:#333;line-height:26px;} a {color:#3E62A6;text-decoration:none;} img{width:310px;} img[border=\"0\"] {width: auto;}body{padding-bottom:50px;padding-left:5px;padding-right:5px}pre {font-size:9pt;line-height:10pt;font-family:Courier New,Arial;border:1px solid #ddd; solid #6CE26C;background:#f6f6f6;padding:10px;} a.tag {font-size:15px;text-decoration:none;background-color:#bbd6f3;border-bottom:2px solid #3E6D8E;border-right:2px solid #7F9FB6;color:#284a7b;margin:2px 2px 2px 0;padding:2px 4px;white-space:nowrap;}</style>";

	public static void showImageZoomDialog(Context context, String img_url) {
		Intent intent = new Intent(context, ImageZoomDialog.class);
		intent.putExtra("img_url", img_url);
		context.startActivity(intent);
	}

	/**
	 * Parses the legacy string SDK field and returns 0 when it is not a number.
	 */
	public static int getAndroidSDKVersion() {
		int version = 0;
		try {
			version = Integer
					.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException e) {
		}
		return version;
	}

	/**
	 * Turns on JavaScript and registers two objects that page script can call by name:
	 * mWebViewImageListener opens the zoom dialog for a tapped image, and mWebViewButtonListener
	 * opens MallViewActivity for a button's target.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public static void addWebImageShow(final Context cxt, WebView wv) {
		wv.getSettings().setJavaScriptEnabled(true);
		// Bridge for image clicks from the page's JavaScript
		wv.addJavascriptInterface(new OnWebViewImageListener() {
			@Override
			public void onImageClick(String bigImageUrl) {
				// A null URL from the page is ignored rather than opening a zoom dialog with
				// nothing to show.
				if (bigImageUrl != null) {
					showImageZoomDialog(cxt, bigImageUrl);
				}
			}
		}, "mWebViewImageListener");
		
		wv.addJavascriptInterface(new OnWebViewButtonListener() {
			
			@Override
			public void onButtonClick(String redirectUrl,String infotitle) {
				Bundle b = new Bundle();
				// The redirect path is appended to the base URL with a trailing slash, e.g.
				// redirectUrl "abc" gives GOBASEURL + "abc/".
				b.putString("url", StaticDataUtil.getGOBASEURL()+redirectUrl+"/");
				b.putString("title", infotitle);
				
				Intent i = new Intent(cxt,MallViewActivity.class);
				// NEW_TASK is needed because cxt may be a Context that is not an Activity.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtras(b);
				cxt.startActivity(i);
			}		
		}, "mWebViewButtonListener");
	}

	public static WebViewClient getWebViewClient() {
		// Returning true from shouldOverrideUrlLoading means the WebView never loads a link the
		// user taps; the page stays where it is.
		return new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
            	return true;
            }
        };
	}
	
	public static void showUrlRedirect(Context context,String url){
		try {
			new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * A null context or null message shows nothing.
	 */
	public static void ToastMessage(Context cont, String msg) {
		if (cont != null && msg != null) {
			showToast(cont, msg, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Resource id 0 is treated as no message, so nothing is shown.
	 */
	public static void ToastMessage(Context cont, int msg) {
		if (cont != null && msg != 0) {
			showToast(cont, msg, Toast.LENGTH_SHORT);
		}
	}

	public static void ToastMessage(Context cont, String msg, int time) {
		if (cont != null && msg != null) {
			showToast(cont, msg, time);
		}
	}

	public static void showColorToast(Activity context, String msg,
			AppMsg.Style style) {
		// Any failure while building or showing the AppMsg is only logged, so callers never see
		// the exception.
		try {
			AppMsg appMsg = AppMsg.makeText(context, msg, style);
			appMsg.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showColorToast(Activity context, String msg,
			AppMsg.Style style, int gravity) {
		try {
			AppMsg appMsg = AppMsg.makeText(context, msg, style);
			appMsg.setLayoutGravity(gravity);
			appMsg.show();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void cancellColorToast(Activity context) {
		// Pending AppMsg messages are cancelled only below SDK 14; on newer versions this call
		// does nothing.
		if (Build.VERSION.SDK_INT < 14) {
			AppMsg.cancelAll(context);
		}
	}

	public static void showToast(Context context, String msg, int length) {
		try {
			// The first call creates the toast and later calls reuse it with new text and
			// duration, so rapid calls show only the latest message.
			if (toast == null) {
				toast = Toast.makeText(context, msg, length);
			} else {
				toast.setText(msg);
				toast.setDuration(length);
			}
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showToast(Context context, int msg, int length) {
		try {
			if (toast == null) {
				toast = Toast.makeText(context, msg, length);
			} else {
				toast.setText(msg);
				toast.setDuration(length);
			}
			toast.show();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	public static void showToast(Context context, String msg) {
		try {
			if (toast == null) {
				toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
			} else {
				toast.setText(msg);
				toast.setDuration(Toast.LENGTH_SHORT);
			}
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void showPGDialog(Context context) {
		try {
			// A second show before hide reuses the existing dialog even when a different Context
			// is passed.
			if (pgdialog == null) {
				pgdialog = new ProgressDialog(context);
				pgdialog.setCanceledOnTouchOutside(false);	
			}
			pgdialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void hidePGDialog() {
		try {
			if (pgdialog != null) {
				pgdialog.cancel();
				// Cleared so that showPGDialog creates a fresh dialog next time.
				pgdialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// **************** display util **********************

	public static void showShareView(Context context, String content) {
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_TEXT, content);
		// Wraps the send intent in a chooser, so the user picks the target app every time.
		context.startActivity(Intent.createChooser(intent, "选择分享"));
	}

	public static void showDetailActivity(Activity context, String bartitle,
			String infotitle, String infoid) {
		int requestCode = 0;
		Intent intent = new Intent(context, NewDetailActivity.class);
		Bundle b = new Bundle();
		b.putString("infotitle", infotitle);
		b.putString("bartitle", bartitle);
		int infoId = 0;
		// A non-numeric id is logged and sent as 0, e.g. "abc" opens the detail screen with infoid
		// 0.
		try {
			infoId = Integer.parseInt(infoid);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		b.putInt("infoid", infoId);
		intent.putExtras(b);
		context.startActivityForResult(intent, requestCode);
	}

	public static void showInfoDetailBaseActivity(Activity context,
			String bartitle, String infotitle, int infoid) {
		int requestCode = 0;
		Intent intent = new Intent(context, InfoDetailBaseActivity.class);
		Bundle b = new Bundle();
		b.putString("infotitle", infotitle);
		b.putString("bartitle", bartitle);
		b.putInt("infoid", infoid);
		intent.putExtras(b);
		context.startActivityForResult(intent, requestCode);
	}

	public static void showInfoDetailBaseActivity(Context context,
			String bartitle, String infotitle, int infoid) {
		Intent intent = new Intent(context, InfoDetailBaseActivity.class);
		Bundle b = new Bundle();
		b.putString("infotitle", infotitle);
		b.putString("bartitle", bartitle);
		b.putInt("infoid", infoid);
		// Without NEW_TASK, starting an activity from a Context that is not an Activity throws at
		// runtime.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtras(b);
		context.startActivity(intent);
	}

	public static void showInfoDetailBaseActivityWithFromTag(Context context,
			String bartitle, String infotitle,String fromtag, int infoid) {
		Intent intent = new Intent(context, InfoDetailBaseActivity.class);
		Bundle b = new Bundle();
		b.putString("infotitle", infotitle);
		b.putString("bartitle", bartitle);
		b.putInt("infoid", infoid);
		// Same extras as showInfoDetailBaseActivity plus fromtag, which the detail screen can read
		// to know where it was opened from.
		b.putString("fromtag", fromtag);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtras(b);
		context.startActivity(intent);
	}
	
	public static void showInfoDetailBaseActivity(Activity context,
			String bartitle, String infotitle, String infoid) {
		int requestCode = 0;
		Intent intent = new Intent(context, InfoDetailBaseActivity.class);
		Bundle b = new Bundle();
		b.putString("infotitle", infotitle);
		b.putString("bartitle", bartitle);
		int infoID = 0;
		try {
			infoID = Integer.parseInt(infoid);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		b.putInt("infoid", infoID);
		intent.putExtras(b);
		context.startActivityForResult(intent, requestCode);
	}


	public static void showMallViewActivity(Activity context, String url,
			String title) {
		Intent intent = new Intent(context, MallViewActivity.class);
		Bundle b = new Bundle();
		b.putString("url", url);
		b.putString("title", title);
		intent.putExtras(b);
		context.startActivity(intent);
	}

	public static void showQuanDetailActivity(Activity context, String giftID) {
		Intent intent = new Intent(context, QuanDetailActivity.class);
		Bundle b = new Bundle();
		b.putString("giftID", giftID);
		intent.putExtras(b);
		context.startActivity(intent);
	}

	public static void gotoMainActivityFromDetailActivity(Activity context,
			int responseCode, String CatUrl, String BrightUrl, String MallUrl,
			String TagUrl) {
		Intent i = new Intent();
		i.putExtra("CatUrl", CatUrl);
		i.putExtra("BrightUrl", BrightUrl);
		i.putExtra("MallUrl", MallUrl);
		i.putExtra("TagUrl", TagUrl);
		// Sends the four URLs back to whichever activity started this one for a result, then
		// closes it; responseCode is the result code that onActivityResult receives.
		context.setResult(responseCode, i);
		context.finish();
	}

	public static void ChangeChanel(Activity context, int chanelId,
			int menu_type, String url, String infoUrl) {
		// Only MainActivity can switch channels in place; any other Activity opens infoUrl in
		// MallViewActivity instead, and chanelId, menu_type and url are ignored.
		if (context instanceof MainActivity) {
			MainActivity ma = (MainActivity) context;
			ma.changeChanel(chanelId, url, menu_type);
		} else {
			showMallViewActivity(context, infoUrl, "");

		}
	}

	public static void gotoView(String Url, String title, Activity context) {
		RegExpModel rm = null;
		String menuUrl = "";
		long startTime = System.currentTimeMillis();
		// Matching runs on the URL without scheme; fallbacks open the original URL
		String url = Url.replace("http://", "");
		DebugUtil.i("url", url);
		if (url.contains("www")) {
			RecRegExpForUrllist = StaticDataUtil
					.getRecRegExplist();
			// The first matching rule wins. String.matches tests the whole stripped URL, so each
			// pattern must cover the full string, not just a part of it.
			for (RegExpModel regexp : RecRegExpForUrllist) {
				DebugUtil.i("RecRegExpForUrllist", regexp.getRegExpForUrl());
				DebugUtil.i(regexp.getRegExpForUrl() + "match?" + url,
						url.matches(regexp.getRegExpForUrl()) + "");

				if (url.matches(regexp.getRegExpForUrl())) {
					rm = regexp;
					menuUrl = RedirectUtil.GetParamFromUrl(
							regexp.getRegExpForParam(), url);
					break;
				}
			}
			if (rm!=null) {
				// Type 0 opens this channel's list with no menu URL, 6 opens the original URL in
				// MallViewActivity, and 100 opens a detail screen with the extracted parameter as
				// infoid. Any other type opens a list filtered by menuUrl under that type. The
				// last argument, 0, is this branch's channel id.
				switch (rm.getType()) {
				case 0:
					showCommonListView(context, "", 0, 0);
					break;
				case 6:
					showMallViewActivity(context, Url, "");
					break;

				case 100:
					// menuUrl is parsed to an int, so a parameter that is not numeric opens the
					// detail screen with infoid 0.
					showInfoDetailBaseActivity(context, "优惠详情", title, menuUrl);
					break;
				default:
					showCommonListView(context, menuUrl, rm.getType(), 0);
					break;
				}
			}else {
				// No rule matched, so the original URL, scheme included, opens in the in-app web
				// view.
				showMallViewActivity(context, Url, "");
			}

		} else if (url.contains("haitao")) {
			// Same dispatch as the www branch, with channel id 1 and detail type 101.
			HaiRegExpForUrllist = StaticDataUtil
					.getHaiRegExplist();
			for (RegExpModel regexp : HaiRegExpForUrllist) {
				DebugUtil.i("HaiRegExpForUrllist", regexp.getRegExpForUrl());
				if (url.matches(regexp.getRegExpForUrl())) {
					rm = regexp;
					menuUrl = RedirectUtil.GetParamFromUrl(
							regexp.getRegExpForParam(), url);
					break;
				}
			}
			if (rm!=null) {
				switch (rm.getType()) {
				case 0:
					showCommonListView(context, "", 0, 1);
					break;
				case 6:
					showMallViewActivity(context, Url, "");
					break;

				case 101:
					showInfoDetailBaseActivity(context, "海淘详情", title, menuUrl);
					break;
				default:
					showCommonListView(context, menuUrl, rm.getType(), 1);
					break;
				}
			}else {
				showMallViewActivity(context, Url, "");
			}

		} else if (url.contains("faxian")) {
			// Same dispatch as the www branch, with channel id 2 and detail type 102.
			DisRegExpForUrllist = StaticDataUtil
					.getDisRegExplist();
			for (RegExpModel regexp : DisRegExpForUrllist) {
				DebugUtil.i("DisRegExpForUrllist", regexp.getRegExpForUrl());
				if (url.matches(regexp.getRegExpForUrl())) {
					rm = regexp;
					menuUrl = RedirectUtil.GetParamFromUrl(
							regexp.getRegExpForParam(), url);
					break;
				}
			}
			if (rm!=null) {
				switch (rm.getType()) {
				case 0:
					showCommonListView(context, "", 0, 2);
					break;
				case 6:
					showMallViewActivity(context, Url, "");
					break;

				case 102:
					showInfoDetailBaseActivity(context, "发现详情", title, menuUrl);
					break;
				default:
					showCommonListView(context, menuUrl, rm.getType(), 2);
					break;
				}
			}else {
				showMallViewActivity(context, Url, "");
			}

		} else if (url.contains("quan")) {
			QuanRegExpForUrllist = StaticDataUtil
					.getQuanRegExplist();
			for (RegExpModel regexp : QuanRegExpForUrllist) {
				DebugUtil.i("QuanRegExpForUrllist", regexp.getRegExpForUrl());
				if (url.matches(regexp.getRegExpForUrl())) {
					rm = regexp;
					menuUrl = RedirectUtil.GetParamFromUrl(
							regexp.getRegExpForParam(), url);
					break;
				}
			}
			if (rm!=null) {
				// Types 0 and 3 open the coupon list, and 3 passes the extracted parameter as
				// MallUrl. Type 103 opens the coupon detail with that parameter as giftID. Any
				// other type opens nothing.
				switch (rm.getType()) {
				case 0:
					showQuanListView(context, "");
					break;
				case 3:
					showQuanListView(context, menuUrl);
					break;
				case 103:
					showQuanDetailActivity(context, menuUrl);
					break;
				default:
					break;
				}
			}else {
				showMallViewActivity(context, Url, "");
			}

		} else {
			showMallViewActivity(context, Url, "");
		}
		long endTime = System.currentTimeMillis();
		// Logs how long routing took, from entry until the target activity was started.
		DebugUtil.i("time", "time: " + (endTime - startTime) + " ms");
	}

	private static void showTopicActivity(Activity context, int chanel,
			int menuType, String menuUrl, String Topic) {
		int infoType = 0, isTop = 1, homeShow = 1;
		String infoNation = "0";
		switch (chanel) {
		case 0:
			infoType = 0;
			homeShow = 1;
			break;
		case 1:
			infoType = 5;
			homeShow = 0;
			break;
		case 2:
			infoType = 2;
			homeShow = 0;
			break;
		default:
			infoType = 0;
			homeShow = 1;
			break;
		}
		Intent i = new Intent(context, TopicActivity.class);
		Bundle b = new Bundle();
		b.putInt("infoType", infoType);
		b.putInt("isTop", isTop);
		b.putInt("homeShow", homeShow);
		b.putString("infoNation", infoNation);
		b.putString("Topic", Topic);
		b.putInt("menuType", menuType);
		b.putString("menuUrl", menuUrl);
		i.putExtras(b);
		context.startActivity(i);
	}

	private static void showQuanListView(Activity context, String mallurl) {
		Intent i = new Intent(context, QuanListActivity.class);
		Bundle b = new Bundle();
		b.putString("MallUrl", mallurl);
		i.putExtras(b);
		context.startActivity(i);
	}

	/**
	 * The keys MenuUrl, MenuType and ChanelID must match what CommonListActivity reads from its
	 * extras.
	 */
	private static void showCommonListView(Activity context, String MenuUrl,
			int MenuType, int ChanelID) {
		Intent i = new Intent(context, CommonListActivity.class);
		Bundle b = new Bundle();
		b.putString("MenuUrl", MenuUrl);
		b.putInt("MenuType", MenuType);
		b.putInt("ChanelID", ChanelID);
		i.putExtras(b);
		context.startActivity(i);
	}

	public static void showLoginDialog(Activity context) {
		Intent i = new Intent(context, LoginDialogActivity.class);
		// The result arrives in the caller's onActivityResult under RequestCode.LoginDialog.
		context.startActivityForResult(i, RequestCode.LoginDialog);
	}

	public static void showUserQuan(Activity context) {
		Intent i = new Intent(context, UserQuanActivity.class);
		context.startActivity(i);
	}

	public static void showUserReview(Activity context) {
		Intent i = new Intent(context, UserReviewActivity.class);
		context.startActivity(i);
	}

	public static void showUserMessage(Activity context) {
		Intent i = new Intent(context, UserMessageActivity.class);
		context.startActivity(i);
	}

	public static void showSetting(Activity context) {
		Intent i = new Intent(context, SettingActivity.class);
		context.startActivity(i);
	}

	public static void showMore(Activity context) {
		Intent i = new Intent(context, MoreActivity.class);
		context.startActivity(i);
	}

	public static void showRegister(Activity context) {
		Intent i = new Intent(context, RegisterActivity.class);
		context.startActivityForResult(i, RequestCode.Register);
	}

	public static void showReviewDialog(Activity context, int infoid,
			String infoUrl, String replynickname, boolean isreply) {
		Intent i = new Intent(context, ReviewDialog.class);
		Bundle b = new Bundle();
		b.putInt("infoid", infoid);
		b.putString("infourl", infoUrl);
		b.putString("replynickname", replynickname);
		b.putBoolean("isreply", isreply);
		i.putExtras(b);
		context.startActivityForResult(i, RequestCode.ReViewDialog);
	}

	public static void showUserUpdateActivity(Activity context,String username,String platform,String headimage) {
		Intent i = new Intent(context, UserUpdateActivity.class);
		
		i.putExtra("username", username);
		i.putExtra("platform", platform);
		i.putExtra("headimage", headimage);
		
		context.startActivityForResult(i, RequestCode.UserUpdate);
	}
	
	
	/**
	 * Request codes for startActivityForResult; they must stay distinct so onActivityResult can
	 * tell which screen returned.
	 */
	public static class RequestCode {
		public static final int LoginDialog = 20;
		public static final int Register = 21;
		public static final int ReViewDialog = 22;
		public static final int UserUpdate = 23;
	}

	/**
	 * Script tags that load jQuery and its lazyload plugin from app assets; the function snippet
	 * applies fade-in lazy loading to every img, so it must come after JAVASCRIPT in the page.
	 */
	public static final String JAVASCRIPT = "<script type=\"text/javascript\" src=\"file:///android_asset/js/jquery.js\"></script><script type=\"text/javascript\" src=\"file:///android_asset/js/jquery.lazyload.min.js\"></script>";
	public static final String function = " <script type=\"text/javascript\" charset=\"utf-8\"> "
			+ "$(function() { $(\"img\").lazyload({effect       : \"fadeIn\"});"
			+ " });</script>";
}
