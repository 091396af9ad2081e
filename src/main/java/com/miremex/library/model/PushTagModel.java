/*
 * A push menu entry with a name, URL, default flag and type.
 */
package com.miremex.library.model;

public class PushTagModel {
	public String MenuName = "", MenuUrl = "";
	public int IsDefault, MenuType;

	public String getMenuUrl() { return MenuUrl; }
	public int getIsDefault() { return IsDefault; }
	public String getMenuName() { return MenuName; }
	public int getMenuType() { return MenuType; }
}
