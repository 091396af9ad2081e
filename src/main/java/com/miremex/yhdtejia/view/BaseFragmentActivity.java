/*
 * Sets up the main screen on a sliding-menu fragment activity. Its title bar has a left button
 * that toggles the menu, a right button that opens UserCenterActivity, and a title whose clicks go
 * to the ClickTitle hook. Every touch is fed to a gesture detector, which turns swipes into the
 * flingRight, ScrollUpHide and ScrollDownShow hooks. These only log here, so subclasses override
 * them. The vertical hooks are skipped while either sliding menu is open.
 */
package com.miremex.yhdtejia.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.miremex.library.DebugUtil;
import com.miremex.yhdtejia.R;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public class BaseFragmentActivity extends SlidingFragmentActivity implements
		OnTouchListener {
	private TextView title;// 标题
	private ImageView leftbn;// 左边按钮
	private ImageView rightbn, center_rightbn;// 右边按钮
	private GestureDetector gd;
	private final String TAG = "BaseFragmentActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_mainactivity);
		// Clears the window background so only the layout's own drawing is shown.
		this.getWindow().setBackgroundDrawable(null);
		gd = new GestureDetector(this, new GestureDetectorListener());
		title = (TextView) findViewById(R.id.title_common);
		leftbn = (ImageView) findViewById(R.id.title_leftBtn);
		// No click listener is set on this button here; subclasses reach it through
		// getCenterRightBn.
		center_rightbn = (ImageView) findViewById(R.id.title_center_rightBtn);
		leftbn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// toggle() closes the menu if it is open and opens it otherwise.
				getSlidingMenu().toggle();
			}
		});

		rightbn = (ImageView) findViewById(R.id.title_rightBtn);
		rightbn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(BaseFragmentActivity.this,
						UserCenterActivity.class));
			}
		});
		title.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ClickTitle();
			}
		});
	}

	/**
	 * Empty hook run on title clicks; subclasses override it.
	 */
	public void ClickTitle() {

	}

	/**
	 * Called on a leftward fling; here it only logs.
	 */
	public void flingRight() {
		DebugUtil.i(TAG, "flingRight");
	}

	public void ScrollUpHide() {
		DebugUtil.i(TAG, "ScrollUp");
	}

	public void ScrollDownShow() {
		DebugUtil.i(TAG, "ScrollDown");
	}

	public void setTitle(String value) {
		title.setText(value);
	}

	public ImageView getLeftBn() {
		return leftbn;
	}

	public ImageView getRightBn() {
		return rightbn;
	}

	public ImageView getCenterRightBn() {
		return center_rightbn;
	}

	public void setLeftBnVisiable(boolean isvisiable) {
		// leftbn is not null-checked, so this and the other visibility setters need onCreate to
		// have run.
		if (isvisiable) {
			leftbn.setVisibility(View.VISIBLE);
		} else {
			leftbn.setVisibility(View.GONE);
		}
	}

	public void setRightBnVisiable(boolean isvisiable) {
		if (isvisiable) {
			rightbn.setVisibility(View.VISIBLE);
		} else {
			rightbn.setVisibility(View.GONE);
		}
	}

	public void setCenterRightBnVisiable(boolean isvisiable) {
		if (isvisiable) {
			center_rightbn.setVisibility(View.VISIBLE);
		} else {
			center_rightbn.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gd.onTouchEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector's return value is ignored and normal dispatch always follows, so children
		// still get the whole event stream.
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
			// Example: x falling from 400 to 250 (150 > 120) at 1500 px/s with under 120 px
			// vertical drift calls flingRight, while the mirror-image rightward swipe does
			// nothing. Any other fling, including a slow horizontal one, falls to the vertical
			// checks.
			if ((e1.getX() - e2.getX() > 120) && Math.abs(velocityX) > 1000
					&& Math.abs(e1.getY() - e2.getY()) < 120) {
				// 向左滑动
				flingRight();
			} else if ((e2.getX() - e1.getX() > 120)
					&& Math.abs(velocityX) > 1000
					&& Math.abs(e1.getY() - e2.getY()) < 120) {
				// 向右滑动
			} else {
				// The thresholds differ by direction: y going from 900 to 500 (400 > 360) calls
				// ScrollUpHide, while going from 500 to 650 (150 > 120) calls ScrollDownShow.
				// Neither check looks at velocity.
				if (e1.getY() - e2.getY() > 360) {
					// 上拉
					if (getSlidingMenu().isMenuShowing()
							|| getSlidingMenu().isSecondaryMenuShowing()) {

					} else {
						ScrollUpHide();
					}

				} else if (e2.getY() - e1.getY() > 120) {
					// 下拉
					if (getSlidingMenu().isMenuShowing()
							|| getSlidingMenu().isSecondaryMenuShowing()) {

					} else {
						ScrollDownShow();
					}

				}
			}
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// The result only matters through onTouch; dispatchTouchEvent discards it.
			return true;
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
