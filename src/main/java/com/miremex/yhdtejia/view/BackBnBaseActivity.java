/*
 * Wraps each subclass screen in a shared title bar (back image, title text, checkbox and right
 * button) above a container that subclasses fill through setContentLayout. onCreate looks up every
 * view, so the setters must only be called after it has run. Every touch first passes through a
 * gesture detector. A quick rightward swipe ends the activity through flingleft. The right button
 * reports clicks through the clickRightbn hook.
 */
package com.miremex.yhdtejia.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miremex.library.DebugUtil;
import com.miremex.library.widget.MarqueTextView;
import com.miremex.yhdtejia.R;

public class BackBnBaseActivity extends Activity implements OnTouchListener {

	private View contentView;
	private LinearLayout ly_content;
	private ImageView backbn;
	private CheckBox check_box;
	private MarqueTextView title;
	/**
	 * Built in onCreate and fed every event from dispatchTouchEvent, and also from onTouch when
	 * this activity is set as a view's touch listener.
	 */
	private GestureDetector gd;
	private Button rightbn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_backbnbaseactivity);
		gd = new GestureDetector(this, new GestureDetectorListener());
		ly_content = (LinearLayout) findViewById(R.id.backbn_baselayout);
		title = (MarqueTextView) findViewById(R.id.title_backbase);
		backbn = (ImageView) findViewById(R.id.back_bn);
		check_box = (CheckBox) findViewById(R.id.check_box);
		rightbn = (Button) findViewById(R.id.right_button_bar_setting);
		// The back image closes the screen with finish() and sets no result.
		backbn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rightbn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Delegates to a hook so subclasses can react without reaching the private button.
				clickRightbn();
			}
		});

	}
	/**
	 * Empty hook run on each right-button click; subclasses override it to act.
	 */
	public void clickRightbn(){
		
	}
	public void setRightBnText(String text){
		if(rightbn!=null){
			// Each call forces the button visible, so giving it text is also what shows it.
			rightbn.setVisibility(View.VISIBLE);
			rightbn.setText(text);
		}
	}
	public void setRightBnText(int resid){
		if(rightbn!=null){
			rightbn.setVisibility(View.VISIBLE);
			rightbn.setText(resid);
		}
	}
	

	public void setContentLayout(int resId) {
		// Inflating with a null parent drops the root's own layout attributes, so match-parent
		// params are set before adding. Each call appends another view to the container.
		contentView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(resId, null);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		contentView.setLayoutParams(layoutParams);
		// If the container id was not found, the view is inflated but never shown.
		if (ly_content != null)
			ly_content.addView(contentView);
	}

	public void setTitle(String titlename) {
		// Unlike the other setters there is no null check, so calling this before onCreate throws
		// NullPointerException.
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

	/**
	 * Called by the gesture listener on a rightward fling; subclasses can override it to avoid
	 * closing.
	 */
	public void flingleft() {
		finish();
	}

	public CheckBox getCheckbox() {
		return check_box;
	}
	public void setCheckboxtext(String text){
		// Uses check_box without a null check, so it must run after onCreate.
		check_box.setText(text);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gd.onTouchEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector's result is ignored and the event is still dispatched normally, so gestures
		// are observed without taking touches from child views.
		this.gd.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	class GestureDetectorListener implements OnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Example: x going from 100 to 250 (150 > 120) at 1500 px/s with 30 px vertical drift
			// counts as rightward and calls flingleft. The same move from 250 to 100 only logs.
			// Any fling returns true whatever branch runs.
			if ((e1.getX() - e2.getX() > 120) && Math.abs(velocityX) > 1000
					&& Math.abs(e1.getY() - e2.getY()) < 120) {
				// 向左滑动
				DebugUtil.i("gd", "left");
			} else if ((e2.getX() - e1.getX() > 120)
					&& Math.abs(velocityX) > 1000
					&& Math.abs(e1.getY() - e2.getY()) < 120) {
				// 向右滑动
				flingleft();
			}
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

	}

}
