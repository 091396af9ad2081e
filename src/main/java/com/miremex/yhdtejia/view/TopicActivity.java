/*
 * A CommonListActivity for one topic: the title comes from the Topic extra and the list fragment
 * takes its filter and query fields from the extras. infoType 2 maps to the discover channel; any
 * other value uses channel 0.
 */
package com.miremex.yhdtejia.view;

import android.os.Bundle;

public class TopicActivity extends CommonListActivity {

	@Override
	BaseFragment makeList(Bundle b) {
		setTitle(b.getString("Topic"));
		int infoType = b.getInt("infoType");
		BaseFragment f = list(infoType == 2 ? 2 : 0, b.getString("menuUrl"), b.getInt("menuType"));
		// Set after list() so these override the fragment's defaults before onActivityCreated
		// starts the first load.
		f.infoType = infoType;
		f.istop = b.getInt("isTop");
		f.homeshow = b.getInt("homeShow");
		f.infonation = b.getString("infoNation");
		return f;
	}
}
