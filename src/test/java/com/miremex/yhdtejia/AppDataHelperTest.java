package com.miremex.yhdtejia;

import static org.junit.Assert.assertEquals;

import com.miremex.library.AppDataHelper;
import com.miremex.library.model.InfoListModel;
import com.miremex.yhdtejia.view.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppDataHelperTest {
	String got;

	/** A list call answers a page of the filtered deals, or no data past the end, then completes. */
	@Test
	public void listPagesAndFilters() {
		TestSupport.startServer();
		BaseFragment v = new BaseFragment() {
			public void LoadMoreSuccess(Object o) {
				got = "";
				for (InfoListModel m : (List<InfoListModel>) o)
					got += m.getInfoID() + m.MallUrl + ",";
			}
			public void LoadMoreNoData() { got = "none"; }
			public void LoadMoreComplete() { got += ";"; }
		};
		String[] cases = { "2,,,21tmall,22jd,23amazon,24tmall,;", "3,,,none;", "1,shuma,jd,1jd,2jd,19jd,;" };
		for (String c : cases) {
			String[] a = c.split(",", 4);
			got = null;
			AppDataHelper.getAppDataHelper(RuntimeEnvironment.getApplication())
					.getLoadMoreInfoList(0, "0", 1, 1, a[1], "", a[2], "", Integer.parseInt(a[0]), 20, v);
			TestSupport.await(() -> got != null && got.endsWith(";"));
			assertEquals(a[3], got);
		}
	}
}
