/*
 * Holds the shared list and paging state that info-list fragments use. onActivityCreated links the
 * fragment to its MainActivity host, the host's config and the app data helper. setChanelID turns
 * a channel index into query fields. The list-view interface callbacks are empty, so subclasses
 * override the ones they need.
 */
package com.miremex.yhdtejia.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.miremex.library.AppDataHelper;
import com.miremex.library.ConfigUtil;
import com.miremex.library.Interface.InfoListViewInterface;
import com.miremex.library.model.InfoListModel;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class BaseFragment extends Fragment implements InfoListViewInterface{
	public ArrayList<InfoListModel> infolist;
	public ArrayList<InfoListModel> tempinfolist;
	/**
	 * Stays null when the host is not a MainActivity, and so does config.
	 */
	public MainActivity main;
	public int infoType = 2;
	public String infonation = "0";
	public int homeshow = 0;
	public int istop=1;
	public String CatUrl="",BrightUrl="",MallUrl="",TagUrl="";
	/**
	 * Paging fields start at page 1 with 20 items per page.
	 */
	public int index=1,pagesize=20;
	public ConfigUtil config;
	public AppDataHelper appDataHelper;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (this.getActivity() instanceof MainActivity) {
			main = (MainActivity) this.getActivity();
			config=main.getConfigUtil();
		}
		// Fetched whatever the host type, using the host activity as its context.
		appDataHelper=AppDataHelper.getAppDataHelper(getActivity());
	}
	public BitmapUtils getBitmapUtils(){
		// Goes through main, so it throws when the host was not a MainActivity or before
		// onActivityCreated.
		return main.getBitmapUtils();
	}
	/**
	 * Example: ID 0 gives infoType 0 and homeshow 1, ID 1 gives 5 and 0, ID 2 gives 2 and 0. Any
	 * other ID keeps the previous infoType and homeshow, but still resets infonation to "0" and
	 * istop to 1.
	 */
	public void setChanelID(int ID) {
		infonation = "0";
		istop = 1;
		switch (ID) {
		case 0:
			infoType = 0;
			homeshow = 1;
			break;
		case 1:
			infoType = 5;
			homeshow = 0;
			break;
		case 2:
			infoType = 2;
			homeshow = 0;
			break;
		}
	}
	@Override
	public void initViewID() {
		
	}
	@Override
	public void initData() {
		
	}
	@Override
	public void setListener() {
		
	}
	@Override
	public void LoadMore() {
		
	}
	@Override
	public void LoadMoreComplete() {
		
	}
	@Override
	public void LoadMoreSuccess(Object object) {
		
	}
	@Override
	public void LoadMoreTimeout() {
		
	}
	@Override
	public void LoadMoreNoData() {
		
	}
	@Override
	public void Refresh() {
		
	}
	@Override
	public void RefreshComplete() {
		
	}
	@Override
	public void RefreshSuccess(Object object) {
		
	}
	@Override
	public void RefreshTimeout() {
		
	}
	@Override
	public void RefreshNoData() {
		
	}
	@Override
	public void RefreshQuan() {
		
	}
	@Override
	public void LoadMoreQuan() {
		
	}
}
