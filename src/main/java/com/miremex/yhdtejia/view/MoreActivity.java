/*
 * The "more" screen shows the app name with the installed version and a two-item list: check for
 * updates and share. The update check goes through AppDataHelper and its answer arrives on
 * handler. A newer version code opens ShowUpdateActivity with the version, notes and download url.
 * Otherwise a toast reports up to date or failure.
 */
package com.miremex.yhdtejia.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.miremex.library.AppDataHelper;
import com.miremex.library.model.UpdateInfoModel;
import com.miremex.yhdtejia.R;
import com.miremex.yhdtejia.util.UIHelper;

public class MoreActivity extends BackBnBaseActivity implements OnItemClickListener {

	private AppDataHelper helper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.account_menu);
		setTitle("更多");
		helper = AppDataHelper.getAppDataHelper(getApplicationContext());
		((ImageView) findViewById(R.id.menu_iv)).setImageResource(R.drawable.ic_launcher);
		String version;
		try {
			// The catch only supplies the Ver_unknow string, so the label always has text.
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			version = getString(R.string.Ver_unknow);
		}
		((TextView) findViewById(R.id.menu_tv)).setText(getString(R.string.app_name) + " V" + version);
		ListView list = (ListView) findViewById(R.id.menu_list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new String[] { "检查更新", "分享给好友" }));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the update item; every other position shares.
		if (position == 0)
			helper.checkUpdate(handler);
		else
			UIHelper.showShareView(this, "推荐" + getString(R.string.app_name) + "，每天精选网购优惠，一起来捡便宜吧！");
	}

	/**
	 * An instance field created on the UI thread with the activity, so it already exists when
	 * onItemClick passes it and handles replies on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Code 36 carries an UpdateInfoModel, and only a strictly larger version code counts
			// as new: server 13 against local 12 opens the update screen, while 12 against 12
			// falls to the else branch.
			if (msg.what == 36 && ((UpdateInfoModel) msg.obj).getVersionCode() > helper.getVersionCode()) {
				UpdateInfoModel info = (UpdateInfoModel) msg.obj;
				Intent i = new Intent(MoreActivity.this, ShowUpdateActivity.class);
				i.putExtra("Version", info.getVersion());
				i.putExtra("UpdateInfo", info.getUpdateInfo());
				i.putExtra("DownloadUrl", info.getDownloadUrl());
				startActivity(i);
			} else {
				// A 36 without a newer version gives the up-to-date toast; any other code gives
				// the failure toast.
				UIHelper.ToastMessage(MoreActivity.this, msg.what == 36 ? "已是最新版本" : "检查更新失败");
			}
		}
	};
}
