/*
 * Comment dialog on the account_form layout: the password field is hidden and the name field
 * becomes the comment box. The extras supply the info id and url and, for a reply, the nickname
 * answered, which sets the title and is sent as the quoted name. Reply code 31 closes with
 * RESULT_OK; anything else shows a failure toast.
 */
package com.miremex.yhdtejia.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.miremex.library.AppDataHelper;
import com.miremex.library.model.UserInfoModel;
import com.miremex.yhdtejia.R;
import com.miremex.yhdtejia.util.ApplicationUtil;
import com.miremex.yhdtejia.util.UIHelper;

public class ReviewDialog extends BaseDialogActivity {

	private EditText content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.account_form);
		final Bundle b = getIntent().getExtras();
		// Without isreply, cite stays empty, which selects the plain title and sends no quoted
		// nickname.
		final String cite = b.getBoolean("isreply") ? b.getString("replynickname") : "";
		setDialogTitle(cite.length() > 0 ? "回复 " + cite : "发表评论");
		findViewById(R.id.form_pass).setVisibility(View.GONE);
		content = (EditText) findViewById(R.id.form_name);
		content.setHint("评论至少3个字");
		findViewById(R.id.form_bn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AppDataHelper helper = AppDataHelper.getAppDataHelper(getApplicationContext());
				String c = content.getText().toString().trim();
				// The login test below uses stored data, while the name, rank and head image come
				// from ApplicationUtil's in-memory user; ApplicationUtil.login writes both.
				UserInfoModel u = ((ApplicationUtil) getApplication()).getUserinfo();
				// Login is checked before length; "ab " trims to "ab", length 2, and is rejected.
				if (!helper.getUserdataUtil().getLoginState()) {
					UIHelper.ToastMessage(ReviewDialog.this, "登陆后即可发表评论");
					UIHelper.showLoginDialog(ReviewDialog.this);
				} else if (c.length() < 3) {
					UIHelper.ToastMessage(ReviewDialog.this, "评论至少3个字哦");
				} else {
					// Every literal here is a positional argument of ReviewInfoInsertWithReply, so
					// the order must match its parameter list.
					helper.ReviewInfoInsertWithReply(b.getInt("infoid"), u.getUserID(), u.getUserName(), u.getNickname(),
							u.getUserRank() + "", u.getHeadImage(), b.getString("infourl"), c, 0, 0, cite, "Android",
							"", "", "", "", "", 0, 0, handler);
				}
			}
		});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 31) {
				setResult(RESULT_OK);
				finish();
			} else {
				UIHelper.ToastMessage(ReviewDialog.this, "评论失败");
			}
		}
	};
}
