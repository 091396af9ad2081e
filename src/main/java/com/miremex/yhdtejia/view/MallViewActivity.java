/*
 * Opens the url extra in a WebView added to backbn_baselayout, with JavaScript on, under the title
 * extra.
 */
package com.miremex.yhdtejia.view;

import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.miremex.yhdtejia.R;

public class MallViewActivity extends BackBnBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("title"));
		WebView wv = new WebView(this);
		((LinearLayout) findViewById(R.id.backbn_baselayout)).addView(wv, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		wv.getSettings().setJavaScriptEnabled(true);
		// Setting a plain WebViewClient keeps link navigation inside this WebView instead of
		// passing it to another app.
		wv.setWebViewClient(new WebViewClient());
		wv.loadUrl(getIntent().getStringExtra("url"));
	}
}
