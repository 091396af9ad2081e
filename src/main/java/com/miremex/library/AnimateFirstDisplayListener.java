/*
 * Makes images fade in once per image URI for the whole process, by remembering each URI after its
 * first successful load.
 */
package com.miremex.library;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Fades an image in the first time its URI is shown. */
public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
	/**
	 * Static, so every listener instance shares one record; the synchronized wrapper lets loads
	 * that finish on different threads update it.
	 */
	static final Set<String> displayed = Collections.synchronizedSet(new HashSet<String>());

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// add returns false for a URI already recorded, so only the first display animates. A null
		// bitmap is not recorded, so a later successful load of that URI still fades in.
		if (loadedImage != null && displayed.add(imageUri))
			FadeInBitmapDisplayer.animate(view, 500);
	}
}
