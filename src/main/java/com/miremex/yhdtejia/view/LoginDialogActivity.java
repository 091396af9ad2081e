/*
 * Login dialog built on the account_form layout. The submit button validates the form and calls
 * AppDataHelper.Login. The reply stores the user through ApplicationUtil and closes with RESULT_OK
 * so the caller can react. The form_link opens registration, and an OK result from it closes this
 * dialog too.
 */
package com.miremex.yhdtejia.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.miremex.library.AppDataHelper;
import com.miremex.library.model.UserInfoModel;
import com.miremex.yhdtejia.R;
import com.miremex.yhdtejia.util.ApplicationUtil;
import com.miremex.yhdtejia.util.UIHelper;

public class LoginDialogActivity extends BaseDialogActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.account_form);
		setDialogTitle("登录");
		View link = findViewById(R.id.form_link);
		// The link is switched on only here; RegisterActivity uses the same layout and never
		// touches it.
		link.setVisibility(View.VISIBLE);
		link.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UIHelper.showRegister(LoginDialogActivity.this);
			}
		});
		findViewById(R.id.form_bn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String[] f = form(LoginDialogActivity.this);
				// A null result means form has already shown its toast, so no request is sent.
				if (f != null)
					AppDataHelper.getAppDataHelper(getApplicationContext()).Login(f[0], f[1], handler(LoginDialogActivity.this));
			}
		});
	}

	// A registration started from the link has logged the user in already.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	// Name and password of the account form (shared with RegisterActivity), or null after asking for a missing one.
	static String[] form(Activity a) {
		// Only the name is trimmed, so spaces in a password are kept and a password made only of
		// spaces passes the check.
		String name = ((TextView) a.findViewById(R.id.form_name)).getText().toString().trim();
		String pass = ((TextView) a.findViewById(R.id.form_pass)).getText().toString();
		if (name.length() == 0 || pass.length() == 0) {
			UIHelper.ToastMessage(a, "请输入用户名和密码");
			return null;
		}
		return new String[] { name, pass };
	}

	// Answers Login and Register: 40 logs the user in and closes with RESULT_OK, 41 shows the server's reason.
	static Handler handler(final Activity a) {
		// new Handler() binds to the looper of the thread that creates it; both click listeners
		// call this on the UI thread, so replies are handled there.
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 40) {
					((ApplicationUtil) a.getApplication()).login((UserInfoModel) msg.obj);
					a.setResult(RESULT_OK);
					a.finish();
				} else {
					// Any code other than 40 or 41 falls back to a generic network-failure toast;
					// 41 must carry a String in obj.
					UIHelper.ToastMessage(a, msg.what == 41 ? (String) msg.obj : "网络不给力");
				}
			}
		};
	}
}
