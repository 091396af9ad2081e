/*
 * Coupon detail screen for the giftID extra. It requests the details at once. The take button asks
 * AppDataHelper to claim the coupon for the stored user, or opens the login dialog when nobody is
 * logged in. Both requests reply to the same handler, which tells them apart by message code.
 */
package com.miremex.yhdtejia.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.miremex.library.AppDataHelper;
import com.miremex.library.UserDataUtil;
import com.miremex.library.model.QuanModel;
import com.miremex.yhdtejia.R;
import com.miremex.yhdtejia.util.UIHelper;

public class QuanDetailActivity extends BackBnBaseActivity {

	private AppDataHelper appDataHelper;
	private String giftID;
	private TextView info, code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.links_quan);
		setTitle("优惠券详情");
		info = (TextView) findViewById(R.id.quan_info);
		code = (TextView) findViewById(R.id.quan_code);
		giftID = getIntent().getStringExtra("giftID");
		appDataHelper = AppDataHelper.getAppDataHelper(this);
		// handler is an instance field, so it already exists when onCreate passes it here.
		appDataHelper.getQuanDetail(giftID, handler);
		findViewById(R.id.quan_take).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UserDataUtil user = appDataHelper.getUserdataUtil();
				// The login state is read from UserDataUtil on each tap, so a login made through
				// the dialog takes effect on the next tap.
				if (user.getLoginState()) {
					appDataHelper.TakeQuan(giftID, user.getUserID(), handler);
				} else {
					UIHelper.showLoginDialog(QuanDetailActivity.this);
				}
			}
		});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 46 carries the detail QuanModel; its title replaces the screen's placeholder title
			// once loaded.
			case 46:
				QuanModel q = (QuanModel) msg.obj;
				setTitle(q.getTitle());
				info.setText(q.getMallName() + "\n" + q.getDescription() + "\n有效期至 " + q.getEndDate());
				break;
			// 48 carries the claimed QuanModel, whose code is shown.
			case 48:
				code.setText("券码: " + ((QuanModel) msg.obj).getCode());
				break;
			default:
				// 42 shows a generic network toast; every other code shows msg.obj as a String.
				UIHelper.ToastMessage(QuanDetailActivity.this, msg.what == 42 ? "网络不给力" : (String) msg.obj);
			}
		}
	};
}
