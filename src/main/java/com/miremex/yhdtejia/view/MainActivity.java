package com.miremex.yhdtejia.view;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.miremex.library.AppDataHelper;
import com.miremex.library.AppManager;
import com.miremex.library.BitmapHelp;
import com.miremex.library.ConfigUtil;
import com.miremex.library.DebugUtil;
import com.miremex.library.DensityUtil;
import com.miremex.library.UserDataUtil;
import com.miremex.library.model.MessageModel;
import com.miremex.library.model.PushTagModel;
import com.miremex.library.model.UpdateInfoModel;
import com.miremex.library.widget.PagerSlidingTabStrip;
import com.miremex.yhdtejia.R;
import com.miremex.yhdtejia.adapter.MyPagerAdapter;
import com.miremex.yhdtejia.util.ApplicationUtil;
import com.miremex.yhdtejia.util.FirstTimeUtil;
import com.miremex.yhdtejia.util.NotificationUtil;
import com.miremex.yhdtejia.util.PushUtil;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ShowToast")
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener,TagAliasCallback{

	private static Boolean isExit = false;
	private AppDataHelper appdataHelper;
	private UpdateInfoModel info;
	private int deepgrey;
	private ImageView notificationicon;
	private TextView message_tv;
	private LinearLayout messagecount_layout;
	private boolean islowapi;
	private Drawable defaultheadimg;
	private LinearLayout topbar_layout;
	private int barcolor;
	private int currentIndex=0;
	private int lastID,currentID;
	private ConfigUtil config;
	private UserDataUtil userdata;
	public DisplayImageOptions options;
	private DisplayImageOptions headOptions;
	private String TAG = "MainActivity";

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	public void changeChanel() {
		// Missing extras fall back to an empty URL, type 0 and channel 0.
		Bundle bundle = getIntent().getExtras();
		if (bundle == null)
			bundle = new Bundle();
		String menuUrl = bundle.getString("MenuUrl", "");
		int menuType = bundle.getInt("MenuType", 0);
		int chanelID = bundle.getInt("ChanelID", 0);
		changeChanel(chanelID, menuUrl, menuType);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		ScrollDownShow();
		if (NotificationUtil.hasNewVersion(getApplicationContext())) {
			notificationicon.setVisibility(View.VISIBLE);
		}else{
			notificationicon.setVisibility(View.GONE);
		}

		DebugUtil.i(TAG, "onResume");

		// Both branches reset the latest-notification count to 1. When push is stopped, the
		// notification style from the current settings is also reapplied.
		if (JPushInterface.isPushStopped(getApplicationContext())) {
			setStyleBasic();
			JPushInterface.setLatestNotificationNumber(
					getApplicationContext(), 1);
		} else {
			JPushInterface.setLatestNotificationNumber(
					getApplicationContext(), 1);
		}

		if (userdata==null) {
			userdata=new UserDataUtil(getApplicationContext());
		}
		// A logged-in user with a head image URL gets a rounded avatar. Anyone else gets the
		// default user center icon.
		if (userdata.getLoginState()&&!TextUtils.isEmpty(userdata.getUserHeadImage())) {
			ImageLoader.getInstance().displayImage(userdata.getUserHeadImage(), getRightBn(),headOptions);
		}else{
			getRightBn().setImageResource(R.drawable.usercentericon);
		}

		if (userdata!=null) {
			MessageModel mm=userdata.getMessageCount();
			// The badge shows the sum of both counts. For example, 2 system and 3 personal
			// messages show "5". The badge is hidden when both counts are 0.
			if (mm.getSystemMessageCount()>0 || mm.getMineMessageCount()>0) {
				messagecount_layout.setVisibility(View.VISIBLE);
				message_tv.setText((mm.getSystemMessageCount()+mm.getMineMessageCount())+"");
				
			}else{
				messagecount_layout.setVisibility(View.GONE);
			}
		}else{
			messagecount_layout.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		DebugUtil.i(TAG, "onStop");

	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();

		// While push is running, the current sound and vibration settings are applied to the
		// builder before the activity leaves the foreground.
		if (!JPushInterface.isPushStopped(getApplicationContext())) {
			setStyleBasic();
			JPushInterface.setLatestNotificationNumber(
					getApplicationContext(), 1);
		}

		DebugUtil.i(TAG, "onPause");
		System.gc();
		DebugUtil.i("pushID",
				JPushInterface.getRegistrationID(getApplicationContext()));
	}

	private void setStyleBasic() {
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(
				this);
		builder.notificationFlags = Notification.FLAG_AUTO_CANCEL; // 设置为点击后自动消失
		boolean issounds = config.getSoundsState();
		boolean isvibrate = config.getVibrationState();
		// Sound and vibration combine as flags. With both off, only the default lights remain.
		if (issounds && isvibrate) {
			builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE; // 设置为铃声与震动都要
		} else if (issounds) {
			builder.notificationDefaults = Notification.DEFAULT_SOUND; // 设置为铃声
		} else if (isvibrate) {
			builder.notificationDefaults = Notification.DEFAULT_VIBRATE; // 设置为震动
		} else {
			builder.notificationDefaults = Notification.DEFAULT_LIGHTS; // 设置灯光
		}
		JPushInterface.setDefaultPushNotificationBuilder(builder);
		DebugUtil.i(TAG, "setStyleBasic()");
	}

	public ConfigUtil getConfigUtil() {
		// config is created on first request if onCreate has not set it yet.
		if (config != null) {
			return config;
		} else {
			config = new ConfigUtil(getApplicationContext());
			return config;
		}

	}

	@Override
	public void ClickTitle() {
		super.ClickTitle();
		// The casts rely on fragments keeping the order Recommend, Discover, Quan, as added in
		// onCreate. Reordering that list breaks these casts.
		switch (currentIndex)
		{
		case 0:
			final RecommendFragment rec= (RecommendFragment) fragments.get(0);
			rec.Refresh();
			break;
		case 1:
			final DiscoverFragment dis= (DiscoverFragment) fragments.get(1);
			dis.Refresh();
			break;
		case 2:
			final QuanFragment quan=(QuanFragment)fragments.get(2);
			quan.Refresh();
			break;
		}
	}

	private void showTab(int idx) {
		for (int i = 0; i < kindlistfragments.size(); i++) {
			Fragment fragment = kindlistfragments.get(i);
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			if (idx == i) {
				ft.show(fragment);
			} else {
				ft.hide(fragment);
			}
			ft.commit();
		}
	}

	public void switchContent(int fragmentIndex, String url, int type) {
		showContent();

		// fragmentIndex 0 targets the Recommend page (position 0). fragmentIndex 2 targets the
		// Discover page, which is position 1 in fragments and kindlistfragments, so callers must
		// pass 2 for Discover, not 1.
		switch (fragmentIndex) {
		case 0:
			final RecMenuFragment recmenu=(RecMenuFragment)kindlistfragments.get(0);
			setTitle(recmenu.getMainTitle());
			final RecommendFragment rec = (RecommendFragment) fragments.get(0);
			rec.refreshView(url, type);
			break;
		case 2:
			final DiscoverFragment dis = (DiscoverFragment) fragments.get(1);
			dis.refreshView(url, type);
			final DisMenuFragment dismenu=(DisMenuFragment)kindlistfragments.get(1);
			setTitle(dismenu.getMainTitle());
			break;
		}
	}

	private void initPushTag() {
		// This runs off the main thread. On first use, the default tags (isDefault == 1) from the
		// bundled JSON resource are stored and sent. Later runs resend tags only when the retry
		// flag is set. An empty list stores nothing but still calls setTag.
		new Thread() {
			@Override
			public void run() {
				super.run();
				if (!config.getPushTagState()) {
					String pushtag = getResources().getString(
							R.string.pushcategory_data);
					List<PushTagModel> pushtaglist = JSON
							.parseArray(pushtag, PushTagModel.class);
					for (PushTagModel tag : pushtaglist) {
						if (tag.getIsDefault() == 1)
							config.addPushTag(tag.getMenuUrl());
					}
					PushUtil.setTag(getApplicationContext());
				} else if (config.getShouldPushTagRetry()) {
					PushUtil.setTag(getApplicationContext());
				}
			}
		}.start();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		DebugUtil.i(TAG, "onSaveInstanceState");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		DebugUtil.i(TAG, "onRestoreInstanceState");
	}

	private List<Fragment> kindlistfragments = new ArrayList<Fragment>();

	public BitmapUtils getBitmapUtils() {
		return bitmapUtils;
	}

	public void setBitmapUtils(BitmapUtils bitmapUtils) {
		this.bitmapUtils = bitmapUtils;
	}

	private BitmapUtils bitmapUtils;

	public void changeChanel(int indexid) {
		DebugUtil.i("onCheckedChanged", "check");
		switchContent(indexid, "", 0);
	}

	public void changeChanel(int indexid, String url, int type) {
		DebugUtil.i("onCheckedChanged", "check");
		switchContent(indexid, url, type);
	}
	
	

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 获取到更新信息
			case 36:
				try {
					info = (UpdateInfoModel) msg.obj;
					int versionCode_net = info.getVersionCode();
					if (appdataHelper.getVersionCode() >= versionCode_net) {
						config.sethasNewVersion(false);
					} else {
						config.setNewVersion(info.getVersion());
						showNotification(info);
						config.sethasNewVersion(true);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				checkMessageCount();
				break;
			// 未获取到更新信息
			case 37:
				config.sethasNewVersion(false);
				break;
			// 消息数查询结果
			case 38:
				// This holds the result of the query started in checkMessageCount and uses the
				// same badge rule as onResume.
				MessageModel msgmodel=(MessageModel)msg.obj;
				if (msgmodel.getSystemMessageCount()>0 || msgmodel.getMineMessageCount()>0){
					messagecount_layout.setVisibility(View.VISIBLE);
					message_tv.setText((msgmodel.getSystemMessageCount()+msgmodel.getMineMessageCount())+"");
				}else{
					messagecount_layout.setVisibility(View.GONE);
				}
				break;
			}
		}
	};

	public void checkMessageCount() {
		// The count is queried only for a logged-in user. The reply arrives in the handler as
		// message 38.
		if (userdata.getLoginState()) {
			appdataHelper.UserMessageCountQuery(userdata.getUserID(), 0, handler);
		}

	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugUtil.i(TAG, "onCreate");

		this.setTitle("比呀比·" + getResources().getString(R.string.app_name));
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.color.white)
		.showImageForEmptyUri(R.color.white)
		.showImageOnFail(R.color.white)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.build();
		
		// The user center icon is shown while loading, for an empty URL and on failure, so the
		// button is never blank.
		headOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.showImageOnLoading(R.drawable.usercentericon)
		.showImageForEmptyUri(R.drawable.usercentericon)
		.showImageOnFail(R.drawable.usercentericon)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.displayer(new RoundedBitmapDisplayer(DensityUtil.dip2px(getApplicationContext(), 35))) 
		.build();

		// Umeng Online Configure
		MobclickAgent.updateOnlineConfig(this);
		FeedbackAgent agent = new FeedbackAgent(getApplicationContext());
		agent.sync();

		appdataHelper = AppDataHelper.getAppDataHelper(getApplicationContext());

		// Android versions below API 11 are marked as low API.
		if (appdataHelper.getAndroidSDKVersion() < 11)
			islowapi = true;
		defaultheadimg = getApplicationContext().getResources().getDrawable(
				R.drawable.user_head);
		deepgrey = getResources().getColor(R.color.deepgrey);
		barcolor = getResources().getColor(R.color.barcolor);
		appmanager.addActivity(this);
		bitmapUtils = BitmapHelp.getBitmapUtils(getApplicationContext());
		bitmapUtils.configDefaultLoadingImage(R.color.transcolor);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.scrollerviewdefaultimage);
		// RGB_565 uses 2 bytes per pixel instead of 4. For example, a 100x100 image takes 20,000
		// bytes instead of 40,000.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		// config must exist before initPushTag starts its thread and before checkUpdate can
		// deliver results to the handler, since both read config.
		config = new ConfigUtil(this.getApplicationContext());
		initPushTag();
		if (config.getPushState()) {
			JPushInterface.resumePush(getApplicationContext());
		}
		// Quiet hours run from the configured start hour to the end hour, both at minute 0.
		JPushInterface.setSilenceTime(getApplicationContext(),
				config.getQuietTimeStart(), 0, config.getQuietTimeEnd(), 0);
		apputil = (ApplicationUtil) getApplication();
		// Both lists are filled before the pager adapter and initSlidingMenu use them. Index i of
		// kindlistfragments is the side menu for page i of fragments.
		kindlistfragments.add(new RecMenuFragment());
		kindlistfragments.add(new DisMenuFragment());
		kindlistfragments.add(new NullFragment());

		fragments.add(new RecommendFragment());
		fragments.add(new DiscoverFragment());
		fragments.add(new QuanFragment());
		topbar_layout = (LinearLayout) findViewById(R.id.topbar_layout);
		notificationicon = (ImageView) findViewById(R.id.notification_main);
		config.setIsntThisVersionFirstRun();

		messagecount_layout=(LinearLayout)findViewById(R.id.messagecount_layout);
		message_tv=(TextView)findViewById(R.id.messagecount_tv);

		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs_mainactivity);
		pager = (ViewPager) findViewById(R.id.pager_mainactivity);
		MyPagerAdapter adapter = new MyPagerAdapter(
				getSupportFragmentManager(), fragments, pager);
		pager.setAdapter(adapter);
		tabs.setTextSize(16);
		tabs.setViewPager(pager);
		tabs.setIndicatorColorResource(R.color.barcolor);
		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int index) {
				// lastID starts at 0 and page 0's menu is added in initSlidingMenu, so a menu
				// fragment is added to menu_frame only when it is not yet added and its page
				// differs from the last one added. showTab then shows only the selected menu and
				// hides the rest.
				currentID = index;
				FragmentTransaction ft = getSupportFragmentManager()
						.beginTransaction();
				Fragment fragment = kindlistfragments.get(index);
				if (fragment.isAdded()) {
					fragment.onResume();
				} else {
					if (lastID != currentID) {
						lastID = currentID;
						ft.add(R.id.menu_frame, fragment);
					}
				}
				showTab(index);
				ft.commit();
				currentIndex = index;
				getSlidingMenu().setTouchModeAbove(0);
				switch (index) {
				case 0:
					setTitle("比呀比·"+ getResources().getString(R.string.app_name));
					final RecMenuFragment recmenu=(RecMenuFragment)kindlistfragments.get(index);
					setTitle(recmenu.getMainTitle());
					getLeftBn().setVisibility(View.VISIBLE);
					break;
				case 1:
					final DisMenuFragment dismenu=(DisMenuFragment)kindlistfragments.get(index);
					setTitle(dismenu.getMainTitle());
					getLeftBn().setVisibility(View.VISIBLE);
					break;
				case 2:
					getSlidingMenu().setTouchModeAbove(2);
					getLeftBn().setVisibility(View.GONE);
					setTitle("优惠券频道");
					break;
				}
			}

		});
		initSlidingMenu(savedInstanceState);
		appmanager.addActivity(this);
		// Update results arrive asynchronously in the handler as message 36 or 37.
		appdataHelper.checkUpdate(handler);
		// 首次运行时清空用户数据
		FirstTimeUtil firstTimeUtil = new FirstTimeUtil(
				getApplicationContext());
		// User data is cleared on the first run only. The flag is then stored so this does not
		// repeat.
		if (firstTimeUtil.isFirstTimeRun()) {
			appdataHelper.getUserdataUtil().clearUserdate();
			firstTimeUtil.setIsFristTimeRun(false);
		}

	}

	private ApplicationUtil apputil;
	private ViewPager pager;
	private PagerSlidingTabStrip tabs;
	public List<Fragment> fragments = new ArrayList<Fragment>();
	private AppManager appmanager = AppManager.getAppManager();

	private void initSlidingMenu(Bundle savedInstanceState) {
		getSlidingMenu().setMode(0);
		getSlidingMenu().setTouchModeAbove(0);
		getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
		getSlidingMenu().setShadowDrawable(R.drawable.shadow);
		getSlidingMenu().setBehindOffsetRes(R.dimen.slidingmenu_offset);
		getSlidingMenu().setFadeDegree(0.35f);
		getSlidingMenu().setBehindWidthRes(R.dimen.left_menu_width);// 设置左边滑出时的宽度
		getSlidingMenu().setFadeEnabled(false);

		setBehindContentView(R.layout.menu_frame);

		// Page 0 is selected at start, so its menu is the one attached first.
		getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.menu_frame,
						kindlistfragments.get(0)).commit();
		// 设置在右边滑出的Menu
		getSlidingMenu().setSecondaryMenu(R.layout.menu_frame_two);
	}

	private void setVisiable() {
		setCenterRightBnVisiable(true);
		setRightBnVisiable(false);
		setLeftBnVisiable(false);
	}

	private void setInVisiable() {
		setCenterRightBnVisiable(false);
		setRightBnVisiable(true);
		setLeftBnVisiable(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_leftBtn:
			DebugUtil.i("button", "click");
			showMenu();
			break;
		}
	}

	@SuppressWarnings("deprecation")
	private void showNotification(UpdateInfoModel updateinfomodel) {

		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// 定义Notification参数
		int icon = R.drawable.ic_launcher;
		CharSequence tickerText = "发现新版本\n" + updateinfomodel.getUpdateInfo()
				+ "\n点击下载"; // 状态栏显示
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, tickerText, when);
		// 用户点击通知后自动清除
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		Intent intent = new Intent(this, ShowUpdateActivity.class);
		Bundle bundle = new Bundle();
		// These keys are the extras the update screen receives: the version, the update text and
		// the download URL.
		bundle.putString("Version", updateinfomodel.getVersion());
		bundle.putString("UpdateInfo", updateinfomodel.getUpdateInfo());
		bundle.putString("DownloadUrl", updateinfomodel.getDownloadUrl());
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The request code and the notify id are both R.string.app_name, so a later update notice
		// replaces the earlier one instead of stacking.
		PendingIntent contentIntent = PendingIntent.getActivity(this,
				R.string.app_name, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
		// info is the same model the handler assigned just before calling this method, so the
		// title and body match the argument.
		notification.setLatestEventInfo(
				this,
				getResources().getString(R.string.app_name) + "新版本V"
						+ info.getVersion(), info.getUpdateInfo(),
				contentIntent);

		// 多次出发notification只会显示一条
		nm.notify(R.string.app_name, notification);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!getSlidingMenu().isMenuShowing()) {
				exitBy2Click(); // 调用双击退出函数
			}

		}

		return false;
	}

	/**
	 * 双击退出函数
	 */
	private void exitBy2Click() {
		Timer tExit = null;
		// isExit is static, so the flag is shared by every instance. The first back press arms it
		// and shows a toast, a timer thread clears it after 2000 ms, and a second press inside
		// that window finishes the activity.
		if (isExit == false) {
			isExit = true; // 准备退出
			Toast.makeText(
					this,
					"再按一次退出" + getResources().getString(R.string.app_name),
					Toast.LENGTH_SHORT).show();
			tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
				}
			}, 2000); // 2秒后重置退出标记

		} else {
			finish();

		}
	}

	public void finishProcess() {
		// This brings up the home screen before killing the process, so the user lands on the
		// launcher.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void gotResult(int code, String alias, Set<String> tags) {
		String logs;
		// Code 0 means the tags and alias were set. Any other code is logged as an error.
		switch (code) {
		case 0:
			logs = "Set tag and alias success, alias = " + alias + "; tags = "
					+ tags;
			DebugUtil.i(TAG, logs);
			break;

		default:
			logs = "Failed with errorCode = " + code + " alias = " + alias
					+ "; tags = " + tags;
			DebugUtil.e(TAG, logs);
			break;
		}

	}

	// 增加关闭功能
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 1, "退出");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item finishes the activity. The only item added is the exit entry.
		finish();
		return true;
	}

	@SuppressLint("ShowToast")
	public String getVersion() {
		try {
			// 获取packagemanager的实例
			PackageManager packageManager = getPackageManager();
			// getPackageName()是你当前类的包名，0代表是获取版本信息
			PackageInfo packInfo;

			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			return packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// If the package lookup fails, this returns the "unknown version" string.
		return getResources().getString(R.string.Ver_unknow);
	}

	@SuppressLint("ShowToast")
	public int getVersionCode() {

		int versionCode = 0;

		try {
			// 获取packagemanager的实例
			PackageManager packageManager = getPackageManager();
			// getPackageName()是你当前类的包名，0代表是获取版本信息
			PackageInfo packInfo;

			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			versionCode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// This returns 0 when the package lookup fails.
		return versionCode;
	}

	public Drawable getDefaultheadimg() {
		return defaultheadimg;
	}

	public int getDeepgrey() {
		return deepgrey;
	}

	public int getBarcolor() {
		return barcolor;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);// 调用父类的方法
		DebugUtil.i("requestCode", requestCode + "");
		// With request code 0, any nonzero result code is treated as a channel index and passed to
		// switchContent.
		if (requestCode == 0 && resultCode != 0) {
			changeChanel(resultCode);
			DebugUtil.i(TAG + "onActivityResult",
					data.getStringExtra("CatUrl"));
		}

	}

	@Override
	public void onBackPressed() {
		// Pending image loads are stopped before the default back handling runs.
		ImageLoader.getInstance().stop();
		super.onBackPressed();
	}

	public DisplayImageOptions getOptions() {
		return options;
	}

	public void setOptions(DisplayImageOptions options) {
		this.options = options;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The memory and disk caches of both image loaders are emptied when this activity is
		// destroyed.
		bitmapUtils.clearCache();
		bitmapUtils.clearDiskCache();
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
	}

}
