/*
 * Models one topic post: author nickname and head URL, text, repid, add time, scan and topreply
 * strings, plus attached pictures as ImageUrlBean entries. Replies are typed as this same class,
 * so a thread is built by nesting HuiLouTopic objects inside ReplyList to any depth.
 */
package com.velmenex.bean;

import java.util.List;

public class HuiLouTopic {
	  String nickname;
	  String text	;//	话题内容
	  String repid;
	  String addtime;
	  String headurl;
	  String scan;
	  String topreply;
	 
	List<ImageUrlBean> PicList;
	/**
	 * Self-typed, so each reply can carry its own ReplyList and PicList. Code that walks a thread
	 * must recurse and treat a null list as no replies, since nothing here creates the lists.
	 */
	List<HuiLouTopic> ReplyList;
	
	
	public String getRepid() {
		return repid;
	}
	public void setRepid(String repid) {
		this.repid = repid;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getScan() {
		return scan;
	}
	public void setScan(String scan) {
		this.scan = scan;
	}
	public String getTopreply() {
		return topreply;
	}
	public void setTopreply(String topreply) {
		this.topreply = topreply;
	}
	public List<HuiLouTopic> getReplyList() {
		return ReplyList;
	}
	public void setReplyList(List<HuiLouTopic> replyList) {
		ReplyList = replyList;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public String getHeadurl() {
		return headurl;
	}
	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}
	public List<ImageUrlBean> getPicList() {
		return PicList;
	}
	public void setPicList(List<ImageUrlBean> picList) {
		PicList = picList;
	}
	  
	  
}
