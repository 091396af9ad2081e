/*
 * Callbacks and setters for a dialog that has a title and optional left and right buttons.
 */
package com.miremex.library.Interface;

import android.view.View;

public interface BaseDialogInterface {
	void setDialogTitle(String title);
	void ClickLeftButton(View view);
	void ClickRightButton(View view);
	void setLeftButtonTitle(String title);
	void setRightButtonTitle(String title);
	void hideButton();
}
