/*
 * Channel menu: parses a JSON array of PushTagModel from a string resource, lists the menu names,
 * and on a tap asks MainActivity to switch content to that menu's url and type. Subclasses set
 * title, chanel and data in their constructor, before onActivityCreated reads data.
 */
package com.miremex.yhdtejia.view;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.miremex.library.model.PushTagModel;
import com.miremex.yhdtejia.R;

import java.util.ArrayList;
import java.util.List;

public class RecMenuFragment extends ListFragment {
	protected String title = "推荐频道";
	/**
	 * data is the string resource ID holding the JSON, and chanel is the channel passed to
	 * switchContent.
	 */
	protected int chanel = 0, data = R.string.recmenu_data;
	private List<PushTagModel> menus;

	public String getMainTitle() {
		return title;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		menus = JSON.parseArray(getString(data), PushTagModel.class);
		List<String> names = new ArrayList<String>();
		for (PushTagModel m : menus)
			names.add(m.getMenuName());
		setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		PushTagModel m = menus.get(position);
		// title becomes the tapped name, so getMainTitle reports the current selection afterwards;
		// the cast below requires the host activity to be MainActivity.
		title = m.getMenuName();
		((MainActivity) getActivity()).switchContent(chanel, m.getMenuUrl(), m.getMenuType());
	}
}
