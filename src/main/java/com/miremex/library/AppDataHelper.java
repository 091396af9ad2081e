/*
 * Builds a query URL from an action name and name/value pairs, fetches it on a new thread, and
 * turns the JSON reply into a code and a model object. A Reply then turns that result into either
 * a Handler message or InfoListViewInterface calls. The message codes are chosen per call, and the
 * interface calls are posted to the main thread. The single cached instance owns a UserDataUtil
 * over the same application context, and message counts are stored there when they arrive.
 */
package com.miremex.library;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.miremex.library.Interface.InfoListViewInterface;
import com.miremex.library.model.InfoDetailModel;
import com.miremex.library.model.InfoListModel;
import com.miremex.library.model.MessageModel;
import com.miremex.library.model.QuanModel;
import com.miremex.library.model.ReviewModel;
import com.miremex.library.model.UpdateInfoModel;
import com.miremex.library.model.UserInfoModel;
import com.miremex.yhdtejia.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/** Talks to the deals server: each call is a GET on its own thread, answered by code 0 (data) or 1 (msg). */
public class AppDataHelper {
	/**
	 * Cached instance, keyed by the application context it was built with.
	 */
	private static AppDataHelper helper;
	private final Context context;
	private final UserDataUtil userdata;
	/**
	 * Used only by view() so that list callbacks run on the main thread; handler() instead relies
	 * on the caller's Handler to pick the thread.
	 */
	private final Handler main = new Handler(Looper.getMainLooper());

	private interface Reply {
		/** code -1 = network error; obj = the parsed data on 0, the server's msg otherwise */
		void on(int code, Object obj);
	}

	private AppDataHelper(Context context) {
		this.context = context;
		userdata = new UserDataUtil(context);
	}

	/**
	 * Always stores the application context, never the Activity passed in. A call with a context
	 * from a different application object replaces the cache with a new helper and a new
	 * UserDataUtil.
	 */
	public static AppDataHelper getAppDataHelper(Context context) {
		Context app = context.getApplicationContext();
		if (helper == null || helper.context != app)
			helper = new AppDataHelper(app);
		return helper;
	}

	public UserDataUtil getUserdataUtil() {
		return userdata;
	}

	/**
	 * Any failure, such as the package not being found, gives 0 rather than an exception.
	 */
	public int getVersionCode() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	public int getAndroidSDKVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * params are read in pairs, name then value. A call with "infoid", 5, "userid", "a b" becomes
	 * the base URL + action + "?infoid=5&userid=a+b&", keeping a trailing '&'. Values go through
	 * String.valueOf, so a null value is sent as "null". An odd count runs past the array, and
	 * that exception is caught like any other, giving code -1.
	 */
	private void request(final String action, final Class<?> type, final Reply reply, final Object... params) {
		new Thread() {
			@Override
			public void run() {
				// These defaults are what reach reply when anything below throws: code -1 with a
				// null object.
				int code = -1;
				Object obj = null;
				try {
					StringBuilder url = new StringBuilder(context.getString(R.string.api_base_url)).append(action).append('?');
					for (int i = 0; i < params.length; i += 2)
						url.append(params[i]).append('=').append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8")).append('&');
					HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					// Reads until end of stream, so the whole body is buffered before it is
					// parsed.
					for (int n; (n = in.read(buf)) > 0;)
						out.write(buf, 0, n);
					in.close();
					JSONObject r = JSON.parseObject(out.toString("UTF-8"));
					// getIntValue gives 0 when "code" is absent, so such a reply is handled as
					// success.
					code = r.getIntValue("code");
					// Success carries its payload in "data"; any other code carries "msg", which
					// is passed on unconverted unless it is an array or object.
					obj = r.get(code == 0 ? "data" : "msg");
					// Arrays become an ArrayList of type, and objects become one instance of type.
					// Scalars such as a boolean pass through unchanged, which is what
					// setCollectInfo tests for.
					if (obj instanceof JSONArray)
						obj = new ArrayList<Object>(((JSONArray) obj).toJavaList(type));
					else if (obj instanceof JSONObject)
						obj = ((JSONObject) obj).toJavaObject(type);
				} catch (Exception e) {
					DebugUtil.e("AppDataHelper", action + ": " + e);
				}
				// Runs on the worker thread exactly once per request, after success or failure.
				reply.on(code, obj);
			}
		}.start();
	}

