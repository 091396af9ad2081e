/*
 * Binds ReviewModel entries to item_review rows and reuses the row view the ListView passes in
 * when there is one. Each row shows the head image through the shared BitmapUtils, then the
 * nickname, time and content. It then rebuilds the quoted floor as numbered lines. The list is
 * stored, not copied, so changes the caller makes appear after notifyDataSetChanged.
 */
package com.miremex.yhdtejia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.miremex.library.model.ReviewModel;
import com.miremex.yhdtejia.R;

import java.util.ArrayList;

public class ReviewListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ReviewModel> list;
	private BitmapUtils bitmapUtils;

	public ReviewListAdapter(Context context, ArrayList<ReviewModel> list, BitmapUtils bitmapUtils) {
		this.context = context;
		this.list = list;
		this.bitmapUtils = bitmapUtils;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		if (v == null)
			v = LayoutInflater.from(context).inflate(R.layout.item_review, parent, false);
		ReviewModel m = list.get(position);
		bitmapUtils.display((ImageView) v.findViewById(R.id.review_head_iv), m.getHeadImage());
		((TextView) v.findViewById(R.id.review_nickname_tv)).setText(m.getNickName());
		((TextView) v.findViewById(R.id.review_time_tv)).setText(m.getReviewTime());
		((TextView) v.findViewById(R.id.review_content_tv)).setText(m.getReviewContent());
		// the quoted floor: nicknames joined with ",", contents with "||miremex||"
		String[] names = m.getFloorNickname().split(","), contents = m.getFloorReviewContent().split("\\|\\|miremex\\|\\|");
		StringBuilder sb = new StringBuilder();
		// Names and contents are paired by index and the loop stops at the shorter array, so an
		// unmatched trailing entry is dropped; names "a,b" with one content gives only "1楼 a："
		// plus that content.
		for (int i = 0; i < contents.length && i < names.length; i++)
			sb.append(i + 1).append("楼 ").append(names[i]).append("：").append(contents[i]).append('\n');
		TextView floor = (TextView) v.findViewById(R.id.review_floor_tv);
		// trim drops the newline left after the last floor line.
		floor.setText(sb.toString().trim());
		// An empty floor string still splits into one empty element on each side, so the loop
		// builds a line like "1楼 ："; hiding the view in that case keeps it from showing.
		floor.setVisibility(m.getFloorReviewContent().equals("") ? View.GONE : View.VISIBLE);
		return v;
	}
}
