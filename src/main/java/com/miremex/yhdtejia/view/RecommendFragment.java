/*
 * A paged pull-to-refresh list of info items, loaded through the AppDataHelper and query fields
 * inherited from BaseFragment. Refresh asks for page 1 and LoadMore for page index + 1. Their
 * success callbacks replace or append rows, and index advances only on a successful load-more.
 * loading blocks a second request until the matching Complete callback. full allows a load at the
 * end of the list. Subclasses override the requests, bindRow and onItemClick to list other models.
 */
package com.miremex.yhdtejia.view;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.miremex.library.model.InfoListModel;
import com.miremex.library.widget.MySwipeRefreshLayout;
import com.miremex.yhdtejia.R;
import com.miremex.yhdtejia.util.UIHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RecommendFragment extends BaseFragment implements OnScrollListener, OnItemClickListener, OnRefreshListener {
	/**
	 * Held by the fragment rather than the view, so when the view is rebuilt, onActivityCreated
	 * keeps the loaded rows instead of fetching again.
	 */
	protected ArrayList<Object> rows = new ArrayList<Object>();
	/**
	 * loading is true from a request until its Complete callback; full is true while the last page
	 * came back with pagesize items or more.
	 */
	protected boolean loading, full;
	private MySwipeRefreshLayout swipe;
	private ListView list;
	private BaseAdapter adapter;

	public RecommendFragment() {
		setChanelID(0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.list, container, false);
		swipe = (MySwipeRefreshLayout) v.findViewById(R.id.swipe_list);
		list = (ListView) v.findViewById(R.id.list);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter reads rows directly, so every change to rows must be followed by
		// notifyDataSetChanged.
		adapter = new BaseAdapter() {
			public int getCount() {
				return rows.size();
			}

			public Object getItem(int position) {
				return rows.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View v, ViewGroup parent) {
				if (v == null)
					v = LayoutInflater.from(getActivity()).inflate(R.layout.item_info, parent, false);
				// bindRow is the hook subclasses override; its cast must match the model type
				// their list requests return.
				bindRow(v, rows.get(position));
				return v;
			}
		};
		list.setAdapter(adapter);
		list.setOnScrollListener(this);
		list.setOnItemClickListener(this);
		swipe.setOnRefreshListener(this);
		// Only an empty list triggers the first load.
		if (rows.isEmpty())
			Refresh();
	}

	protected void bindRow(View v, Object o) {
		InfoListModel m = (InfoListModel) o;
		row(v, m.getInfoTitle(), m.getCommodityPrice(), m.getMallName(), m.getMainImage());
	}

	protected void row(View v, String title, String price, String mall, String image) {
		((TextView) v.findViewById(R.id.item_title)).setText(title);
		((TextView) v.findViewById(R.id.item_price)).setText(price);
		((TextView) v.findViewById(R.id.item_mall)).setText(mall);
		ImageLoader.getInstance().displayImage(image, (ImageView) v.findViewById(R.id.item_image));
	}

	public void setFilter(String url, int type) {
		// Type picks which one of the four filters keeps url and the other three are cleared; an
		// unknown type clears all four. Type 3 sets MallUrl to url and the rest to "".
		CatUrl = type == 1 ? url : "";
		BrightUrl = type == 2 ? url : "";
		MallUrl = type == 3 ? url : "";
		TagUrl = type == 4 ? url : "";
	}

	public void refreshView(String url, int type) {
		setFilter(url, type);
		Refresh();
	}

	@Override
	public void onRefresh() {
		Refresh();
	}

	@Override
	public void Refresh() {
		// index is reset before the request, but rows are cleared only in RefreshSuccess or
		// RefreshNoData, so the old list stays visible until a reply arrives.
		index = 1;
		loading = true;
		appDataHelper.getRefreshInfoList(infoType, infonation, homeshow, istop, CatUrl, BrightUrl, MallUrl, TagUrl, index, pagesize, this);
	}

	@Override
	public void LoadMore() {
		loading = true;
		appDataHelper.getLoadMoreInfoList(infoType, infonation, homeshow, istop, CatUrl, BrightUrl, MallUrl, TagUrl, index + 1, pagesize, this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Loads only when the last row is visible, no request is in flight and the previous page
		// was full.
		if (view.getLastVisiblePosition() == rows.size() - 1 && !loading && full)
			LoadMore();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		InfoListModel m = (InfoListModel) rows.get(position);
		// infoType 5 and 2 get their own detail titles and any other type gets the default; InfoID
		// is concatenated with "" to make a String.
		UIHelper.showDetailActivity(getActivity(), infoType == 5 ? "海淘详情" : infoType == 2 ? "发现详情" : "优惠详情",
				m.getInfoTitle(), m.getInfoID() + "");
	}

	@Override
	public void RefreshSuccess(Object object) {
		// Clearing only on success means a failed refresh keeps the previous rows.
		rows.clear();
		show(object);
	}

	@Override
	public void LoadMoreSuccess(Object object) {
		// Because index grows only here, a timed-out load-more asks for the same page again on the
		// next scroll to the end.
		index++;
		show(object);
	}

	private void show(Object object) {
		List<?> page = (List<?>) object;
		rows.addAll(page);
		// With pagesize 10, a page of 10 keeps full true; a page of 7 sets it false and scrolling
		// to the end stops loading.
		full = page.size() >= pagesize;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void RefreshNoData() {
		rows.clear();
		full = false;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void LoadMoreNoData() {
		// Rows stay as they are; only further load-more at the end stops.
		full = false;
	}

	@Override
	public void RefreshTimeout() {
		// Shows a toast only; rows, index and full are left unchanged.
		UIHelper.ToastMessage(getActivity(), "网络不给力，请稍后再试");
	}

	@Override
	public void LoadMoreTimeout() {
		RefreshTimeout();
	}

	@Override
	public void RefreshComplete() {
		loading = false;
		// Stops the pull spinner along with clearing loading.
		swipe.setRefreshing(false);
	}

	@Override
	public void LoadMoreComplete() {
		// Leaves the spinner alone because LoadMore never starts it.
		loading = false;
	}
}
