/*
 * A RecommendFragment that starts on channel 2 instead of 0; loading and rows are inherited
 * unchanged.
 */
package com.miremex.yhdtejia.view;

public class DiscoverFragment extends RecommendFragment {
	public DiscoverFragment() {
		setChanelID(2);
	}
}
