/*
 * A coupon as parsed from the quan replies. Fields start as "" and keep that value when a reply
 * omits them.
 */
package com.miremex.library.model;

public class QuanModel {
	public String GiftID = "", Title = "", MallName = "", MallUrl = "", Description = "", EndDate = "", Code = "",
			MainImage = "";

	public String getGiftID() { return GiftID; }
	public String getTitle() { return Title; }
	public String getMallName() { return MallName; }
	public String getDescription() { return Description; }
	public String getEndDate() { return EndDate; }
	public String getCode() { return Code; }
	public String getMainImage() { return MainImage; }
}
