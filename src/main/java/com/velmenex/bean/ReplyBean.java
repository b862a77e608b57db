/*
 * Data holder pairing a replier's nickname with the reply text. Both are plain strings, set and
 * read without checks.
 */
package com.velmenex.bean;

public class ReplyBean {
	String replyNickname;
	String replyContent;

	public String getReplyNickname() {
		return replyNickname;
	}
	public void setReplyNickname(String replyNickname) {
		this.replyNickname = replyNickname;
	}
	public String getReplyContent() {
		return replyContent;
	}
	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}
}
