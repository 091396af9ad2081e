/*
 * A RecommendFragment variant that lists the coupons of one MallUrl. It swaps the list requests
 * for the coupon ones and maps QuanModel into the shared row layout. A tap opens the coupon
 * detail. Paging state and the success and completion callbacks stay inherited.
 */
package com.miremex.yhdtejia.view;

import android.view.View;
import android.widget.AdapterView;

import com.miremex.library.model.QuanModel;
import com.miremex.yhdtejia.util.UIHelper;

public class QuanFragment extends RecommendFragment {
	@Override
	public void Refresh() {
		index = 1;
		loading = true;
		appDataHelper.getRefreshQuanList(MallUrl, index, pagesize, this);
	}

	@Override
	public void LoadMore() {
		loading = true;
		// Asks for page index + 1; index moves only in the inherited LoadMoreSuccess.
		appDataHelper.getLoadMoreQuanList(MallUrl, index + 1, pagesize, this);
	}

	@Override
	protected void bindRow(View v, Object o) {
		QuanModel q = (QuanModel) o;
		// The valid-until date goes in the price slot of the shared row.
		row(v, q.getTitle(), "有效期至 " + q.getEndDate(), q.getMallName(), q.getMainImage());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UIHelper.showQuanDetailActivity(getActivity(), ((QuanModel) rows.get(position)).getGiftID());
	}
}
