/*
 * A CommonListActivity that hosts a QuanFragment filtered by the MallUrl extra instead of a
 * channel list.
 */
package com.miremex.yhdtejia.view;

import android.os.Bundle;

public class QuanListActivity extends CommonListActivity {

	@Override
	BaseFragment makeList(Bundle b) {
		setTitle("优惠券");
		QuanFragment f = new QuanFragment();
		f.MallUrl = b.getString("MallUrl");
		return f;
	}
}
