/*
 * Callback that receives a redirect url and an info title when a web view button is clicked.
 */
package com.miremex.yhdtejia.util;

public interface OnWebViewButtonListener {
	void onButtonClick(String redirectUrl, String infotitle);
}
