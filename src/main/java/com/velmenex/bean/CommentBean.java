/*
 * Holds one comment as CommentAdapter shows it: text fields, picture keys and nested replies. Both
 * lists may be null; CommentAdapter then hides the grid and the reply area, and getReplyComment
 * creates replyList on first use.
 */
package com.velmenex.bean;

import java.util.List;

public class CommentBean {
	String commentNickname;
	String commentTime;
	/**
	 * Passed to OSSClient.imageUrl by CommentAdapter to load the avatar.
	 */
	String commentImgId;//评论人头像
	String commentContent;
	List<ImageUrlBean> commentimaList;//评论图片
	/**
	 * The adapter adds new replies to this list in place.
	 */
	List<ReplyBean> replyList;//楼中回复

	public String getCommentNickname() {
		return commentNickname;
	}
	public void setCommentNickname(String commentNickname) {
		this.commentNickname = commentNickname;
	}
	public String getCommentTime() {
		return commentTime;
	}
	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}
	public String getCommentImgId() {
		return commentImgId;
	}
	public void setCommentImgId(String commentImgId) {
		this.commentImgId = commentImgId;
	}
	public String getCommentContent() {
		return commentContent;
	}
	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}
	public List<ImageUrlBean> getCommentimaList() {
		return commentimaList;
	}
	public void setCommentimaList(List<ImageUrlBean> commentimaList) {
		this.commentimaList = commentimaList;
	}
	public List<ReplyBean> getReplyList() {
		return replyList;
	}
	public void setReplyList(List<ReplyBean> replyList) {
		this.replyList = replyList;
	}
}
