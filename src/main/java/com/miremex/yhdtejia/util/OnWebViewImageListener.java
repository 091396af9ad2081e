/*
 * Callback that receives the large-image url when an image in a web view is clicked.
 */
package com.miremex.yhdtejia.util;

public interface OnWebViewImageListener {
	void onImageClick(String bigImageUrl);
}
