// Stand-in for the SlidingMenu library's SlidingMenu: content, left menu and right menu in one FrameLayout.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	private final FrameLayout content, menu, secondary;
	private int mode;

	public SlidingMenu(Context context) {
		super(context);
		content = add(LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY);
		menu = add(LayoutParams.MATCH_PARENT, Gravity.LEFT);
		secondary = add(LayoutParams.MATCH_PARENT, Gravity.RIGHT);
		showContent();
	}

	private FrameLayout add(int width, int gravity) {
		FrameLayout f = new FrameLayout(getContext());
		addView(f, new LayoutParams(width, LayoutParams.MATCH_PARENT, gravity));
		return f;
	}

	private void put(FrameLayout slot, View v) {
		slot.removeAllViews();
		slot.addView(v);
	}

	private View inflate(int res, FrameLayout slot) {
		return LayoutInflater.from(getContext()).inflate(res, slot, false);
	}

	public FrameLayout getContent() { return content; }
	public void setContent(View v) { put(content, v); }
	public void setMenu(View v) { put(menu, v); }
	public void setMenu(int res) { setMenu(inflate(res, menu)); }
	public void setSecondaryMenu(int res) { put(secondary, inflate(res, secondary)); }

	public void setBehindWidthRes(int res) {
		int w = getResources().getDimensionPixelSize(res);
		menu.getLayoutParams().width = w;
		secondary.getLayoutParams().width = w;
		requestLayout();
	}

	/** 0 left menu, 1 right menu, 2 both. */
	public void setMode(int mode) { this.mode = mode; }
	/**
	 * These do nothing in this stub. In the library they set the touch mode, shadow, behind offset
	 * and fade of the sliding view.
	 */
	public void setTouchModeAbove(int mode) {}
	public void setShadowWidthRes(int res) {}
	public void setShadowDrawable(int res) {}
	public void setBehindOffsetRes(int res) {}
	public void setFadeDegree(float degree) {}
	public void setFadeEnabled(boolean enabled) {}

	public boolean isMenuShowing() { return menu.getVisibility() == VISIBLE; }
	public boolean isSecondaryMenuShowing() { return secondary.getVisibility() == VISIBLE; }

	private void show(View shown) {
		menu.setVisibility(shown == menu ? VISIBLE : GONE);
		secondary.setVisibility(shown == secondary ? VISIBLE : GONE);
	}

	/**
	 * Switches visibility at once with no slide, unlike the library, which scrolls the content
	 * aside to reveal the menu.
	 */
	public void showMenu() { show(mode == 1 ? secondary : menu); }
	public void showContent() { show(content); }

	public void toggle() {
		if (isMenuShowing() || isSecondaryMenuShowing())
			showContent();
		else
			showMenu();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// a touch on the content beside an open menu closes the menu
		View m = isMenuShowing() ? menu : isSecondaryMenuShowing() ? secondary : null;
		if (m != null && e.getAction() == MotionEvent.ACTION_DOWN && (e.getX() < m.getLeft() || e.getX() > m.getRight())) {
			showContent();
			return true;
		}
		return super.onInterceptTouchEvent(e);
	}
}
