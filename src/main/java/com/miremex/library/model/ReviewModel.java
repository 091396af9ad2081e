/*
 * A review as parsed from the review list replies. The Floor* fields describe the review being
 * replied to, matching the floor* parameters of ReviewInfoInsertWithReply.
 */
package com.miremex.library.model;

public class ReviewModel {
	public int InfoID;
	/**
	 * Empty-string defaults mean a missing field reads as "" rather than null.
	 */
	public String ReviewID = "", InfoTitle = "", UserID = "", UserName = "", NickName = "", HeadImage = "",
			ReviewContent = "", ReviewTime = "", CiteNickname = "", FloorReviewID = "", FloorUserID = "",
			FloorUserName = "", FloorNickname = "", FloorReviewContent = "";

	public String getReviewID() { return ReviewID; }
	public String getUserID() { return UserID; }
	public String getUserName() { return UserName; }
	public String getNickName() { return NickName; }
	public String getHeadImage() { return HeadImage; }
	public String getReviewTime() { return ReviewTime; }
	public String getReviewContent() { return ReviewContent; }
	public String getFloorReviewID() { return FloorReviewID; }
	public String getFloorUserID() { return FloorUserID; }
	public String getFloorUserName() { return FloorUserName; }
	public String getFloorNickname() { return FloorNickname; }
	public String getFloorReviewContent() { return FloorReviewContent; }
	public int getInfoID() { return InfoID; }
	public String getInfoTitle() { return InfoTitle; }
}
