/*
 * Lists the user's taken coupons through the message screen's flow. Each row shows the title, then
 * the mall name and the coupon code, and a click opens that coupon's detail screen by its gift ID.
 */
package com.miremex.yhdtejia.view;

import android.os.Handler;

import com.miremex.library.model.QuanModel;
import com.miremex.yhdtejia.util.UIHelper;

public class UserQuanActivity extends UserMessageActivity {

	@Override
	protected String title() {
		return "我的优惠券";
	}

	@Override
	protected void load(String userid, Handler h) {
		// No message-count reset here, unlike the base load.
		helper.getUserQuanList(userid, h);
	}

	@Override
	protected String[] row(Object o) {
		QuanModel q = (QuanModel) o;
		return new String[] { q.getTitle(), q.getMallName() + "  券码: " + q.getCode() };
	}

	@Override
	protected void open(Object o) {
		UIHelper.showQuanDetailActivity(this, ((QuanModel) o).getGiftID());
	}
}
