/*
 * Holds one message summary as strings: sender user name and real name, department, head URL,
 * brief text, message ID, user ID and send time. It offers plain accessors and a debug toString.
 */
package com.velmenex.bean;

public class ShowMessage {
	String addtime;//	发送时间
	String dept;//	科室
	String fromuser;//	小光用户名
	String headurl;//	头像地址
	String matter;//	消息简介
	String msgid;//	消息ID
	String realname;//	小光姓名
	String userid;//	用户ID
	
	
	
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public String getDept() {
		return dept;
	}
	public void setDept(String dept) {
		this.dept = dept;
	}
	public String getFromuser() {
		return fromuser;
	}
	public void setFromuser(String fromuser) {
		this.fromuser = fromuser;
	}
	public String getHeadurl() {
		return headurl;
	}
	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}
	public String getMatter() {
		return matter;
	}
	public void setMatter(String matter) {
		this.matter = matter;
	}
	public String getMsgid() {
		return msgid;
	}
	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}
	public String getRealname() {
		return realname;
	}
	public void setRealname(String realname) {
		this.realname = realname;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	/**
	 * Prints every field twice, once read directly and once through its getter, then getClass(),
	 * hashCode() and Object's toString. hashCode is not overridden, so the hash and the trailing
	 * text are identity-based, and two messages with equal fields still print differently.
	 */
	@Override
	public String toString() {
		return "ShowMessage [addtime=" + addtime + ", dept=" + dept + ", fromuser=" + fromuser + ", headurl=" + headurl
				+ ", matter=" + matter + ", msgid=" + msgid + ", realname=" + realname + ", userid=" + userid
				+ ", getAddtime()=" + getAddtime() + ", getDept()=" + getDept() + ", getFromuser()=" + getFromuser()
				+ ", getHeadurl()=" + getHeadurl() + ", getMatter()=" + getMatter() + ", getMsgid()=" + getMsgid()
				+ ", getRealname()=" + getRealname() + ", getUserid()=" + getUserid() + ", getClass()=" + getClass()
				+ ", hashCode()=" + hashCode() + ", toString()=" + super.toString() + "]";
	}
	
}
