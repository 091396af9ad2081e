/*
 * One class serves both the unread counts and the message list entries, and each use fills only
 * its own fields.
 */
package com.miremex.library.model;

public class MessageModel {
	public int SystemMessageCount, MineMessageCount;
	public String Title = "", Content = "", MessageTime = "";

	public int getSystemMessageCount() { return SystemMessageCount; }
	public int getMineMessageCount() { return MineMessageCount; }
	public String getTitle() { return Title; }
	public String getContent() { return Content; }
	public String getMessageTime() { return MessageTime; }
}
