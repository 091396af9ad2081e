/*
 * Callbacks for a list screen. AppDataHelper.view calls a Success, NoData or Timeout callback and
 * then the matching Complete callback, on the main thread.
 */
package com.miremex.library.Interface;

public interface InfoListViewInterface {
	void initViewID();
	void initData();
	void setListener();
	void LoadMore();
	void LoadMoreComplete();
	void LoadMoreSuccess(Object object);
	void LoadMoreTimeout();
	void LoadMoreNoData();
	void Refresh();
	void RefreshComplete();
	void RefreshSuccess(Object object);
	void RefreshTimeout();
	void RefreshNoData();
	void RefreshQuan();
	void LoadMoreQuan();
}
