// Stand-in for xUtils' BitmapUtils: hands the loading on to Universal Image Loader.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BitmapUtils {
	private int loadingImage, failedImage;
	private Bitmap.Config config = Bitmap.Config.ARGB_8888;

	public BitmapUtils(Context context) {}

	public void configDefaultLoadingImage(int res) { loadingImage = res; }
	public void configDefaultLoadFailedImage(int res) { failedImage = res; }
	public void configDefaultBitmapConfig(Bitmap.Config config) { this.config = config; }
	public void clearCache() { ImageLoader.getInstance().clearMemoryCache(); }
	public void clearDiskCache() { ImageLoader.getInstance().clearDiskCache(); }

	/**
	 * Loads go through Universal Image Loader's singleton, which must be initialized first, unlike
	 * xUtils' own BitmapUtils.
	 */
	public void display(ImageView view, String uri) {
		ImageLoader.getInstance().displayImage(uri, view, new DisplayImageOptions.Builder().showImageOnLoading(loadingImage)
				.showImageOnFail(failedImage).showImageForEmptyUri(failedImage).bitmapConfig(config)
				.cacheInMemory(true).cacheOnDisk(true).build());
	}
}
