/*
 * Hosts one list fragment in links_frame, built from the launching intent's extras. makeList
 * chooses the title and fragment for a channel. Subclasses override it to host other lists and can
 * still build their fragment through list.
 */
package com.miremex.yhdtejia.view;

import android.os.Bundle;

import com.miremex.yhdtejia.R;

public class CommonListActivity extends BackBnBaseFragmentActivity {

	private static final String[] TITLES = { "优惠", "海淘", "发现" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.links_frame);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.links_frame, makeList(getIntent().getExtras())).commit();
	}

	BaseFragment makeList(Bundle b) {
		int chanel = b.getInt("ChanelID");
		// ChanelID indexes TITLES directly, so it must be 0, 1 or 2; an absent extra reads as 0.
		setTitle(TITLES[chanel]);
		return list(chanel, b.getString("MenuUrl"), b.getInt("MenuType"));
	}

	RecommendFragment list(int chanel, String url, int type) {
		// Channel 2 gets a DiscoverFragment and every other channel a plain RecommendFragment; the
		// channel is then set explicitly because each constructor presets its own.
		RecommendFragment f = chanel == 2 ? new DiscoverFragment() : new RecommendFragment();
		f.setChanelID(chanel);
		f.setFilter(url, type);
		return f;
	}
}
