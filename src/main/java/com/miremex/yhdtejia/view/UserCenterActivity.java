/*
 * User center whose header and menu depend on the stored login state, rebuilt by show on every
 * resume. A tap is dispatched on the tapped label. The logout item has no case and falls to
 * default, which clears the user and redraws at once.
 */
package com.miremex.yhdtejia.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.miremex.library.UserDataUtil;
import com.miremex.library.model.UserInfoModel;
import com.miremex.yhdtejia.R;
import com.miremex.yhdtejia.util.ApplicationUtil;
import com.miremex.yhdtejia.util.UIHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UserCenterActivity extends BackBnBaseActivity implements OnItemClickListener {

	/**
	 * These labels are also the switch keys in onItemClick; a label changed here without its case
	 * falls to default and logs the user out.
	 */
	private static final String[] LOGGEDIN = { "修改昵称", "我的消息", "我的优惠券", "我的评论", "设置", "更多", "退出登录" };
	private static final String[] LOGGEDOUT = { "登录", "注册", "设置", "更多" };
	private ApplicationUtil app;
	private ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.account_menu);
		setTitle("个人中心");
		app = (ApplicationUtil) getApplication();
		list = (ListView) findViewById(R.id.menu_list);
		list.setOnItemClickListener(this);
	}

	// Also runs after a login or register screen returns.
	@Override
	protected void onResume() {
		super.onResume();
		show();
	}

	private void show() {
		// The login state comes from stored data, while the nickname and head image come from
		// ApplicationUtil's in-memory user.
		boolean in = new UserDataUtil(getApplicationContext()).getLoginState();
		UserInfoModel u = app.getUserinfo();
		ImageView head = (ImageView) findViewById(R.id.menu_iv);
		// The default head is set first, so a previous user's image is replaced after logout or
		// when the new user has none.
		head.setImageResource(R.drawable.user_head);
		// TextUtils.isEmpty treats null and "" alike, and either one keeps the default head.
		if (in && !TextUtils.isEmpty(u.getHeadImage()))
			ImageLoader.getInstance().displayImage(u.getHeadImage(), head);
		((TextView) findViewById(R.id.menu_tv)).setText(in ? u.getNickname() : "未登录");
		// A new adapter on each call swaps between the two menus.
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, in ? LOGGEDIN : LOGGEDOUT));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UserInfoModel u = app.getUserinfo();
		// A String switch compares labels with equals, so the case text must match the array
		// entries exactly.
		switch ((String) parent.getItemAtPosition(position)) {
		case "登录":
			UIHelper.showLoginDialog(this);
			break;
		case "注册":
			UIHelper.showRegister(this);
			break;
		case "修改昵称":
			UIHelper.showUserUpdateActivity(this, u.getUserName(), u.getPlatform(), u.getHeadImage());
			break;
		case "我的消息":
			UIHelper.showUserMessage(this);
			break;
		case "我的优惠券":
			UIHelper.showUserQuan(this);
			break;
		case "我的评论":
			UIHelper.showUserReview(this);
			break;
		case "设置":
			UIHelper.showSetting(this);
			break;
		case "更多":
			UIHelper.showMore(this);
			break;
		// show() is called directly because logging out does not pass through onResume.
		default:
			app.logout();
			show();
		}
	}
}
