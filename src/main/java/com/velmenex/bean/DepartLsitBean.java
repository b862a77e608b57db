/*
 * Holds one department news row: id, title, time and read flag, all Strings with plain accessors.
 */
package com.velmenex.bean;

public class DepartLsitBean {
	String newid;//科室新闻编号
	String title;
	String addtime;
	/**
	 * The flag is stored as text, "0" or "1", not as a number.
	 */
	String status;//0:未读 1:已读

	public String getNewid() {
		return newid;
	}
	public void setNewid(String newid) {
		this.newid = newid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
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
