/*
 * Collects the fields of a topic to publish: poster id, title, body, circle id and picture list,
 * set one by one with no checks.
 */
package com.velmenex.bean;

import java.util.List;

public class FaBiaoTopicBean {
	String userid;
	String title;
	String text;
	String circleid;//圈子编号
	/**
	 * Null until setPicList is called; the list is stored by reference.
	 */
	List<ImageBean> picList;//图片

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
	public String getCircleid() {
		return circleid;
	}
	public void setCircleid(String circleid) {
		this.circleid = circleid;
	}
	public List<ImageBean> getPicList() {
		return picList;
	}
	public void setPicList(List<ImageBean> picList) {
		this.picList = picList;
	}
}
