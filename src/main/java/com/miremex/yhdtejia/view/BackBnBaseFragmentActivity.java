/*
 * Gives the same title bar and content container as the plain-activity variant, but on a support
 * FragmentActivity so subclasses can host fragments. The back image finishes the screen and the
 * right button calls the clickRightbn hook. There is no gesture detection here: flingleft is empty
 * and nothing in this class calls it. Views are looked up in onCreate, so the setters depend on it
 * having run.
 */
package com.miremex.yhdtejia.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miremex.library.widget.MarqueTextView;
import com.miremex.yhdtejia.R;

public class BackBnBaseFragmentActivity extends FragmentActivity {

	private View contentView;
	private LinearLayout ly_content;
	private ImageView backbn;
	private CheckBox check_box;
	private MarqueTextView title;
	private Button rightbn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the same layout resource as the plain-activity variant, so the same view ids are
		// looked up.
		setContentView(R.layout.main_backbnbaseactivity);

		ly_content = (LinearLayout) findViewById(R.id.backbn_baselayout);
		title = (MarqueTextView) findViewById(R.id.title_backbase);
		backbn = (ImageView) findViewById(R.id.back_bn);
		check_box = (CheckBox) findViewById(R.id.check_box);
		rightbn = (Button) findViewById(R.id.right_button_bar_setting);
		backbn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rightbn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clickRightbn();
			}
		});
	}

	/**
	 * Empty hook run on each right-button click; subclasses override it.
	 */
	public void clickRightbn() {

	}

	public void setRightBnText(String text) {
		if (rightbn != null) {
			// Setting text also makes the button visible, since the visibility is forced on each
			// call.
			rightbn.setVisibility(View.VISIBLE);
			rightbn.setText(text);
		}
	}

	public void setRightBnText(int resid) {
		if (rightbn != null) {
			rightbn.setVisibility(View.VISIBLE);
			rightbn.setText(resid);
		}
	}

	public void setContentLayout(int resId) {
		// With a null parent the root's XML layout attributes are lost, so match-parent params are
		// applied before the view is added. Repeated calls add more views.
		contentView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(resId, null);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		contentView.setLayoutParams(layoutParams);
		if (ly_content != null)
			ly_content.addView(contentView);
	}

	public void setTitle(String titlename) {
		// title is not null-checked; this throws if called before onCreate.
		title.setText(titlename);
	}

	public void setCheckboxVisiable(boolean isvisiable) {
		if (check_box != null) {
			if (isvisiable) {
				check_box.setVisibility(View.VISIBLE);
			} else {
				check_box.setVisibility(View.GONE);
			}
		}
	}

	public void flingleft() {
	}

	public CheckBox getCheckbox() {
		return check_box;
	}

	public void setCheckboxtext(String text) {
		// check_box is not null-checked, so this must run after onCreate.
		check_box.setText(text);
	}
}
