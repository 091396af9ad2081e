/*
 * Lets a signed-in user change their nickname. onCreate fills the form from the intent extras and
 * the app's current user info, and hides the password field. Submitting sends the trimmed nickname
 * with the user's ID. The handler then either stores the returned user through the app and
 * finishes with RESULT_OK, or toasts and leaves the form open for another try.
 */
package com.miremex.yhdtejia.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.miremex.library.AppDataHelper;
import com.miremex.library.model.UserInfoModel;
import com.miremex.yhdtejia.R;
import com.miremex.yhdtejia.util.ApplicationUtil;
import com.miremex.yhdtejia.util.UIHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UserUpdateActivity extends BackBnBaseActivity {

	private ApplicationUtil app;
	private EditText nickname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.account_form);
		setTitle("修改昵称");
		app = (ApplicationUtil) getApplication();
		Intent i = getIntent();
		ImageView head = (ImageView) findViewById(R.id.form_iv);
		// The placeholder is set first, so it stays whenever the head image extra is null or
		// empty.
		head.setImageResource(R.drawable.user_head);
		if (!TextUtils.isEmpty(i.getStringExtra("headimage")))
			ImageLoader.getInstance().displayImage(i.getStringExtra("headimage"), head);
		((TextView) findViewById(R.id.form_tv)).setText("用户名: " + i.getStringExtra("username") + "\n平台: " + i.getStringExtra("platform"));
		// The shared account form has a password field that this screen does not use.
		findViewById(R.id.form_pass).setVisibility(View.GONE);
		nickname = (EditText) findViewById(R.id.form_name);
		nickname.setHint("昵称");
		nickname.setText(app.getUserinfo().getNickname());
		findViewById(R.id.form_bn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String n = nickname.getText().toString().trim();
				// A blank or all-space entry trims to nothing and only gets a toast, with no
				// request sent.
				if (n.length() == 0)
					UIHelper.ToastMessage(UserUpdateActivity.this, "请输入昵称");
				else
					AppDataHelper.getAppDataHelper(getApplicationContext()).UpdateNickname(app.getUserinfo().getUserID(), n, handler);
			}
		});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only code 43 logs the returned model in and closes the screen; every other code
			// keeps the form open.
			if (msg.what == 43) {
				// Logging in with the returned model makes later getUserinfo calls show the new
				// nickname.
				app.login((UserInfoModel) msg.obj);
				setResult(RESULT_OK);
				finish();
			} else {
				UIHelper.ToastMessage(UserUpdateActivity.this, "网络不给力");
			}
		}
	};
}
