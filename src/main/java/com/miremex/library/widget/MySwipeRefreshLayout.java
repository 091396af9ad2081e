/*
 * A SwipeRefreshLayout subclass that only adds the constructor needed to inflate it from XML.
 */
package com.miremex.library.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class MySwipeRefreshLayout extends SwipeRefreshLayout {
	public MySwipeRefreshLayout(Context context, AttributeSet attrs) { super(context, attrs); }
}
