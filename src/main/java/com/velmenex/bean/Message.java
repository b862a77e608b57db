/*
 * Data holder for one system message: its id, text, sender, add time and read status. Every field
 * is a string, including the status, which holds digit text such as "0" or "1" rather than a
 * number or boolean.
 */
package com.velmenex.bean;

public class Message {
	String msgid;
	String matter;//消息内容
	String realname;//发送人
	String addtime;
	String status;//0:未读 1:已读

	public String getMsgid() {
		return msgid;
	}
	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}
	public String getMatter() {
		return matter;
	}
	public void setMatter(String matter) {
		this.matter = matter;
	}
	public String getRealname() {
		return realname;
	}
	public void setRealname(String realname) {
		this.realname = realname;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
}
