/*
 * Plain holder for the data of one share request, with no validation: setters store values as
 * given and getters return them. It also defines int channel constants and string flag constants
 * for callers to use.
 */
package com.zenmelin.sdk.base.share;

public class LTShareParams {


	/**
	 * 分享对应频道
	 * 0-保留
	 * 1-QQ
	 * 2-QZone
	 * 3-WeChat
	 * 4-WeChatLine
	 * 5-SinaWeiBo
	 * 6-Facebook
	 * 7-Twitter
	 */
	public static final int Share_Type_Unkown = 0;
	/**
	 * Deprecated alias with the same value 0, so code using either spelling compares equal.
	 */
	@Deprecated
	public static final int Share_Type_Unkonw = Share_Type_Unkown;
	/**
	 * 1-QQ
	 */
	public static final int Share_Type_QQ = 1;
	/**
	 * 2-QZone
	 */
	public static final int Share_Type_Qzone = 2;
	/**
	 * 3-WeChat
	 */
	public static final int Share_Type_WeChat = 3;
	/**
	 * 4-WeChatLine
	 */
	public static final int Share_Type_WeChatLine = 4;
	/**
	 * 5-SinaWeiBo
	 */
	public static final int Share_Type_SinaWeiBo = 5;
	/**
	 * 6-Facebook
	 */
	public static final int Share_Type_Facebook = 6;
	/**
	 * 7-Twitter
	 */
	public static final int Share_Type_Twitter = 7;

	/**
	 * 分享标签
	 * text
	 * textimage
	 * link
	 */
	public static final String Share_Flag_Text = "text";
	/**
	 * Flag values are plain strings; setShareFlag accepts any string, not only these three.
	 */
	public static final String Share_Flag_TextImage = "textimage";
	public static final String Share_Flag_Link = "link";

	/**
	 * 分享任务id
	 */
	private String shareTaskID;
	/**
	 * 分享文本
	 */
	private String shareText;
	/**
	 * 分享图片本地路径
	 */
	private String shareImagepath;
	/**
	 * Like the fields above, each starts null until its setter is called.
	 */
	private String shareThumbImage;
	private String shareUrl;
	private String shareTitle;
	private String shareFlag;

	public String getShareText() {
		return shareText;
	}

	public void setShareText(String shareText) {
		this.shareText = shareText;
	}

	public String getShareImagepath() {
		return shareImagepath;
	}

	public void setShareImagepath(String shareImagepath) {
		this.shareImagepath = shareImagepath;
	}

	public String getShareThumbImage() {
		return shareThumbImage;
	}

	public void setShareThumbImage(String shareThumbImage) {
		this.shareThumbImage = shareThumbImage;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareTaskID() {
		return shareTaskID;
	}

	/**
	 * Stored as given; the task methods in LTShareChannelsManage take their own taskId separately.
	 */
	public void setShareTaskID(String shareTaskID) {
		this.shareTaskID = shareTaskID;
	}

	public String getShareFlag() {
		return shareFlag;
	}

	public void setShareFlag(String shareFlag) {
		this.shareFlag = shareFlag;
	}

	@Override
	public String toString() {
		// Concatenates every field in a fixed order; unset fields print as "null", since string
		// concatenation renders null references that way.
		return  " LTShareParams = {" +
  				"shareFlag = " + shareFlag +
				" ,shareTaskID = " + shareTaskID +
				" ,shareText = " + shareText +
				" ,shareImagepath = " + shareImagepath +
				" ,shareThumbImage = " + shareThumbImage +
				" ,shareUrl = " + shareUrl +
				" ,shareTitle = " + shareTitle +
  				 "}";
	}
}
