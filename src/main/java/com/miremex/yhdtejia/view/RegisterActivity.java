/*
 * Registration screen on the account_form layout. It reuses LoginDialogActivity's form check and
 * reply handler, so a successful Register stores the user through ApplicationUtil and finishes
 * with RESULT_OK for the screen that started it.
 */
package com.miremex.yhdtejia.view;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.miremex.library.AppDataHelper;
import com.miremex.yhdtejia.R;

public class RegisterActivity extends BackBnBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.account_form);
		setTitle("注册");
		findViewById(R.id.form_bn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String[] f = LoginDialogActivity.form(RegisterActivity.this);
				if (f != null)
					AppDataHelper.getAppDataHelper(getApplicationContext()).Register(f[0], f[1], LoginDialogActivity.handler(RegisterActivity.this));
			}
		});
	}
}