	/**
	 * Maps the three result kinds to message codes, with obj as Message.obj. For handler(h, 33,
	 * 35, 34): code 0 sends 33, code 1 sends 35, and code -1 sends 34. Delivery happens on h's
	 * looper.
	 */
	private Reply handler(final Handler h, final int ok, final int refused, final int network) {
		return new Reply() {
			@Override
			public void on(int code, Object obj) {
				h.sendMessage(h.obtainMessage(code == 0 ? ok : code < 0 ? network : refused, obj));
			}
		};
	}

	/**
	 * On the main thread, exactly one of the success, no-data or timeout callbacks runs, and then
	 * the matching Complete callback always runs. refresh chooses the Refresh* or the LoadMore*
	 * family.
	 */
	private Reply view(final InfoListViewInterface v, final boolean refresh) {
		return new Reply() {
			@Override
			public void on(final int code, final Object obj) {
				main.post(new Runnable() {
					@Override
					public void run() {
						if (code == 0) {
							if (refresh) v.RefreshSuccess(obj); else v.LoadMoreSuccess(obj);
						} else if (code > 0) {
							if (refresh) v.RefreshNoData(); else v.LoadMoreNoData();
						} else if (refresh) v.RefreshTimeout(); else v.LoadMoreTimeout();
						if (refresh) v.RefreshComplete(); else v.LoadMoreComplete();
					}
				});
			}
		};
	}

	public void checkUpdate(Handler h) {
		// Refusal and network failure both send 37, so the receiver cannot tell them apart.
		request("update", UpdateInfoModel.class, handler(h, 36, 37, 37));
	}

	/**
	 * Only success sends anything, and failures are silent. The counts are saved before message 38
	 * is sent, so getMessageCount already returns them when the message is handled.
	 */
	public void UserMessageCountQuery(String userid, int type, final Handler h) {
		request("messagecount", MessageModel.class, new Reply() {
			@Override
			public void on(int code, Object obj) {
				if (code == 0) {
					userdata.setMessageCount((MessageModel) obj);
					h.sendMessage(h.obtainMessage(38, obj));
				}
			}
		}, "userid", userid, "type", type);
	}

	public void getInfoDetail(int infoid, Handler h) {
		request("infodetail", InfoDetailModel.class, handler(h, 33, 35, 34), "infoid", infoid);
	}

	/**
	 * Same request as getLoadMoreInfoReviewList; only the message codes differ (64/66/65 here,
	 * 67/69/68 there), and that difference is how the receiver tells the two apart.
	 */
	public void getRefreshInfoReviewList(int infoid, String index, String pagesize, int type, Handler h) {
		request("reviewlist", ReviewModel.class, handler(h, 64, 66, 65), "infoid", infoid, "index", index, "pagesize", pagesize, "type", type);
	}

	public void getLoadMoreInfoReviewList(int infoid, String index, String pagesize, int type, Handler h) {
		request("reviewlist", ReviewModel.class, handler(h, 67, 69, 68), "infoid", infoid, "index", index, "pagesize", pagesize, "type", type);
	}

	public void ReviewInfoInsertWithReply(int infoid, String userid, String username, String nickname, String userrank,
			String headimage, String url, String content, int isgood, int isbad, String citenickname, String source,
			String floorreviewid, String floorUserID, String floorUserName, String floorNickname,
			String floorReviewContent, int floorIsGood, int floorIsBad, Handler h) {
		// The floor* parameters describe the review being replied to, and correspond to the Floor*
		// fields of ReviewModel.
		request("reviewinsert", null, handler(h, 31, 32, 30), "infoid", infoid, "userid", userid, "username", username,
				"nickname", nickname, "userrank", userrank, "headimage", headimage, "url", url, "content", content,
				"isgood", isgood, "isbad", isbad, "citenickname", citenickname, "source", source,
				"floorreviewid", floorreviewid, "flooruserid", floorUserID, "floorusername", floorUserName,
				"floornickname", floorNickname, "floorreviewcontent", floorReviewContent, "floorisgood", floorIsGood,
				"floorisbad", floorIsBad);
	}

