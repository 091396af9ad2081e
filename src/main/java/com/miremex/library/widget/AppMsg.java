/*
 * Shows a padded, centred, white-on-colour TextView over an activity's content and removes it
 * after the style's duration. Every shown view is tracked in a static list, so cancelAll can
 * remove an activity's messages early. The delayed removal still runs later and finds nothing left
 * to do. show() must run on the main thread, because it adds views.
 */
package com.miremex.library.widget;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.miremex.library.DensityUtil;
import com.miremex.yhdtejia.R;

import java.util.ArrayList;
import java.util.List;

/** A coloured message laid over the top of a screen for a while. */
public class AppMsg {
	/**
	 * Duration is in milliseconds; background is a colour resource id passed to
	 * setBackgroundResource.
	 */
	public static class Style {
		public static final Style STYLE_ALERT = new Style(5000, R.color.red);
		public static final Style STYLE_CONFIRM = new Style(3000, R.color.orangecolor);
		public static final Style STYLE_INFO = new Style(3000, R.color.green);
		final int duration, background;

		public Style(int duration, int backgroundColorRes) {
			this.duration = duration;
			this.background = backgroundColorRes;
		}
	}

	private static final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Shared by every activity and touched only from the main thread, by show(), the handler and
	 * cancelAll.
	 */
	private static final List<View> showing = new ArrayList<View>();
	private final Activity activity;
	private final CharSequence text;
	private final Style style;
	/**
	 * Top by default; setLayoutGravity must be called before show() to take effect.
	 */
	private int gravity = Gravity.TOP;

	private AppMsg(Activity activity, CharSequence text, Style style) {
		this.activity = activity;
		this.text = text;
		this.style = style;
	}

	public static AppMsg makeText(Activity activity, CharSequence text, Style style) {
		return new AppMsg(activity, text, style);
	}

	public void setLayoutGravity(int gravity) { this.gravity = gravity; }

	/**
	 * Each call adds a new view without removing earlier ones, so messages shown close together
	 * stack in the same spot.
	 */
	public void show() {
		final TextView v = new TextView(activity);
		int pad = DensityUtil.dip2px(activity, 10);
		v.setPadding(pad, pad, pad, pad);
		v.setGravity(Gravity.CENTER);
		v.setTextSize(16);
		v.setTextColor(Color.WHITE);
		v.setBackgroundResource(style.background);
		v.setText(text);
		// addContentView puts the view in the content FrameLayout, which is why
		// FrameLayout.LayoutParams, with its gravity, is used.
		activity.addContentView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
		showing.add(v);
		// Always scheduled, even if cancelAll removes the view first; remove() then finds no
		// parent and does nothing harmful.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				remove(v);
			}
		}, style.duration);
	}

	private static void remove(View v) {
		showing.remove(v);
		// Skipping views without a parent lets remove run twice for the same view.
		if (v.getParent() != null)
			((ViewGroup) v.getParent()).removeView(v);
	}

	public static void cancelAll(Activity activity) {
		// Iterates over a copy because remove changes showing during the loop. Only views whose
		// context is this activity are removed.
		for (View v : new ArrayList<View>(showing))
			if (v.getContext() == activity)
				remove(v);
	}
}
