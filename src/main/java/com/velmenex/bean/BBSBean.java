/*
 * Holds one forum topic as plain String fields with getters and setters and no checks. Even the
 * reply count is a String, so callers parse it if they need a number.
 */
package com.velmenex.bean;

public class BBSBean {
	String bbsid;//话题编号
	String title;//标题
	String nickname;//发帖人昵称
	String headurl;//发帖人头像
	/**
	 * addtime is kept as the received text; no date parsing happens here.
	 */
	String addtime;//发帖时间
	String reply;//回复数

	public String getBbsid() {
		return bbsid;
	}
	public void setBbsid(String bbsid) {
		this.bbsid = bbsid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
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
	public String getReply() {
		return reply;
	}
	public void setReply(String reply) {
		this.reply = reply;
	}
}
