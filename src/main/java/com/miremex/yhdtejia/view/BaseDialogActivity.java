/*
 * Shows a dialog-styled activity with a title, a close image that finishes it, and an empty
 * container that subclasses fill through setContentLayout. Of the dialog interface methods, only
 * setDialogTitle acts here; the button methods are empty, so subclasses give them behaviour.
 * onCreate looks up the views before anything else can use them.
 */
package com.miremex.yhdtejia.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miremex.library.Interface.BaseDialogInterface;
import com.miremex.yhdtejia.R;

/**
 * the dialog Activity that extends from Activity
 * 
 * 基本的DialogActivity ，封装了ImageView 控件，其余为内置空布局
 * 
 */
public class BaseDialogActivity extends Activity implements
		BaseDialogInterface {

	private TextView title_tv;
	private ImageView close_iv;
	private View contentView;
	private LinearLayout contentview_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.main_basedialog);

		// Views are looked up before setListener so that any listeners it attaches have views to
		// bind to.
		initViewID();

		setListener();
	}

	/** 初始化控件ID **/
	private void initViewID() {
		title_tv = (TextView) findViewById(R.id.title_basedialog);
		contentview_layout = (LinearLayout) findViewById(R.id.contentView_basedialog);
		close_iv = (ImageView) findViewById(R.id.close_iv_basedialog);

		// Tapping the close image ends the activity with no result set.
		close_iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * @param resId
	 *            the layout resource id
	 */
	public void setContentLayout(int resId) {
		// The null parent drops the root's layout attributes, so match-parent params are set
		// explicitly. Each call appends another view to the container.
		contentView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(resId, null);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		contentView.setLayoutParams(layoutParams);
		// If the container id is missing, the inflated view is silently not shown.
		if (contentview_layout != null)
			contentview_layout.addView(contentView);
	}

	/** 设置监听器 **/
	private void setListener() {
	}

	@Override
	public void setDialogTitle(String title) {
		// title_tv is used without a null check, so this needs onCreate to have run.
		title_tv.setText(title);
	}

	@Override
	public void ClickLeftButton(View view) {
	}

	@Override
	public void ClickRightButton(View view) {
	}

	@Override
	public void setLeftButtonTitle(String title) {
	}

	@Override
	public void setRightButtonTitle(String title) {
	}

	@Override
	public void hideButton() {
	}

}
