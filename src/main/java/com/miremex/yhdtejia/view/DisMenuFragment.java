/*
 * RecMenuFragment preset to the discover title, channel 2 and the menu JSON in dismenu_data.
 */
package com.miremex.yhdtejia.view;

import com.miremex.yhdtejia.R;

public class DisMenuFragment extends RecMenuFragment {
	public DisMenuFragment() {
		title = "发现频道";
		chanel = 2;
		data = R.string.dismenu_data;
	}
}
