/*
 * Lists the user's own reviews through the message screen's flow. Each row shows the review text
 * over the deal title and review time, and a click opens that deal's detail screen.
 */
package com.miremex.yhdtejia.view;

import android.os.Handler;

import com.miremex.library.model.ReviewModel;
import com.miremex.yhdtejia.util.UIHelper;

public class UserReviewActivity extends UserMessageActivity {

	@Override
	protected String title() {
		return "我的评论";
	}

	@Override
	protected void load(String userid, Handler h) {
		helper.getUserReviewList(userid, h);
	}

	@Override
	protected String[] row(Object o) {
		ReviewModel r = (ReviewModel) o;
		return new String[] { r.getReviewContent(), r.getInfoTitle() + "  " + r.getReviewTime() };
	}

	@Override
	protected void open(Object o) {
		ReviewModel r = (ReviewModel) o;
		// Appending "" turns the numeric info ID into a string for UIHelper.
		UIHelper.showDetailActivity(this, "优惠详情", r.getInfoTitle(), r.getInfoID() + "");
	}
}
