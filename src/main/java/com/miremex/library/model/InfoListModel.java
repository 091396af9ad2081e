/*
 * Holds one deal entry as parsed from the infolist reply by field name.
 */
package com.miremex.library.model;

public class InfoListModel {
	/**
	 * The int fields default to 0 when the reply leaves them out. HomeShow, IsTop and several
	 * string fields have no getter and are read as public fields.
	 */
	public int InfoID, InfoType, InfoReview, InfoCollection, HomeShow, IsTop;
	/**
	 * The strings start as "" so fields missing from a reply read as empty.
	 */
	public String InfoTitle = "", CommodityPrice = "", MallName = "", MainImage = "", InfoTime = "", InfoUrl = "",
			InfoNation = "", CatUrl = "", BrightUrl = "", MallUrl = "", TagUrl = "";

	public int getInfoID() { return InfoID; }
	public int getInfoType() { return InfoType; }
	public int getInfoReview() { return InfoReview; }
	public int getInfoCollection() { return InfoCollection; }
	public String getInfoTitle() { return InfoTitle; }
	public String getCommodityPrice() { return CommodityPrice; }
	public String getMallName() { return MallName; }
	public String getMainImage() { return MainImage; }
	public String getInfoTime() { return InfoTime; }
	public String getInfoUrl() { return InfoUrl; }
	public String getCatUrl() { return CatUrl; }
}
