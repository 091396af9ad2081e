/*
 * Adds the detail fields to a list entry; because it extends InfoListModel, one parse fills both
 * the list fields and these.
 */
package com.miremex.library.model;

public class InfoDetailModel extends InfoListModel {
	public String InfoContent = "", Nickname = "", EditorName = "";
	public int IsGood, IsBad;

	public String getInfoContent() { return InfoContent; }
	public String getNickname() { return Nickname; }
	public String getEditorName() { return EditorName; }
	public int getIsGood() { return IsGood; }
	public int getIsBad() { return IsBad; }
}
