/*
 * Data holder for a reply to a topic: who replies, the reply text, the topic id, which floor it
 * answers, and any attached images. Every field except the image list is a string. The getters and
 * setters read and write the fields without any checks.
 */
package com.velmenex.bean;

import java.util.List;

public class HuiFuTopicBean {
	String userid;
	String text;//回复内容
	String bbsid;
	String topreply;//-1:回复楼主，否则为被回复楼层的repid
	List<ImageBean> picList;//图片

	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getBbsid() {
		return bbsid;
	}
	public void setBbsid(String bbsid) {
		this.bbsid = bbsid;
	}
	public String getTopreply() {
		return topreply;
	}
	public void setTopreply(String topreply) {
		this.topreply = topreply;
	}
	public List<ImageBean> getPicList() {
		return picList;
	}
	public void setPicList(List<ImageBean> picList) {
		this.picList = picList;
	}
}
