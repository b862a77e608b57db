/*
 * Data holder for a user profile; MyInfoFragment reads the avatar key, nickname and mobile from
 * DataManger.user. Every field is a string, including cardtype, isfull and ispush, which hold
 * digit codes as text and must be compared as strings. The setters do no validation, and a field
 * stays null until it is set.
 */
package com.velmenex.bean;

public class User {
	String userid;//用户编号
	String mobile;//手机号
	String nickname;//昵称
	String realname;//真实姓名
	String idcard;//证件号
	String cardtype;//0:身份证 1:护照 2:其他
	String email;
	String headurl;//头像
	String isfull;//0:资料未完善 1:已完善
	String ispush;//0:关闭推送 1:开启推送
	String usertype;
	String unionid;//微信unionid

	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getRealname() {
		return realname;
	}
	public void setRealname(String realname) {
		this.realname = realname;
	}
	public String getIdcard() {
		return idcard;
	}
	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}
	public String getCardtype() {
		return cardtype;
	}
	public void setCardtype(String cardtype) {
		this.cardtype = cardtype;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	/**
	 * MyInfoFragment passes this value through OSSClient.imageUrl before loading it, so it is not
	 * displayed as given.
	 */
	public String getHeadurl() {
		return headurl;
	}
	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}
	public String getIsfull() {
		return isfull;
	}
	public void setIsfull(String isfull) {
		this.isfull = isfull;
	}
	public String getIspush() {
		return ispush;
	}
	public void setIspush(String ispush) {
		this.ispush = ispush;
	}
	public String getUsertype() {
		return usertype;
	}
	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}
	public String getUnionid() {
		return unionid;
	}
	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}
}