	public void Vote(int infoid, String userid, String username, String postnum, Handler h) {
		request("vote", null, handler(h, 21, 23, 22), "infoid", infoid, "userid", userid, "username", username, "postnum", postnum);
	}

	public void setCollectInfo(int infoid, String userid, String username, final Handler h) {
		request("collect", null, new Reply() {
			@Override
			public void on(int code, Object obj) {
				// A non-zero code sends 29. Success with data exactly Boolean.TRUE sends 27;
				// success with false, null or any other value sends 28.
				h.sendEmptyMessage(code != 0 ? 29 : Boolean.TRUE.equals(obj) ? 27 : 28);
			}
		}, "infoid", infoid, "userid", userid, "username", username);
	}

	/**
	 * Returns the name/value pairs in the alternating order request expects, shared by the refresh
	 * and load-more list calls.
	 */
	private Object[] infoParams(int infoType, String infonation, int homeshow, int istop, String catUrl, String brightUrl,
			String mallUrl, String tagUrl, int index, int pagesize) {
		return new Object[] { "infotype", infoType, "infonation", infonation, "homeshow", homeshow, "istop", istop,
				"caturl", catUrl, "brighturl", brightUrl, "mallurl", mallUrl, "tagurl", tagUrl, "index", index, "pagesize", pagesize };
	}

	public void getRefreshInfoList(int infoType, String infonation, int homeshow, int istop, String catUrl, String brightUrl,
			String mallUrl, String tagUrl, int index, int pagesize, InfoListViewInterface v) {
		request("infolist", InfoListModel.class, view(v, true),
				infoParams(infoType, infonation, homeshow, istop, catUrl, brightUrl, mallUrl, tagUrl, index, pagesize));
	}

	public void getLoadMoreInfoList(int infoType, String infonation, int homeshow, int istop, String catUrl, String brightUrl,
			String mallUrl, String tagUrl, int index, int pagesize, InfoListViewInterface v) {
		request("infolist", InfoListModel.class, view(v, false),
				infoParams(infoType, infonation, homeshow, istop, catUrl, brightUrl, mallUrl, tagUrl, index, pagesize));
	}

	public void getRefreshQuanList(String mallUrl, int index, int pagesize, InfoListViewInterface v) {
		request("quanlist", QuanModel.class, view(v, true), "mallurl", mallUrl, "index", index, "pagesize", pagesize);
	}

	public void getLoadMoreQuanList(String mallUrl, int index, int pagesize, InfoListViewInterface v) {
		request("quanlist", QuanModel.class, view(v, false), "mallurl", mallUrl, "index", index, "pagesize", pagesize);
	}

	public void getQuanDetail(String giftid, Handler h) {
		// Network failure sends 42, the same code used by the login, nickname and user list calls.
		request("quandetail", QuanModel.class, handler(h, 46, 47, 42), "giftid", giftid);
	}

	public void TakeQuan(String giftid, String userid, Handler h) {
		request("quantake", QuanModel.class, handler(h, 48, 49, 42), "giftid", giftid, "userid", userid);
	}

	public void Login(String username, String password, Handler h) {
		// Login and Register use the same codes, 40/41/42, so their results reach the handler in
		// the same form.
		request("login", UserInfoModel.class, handler(h, 40, 41, 42), "username", username, "password", password);
	}

	public void Register(String username, String password, Handler h) {
		request("register", UserInfoModel.class, handler(h, 40, 41, 42), "username", username, "password", password);
	}

	public void UpdateNickname(String userid, String nickname, Handler h) {
		// Both refusal and network failure send 42.
		request("updatenick", UserInfoModel.class, handler(h, 43, 42, 42), "userid", userid, "nickname", nickname);
	}

	public void getUserMessageList(String userid, Handler h) {
		request("messages", MessageModel.class, handler(h, 44, 45, 42), "userid", userid);
	}

	public void getUserQuanList(String userid, Handler h) {
		request("userquan", QuanModel.class, handler(h, 44, 45, 42), "userid", userid);
	}

	public void getUserReviewList(String userid, Handler h) {
		request("userreview", ReviewModel.class, handler(h, 44, 45, 42), "userid", userid);
	}
}
