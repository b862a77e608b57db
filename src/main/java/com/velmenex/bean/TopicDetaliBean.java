/*
 * Data holder for one topic's full detail: the ids, title, body, the poster's nickname and avatar,
 * the time, view and reply counts, the collect status, its pictures and its reply floors. Counts
 * and status are kept as strings and are not parsed here. Pictures are ImageUrlBean entries
 * holding keys, and each reply floor is a HuiLouTopic.
 */
package com.velmenex.bean;

import java.util.List;

public class TopicDetaliBean {
	String bbsid;//话题编号
	String userid;//发帖人编号
	String title;//标题
	String text;//话题内容
	String nickname;
	String headurl;
	String addtime;
	String scan;//浏览数
	String reply;//回复数
	String status;//0:未收藏 1:已收藏
	List<ImageUrlBean> PicList;//话题图片
	List<HuiLouTopic> ReplyList;//回复楼层

	public String getBbsid() {
		return bbsid;
	}
	public void setBbsid(String bbsid) {
		this.bbsid = bbsid;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getHeadurl() {
		return headurl;
	}
	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public String getScan() {
		return scan;
	}
	public void setScan(String scan) {
		this.scan = scan;
	}
	public String getReply() {
		return reply;
	}
	public void setReply(String reply) {
		this.reply = reply;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public List<ImageUrlBean> getPicList() {
		return PicList;
	}
	/**
	 * Stores the caller's list reference without copying it, so later changes to that list also
	 * change this bean's contents.
	 */
	public void setPicList(List<ImageUrlBean> picList) {
		PicList = picList;
	}
	public List<HuiLouTopic> getReplyList() {
		return ReplyList;
	}
	public void setReplyList(List<HuiLouTopic> replyList) {
		ReplyList = replyList;
	}
}
