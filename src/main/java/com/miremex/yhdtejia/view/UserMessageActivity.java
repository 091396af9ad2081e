/*
 * Shows the user's messages as a two-line list, and serves as the base that the coupon and review
 * lists override through title, load, row and open. onCreate hooks item clicks and calls load with
 * the user's ID and the shared handler. The reply arrives on that handler, which keeps the raw
 * list in items and builds one row per item through row. A click then hands the matching raw item
 * to open.
 */
package com.miremex.yhdtejia.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.miremex.library.AppDataHelper;
import com.miremex.library.model.MessageModel;
import com.miremex.yhdtejia.R;
import com.miremex.yhdtejia.util.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// The user's messages; UserQuanActivity and UserReviewActivity show their lists the same way.
public class UserMessageActivity extends BackBnBaseActivity implements OnItemClickListener {

	/**
	 * Protected so that the subclasses' load can use it; it is set in onCreate just before load
	 * runs.
	 */
	protected AppDataHelper helper;
	/**
	 * Null until the first reply; its order matches the adapter rows, which is what lets
	 * onItemClick index it by position.
	 */
	private List<?> items;
	private ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.list);
		setTitle(title());
		// No refresh listener is set on this screen, so pulling is disabled.
		findViewById(R.id.swipe_list).setEnabled(false);
		list = (ListView) findViewById(R.id.list);
		list.setOnItemClickListener(this);
		helper = AppDataHelper.getAppDataHelper(getApplicationContext());
		load(helper.getUserdataUtil().getUserID(), handler);
	}

	protected String title() {
		return "我的消息";
	}

	// The server marks the messages read as it lists them, so the main screen's badge clears.
	protected void load(String userid, Handler h) {
		helper.getUserMessageList(userid, h);
		// Only this load resets the stored count; the coupon and review overrides leave it as it
		// is.
		helper.getUserdataUtil().setMessageCount(new MessageModel());
	}

	/**
	 * The handler reads index 0 and index 1, so every override must return at least two strings.
	 */
	protected String[] row(Object o) {
		MessageModel m = (MessageModel) o;
		return new String[] { m.getTitle(), m.getContent() + "  " + m.getMessageTime() };
	}

	/**
	 * Message rows do nothing when clicked.
	 */
	protected void open(Object o) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		open(items.get(position));
	}

	/**
	 * Field initializers run before onCreate, so this handler already exists when onCreate passes
	 * it to load.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any code other than 44 only toasts, with a separate text for 45, and the list keeps
			// its earlier adapter.
			if (msg.what != 44) {
				UIHelper.ToastMessage(UserMessageActivity.this, msg.what == 45 ? "暂无内容" : "网络不给力");
				return;
			}
			items = (List<?>) msg.obj;
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (Object o : items) {
				String[] r = row(o);
				Map<String, String> m = new HashMap<String, String>();
				m.put("1", r[0]);
				m.put("2", r[1]);
				rows.add(m);
			}
			// Keys "1" and "2" feed text1 and text2, and each reply replaces the adapter as a
			// whole.
			list.setAdapter(new SimpleAdapter(UserMessageActivity.this, rows, android.R.layout.simple_list_item_2,
					new String[] { "1", "2" }, new int[] { android.R.id.text1, android.R.id.text2 }));
		}
	};
}
