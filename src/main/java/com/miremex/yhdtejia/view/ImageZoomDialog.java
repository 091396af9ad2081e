/*
 * Fills the activity with a single ImageView, loads the img_url extra into it through the shared
 * ImageLoader, and closes when the image is tapped. It relies on ApplicationUtil.onCreate having
 * initialised that ImageLoader.
 */
package com.miremex.yhdtejia.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageZoomDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView iv = new ImageView(this);
		setContentView(iv);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("img_url"), iv);
	}
}
