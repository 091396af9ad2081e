// Stand-in for the SlidingMenu library's SlidingFragmentActivity: the window content is a SlidingMenu.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {
	private SlidingMenu menu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		menu = new SlidingMenu(this);
		super.setContentView(menu);
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(getLayoutInflater().inflate(layoutResID, menu.getContent(), false));
	}

	@Override
	public void setContentView(View v) { menu.setContent(v); }

	/**
	 * This stub never checks that a behind view was set. The library throws in onPostCreate when
	 * it is missing.
	 */
	public void setBehindContentView(int layoutResID) { menu.setMenu(layoutResID); }
	public SlidingMenu getSlidingMenu() { return menu; }
	public void showMenu() { menu.showMenu(); }
	public void showContent() { menu.showContent(); }

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && (menu.isMenuShowing() || menu.isSecondaryMenuShowing())) {
			showContent();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
