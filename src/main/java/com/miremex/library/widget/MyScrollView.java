/*
 * Passes the ScrollView's scroll changes to one optional listener and reports whether it is at the
 * top.
 */
package com.miremex.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
	public interface OnScrollChangedListener {
		void onScrollChanged(int x, int y, int oldx, int oldy);
	}

	private OnScrollChangedListener listener;

	public MyScrollView(Context context, AttributeSet attrs) { super(context, attrs); }

	/**
	 * A new listener replaces the old one; null stops the callbacks.
	 */
	public void setOnScrollListener(OnScrollChangedListener l) { listener = l; }

	/**
	 * True only at scroll position 0.
	 */
	public boolean isAtTop() { return getScrollY() == 0; }

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		// super runs first, so the ScrollView's own handling is done before the listener sees the
		// new offsets.
		super.onScrollChanged(x, y, oldx, oldy);
		if (listener != null)
			listener.onScrollChanged(x, y, oldx, oldy);
	}
}
