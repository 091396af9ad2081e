/*
 * Replaces the height spec given by the parent with a very large AT_MOST limit.
 */
package com.miremex.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A ListView inside a ScrollView: as tall as all its rows. */
public class MyScrollListView extends ListView {
	public MyScrollListView(Context context, AttributeSet attrs) { super(context, attrs); }

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		// The ListView then measures every row, so nothing is left to scroll inside it. The value
		// is shifted right by 2 because the top two bits of a MeasureSpec hold the mode.
		super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
