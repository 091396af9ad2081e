/*
 * Builds one equal-width TextView tab per page title of a ViewPager, inside a LinearLayout that
 * fills a horizontal scroller. It registers itself as the pager's page-change listener, and a
 * click on a tab selects its page. On each page change it recolours the tabs, redraws the
 * underline, and forwards the event to an optional outside listener. The indicator paint's colour
 * serves for both the current tab's text and its 3 dp underline.
 */
package com.miremex.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miremex.library.DensityUtil;

/** One tab per page title of a ViewPager, the current one coloured and underlined. */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
	/**
	 * The only child of the scroller; tab i is child i and shows page i.
	 */
	private final LinearLayout tabs;
	private final Paint paint = new Paint();
	private ViewPager pager;
	/**
	 * Gets every page event after this strip has handled it, because the strip takes the pager's
	 * own listener slot.
	 */
	private ViewPager.OnPageChangeListener listener;
	/**
	 * textSize is in sp; current is the selected page index.
	 */
	private int textSize = 14, current;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stretches the tab row to the strip's width, so the weights share out the full width.
		setFillViewport(true);
		// A ViewGroup skips onDraw by default; without this the underline would never be drawn.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		paint.setColor(Color.DKGRAY);
		tabs = new LinearLayout(context);
		addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// Replaces any listener already set on the pager; other code should register through
		// setOnPageChangeListener on this strip instead.
		pager.setOnPageChangeListener(this);
		// Clears the old tabs so the strip can be pointed at a pager again. Titles are read once
		// here, so later adapter changes are not shown until this is called again.
		tabs.removeAllViews();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			final int page = i;
			TextView t = new TextView(getContext());
			t.setText(pager.getAdapter().getPageTitle(i));
			t.setGravity(Gravity.CENTER);
			t.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PagerSlidingTabStrip.this.pager.setCurrentItem(page);
				}
			});
			// A width of 0 with weight 1 gives every tab the same width, for example a quarter
			// each with four pages.
			tabs.addView(t, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
		// Starts from the pager's current page, not page 0.
		current = pager.getCurrentItem();
		update();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener l) { listener = l; }

	public void setIndicatorColorResource(int res) {
		// The colour is looked up from a resource id and then applied through update().
		paint.setColor(getResources().getColor(res));
		update();
	}

	public void setTextSize(int sp) {
		textSize = sp;
		update();
	}

	private void update() {
		for (int i = 0; i < tabs.getChildCount(); i++) {
			TextView t = (TextView) tabs.getChildAt(i);
			t.setTextSize(textSize);
			// The current tab uses the indicator colour; all the others are grey.
			t.setTextColor(i == current ? paint.getColor() : Color.GRAY);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// getChildAt returns null when there are no tabs or current is out of range, and then no
		// underline is drawn.
		View t = tabs.getChildAt(current);
		if (t != null)
			canvas.drawRect(t.getLeft(), getHeight() - DensityUtil.dip2px(getContext(), 3), t.getRight(), getHeight(), paint);
	}

	@Override
	public void onPageSelected(int position) {
		// current must be set before update(), which reads it to pick the highlighted tab.
		current = position;
		update();
		if (listener != null)
			listener.onPageSelected(position);
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		// Only forwarded: the underline jumps on selection and does not follow the scroll offset.
		if (listener != null)
			listener.onPageScrolled(position, offset, offsetPixels);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null)
			listener.onPageScrollStateChanged(state);
	}
}
