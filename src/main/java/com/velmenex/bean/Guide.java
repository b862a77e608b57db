/*
 * Holds one guide entry as four strings: title, department id, guide id and add time. The getters
 * and setters apply no checks, and add time stays text with no date parsing.
 */
package com.velmenex.bean;

public class Guide {
  private String  title;
  private String  deptid;
  private String  guiid;
  private String  addtime;
public String getAddtime() {
	return addtime;
}
public void setAddtime(String addtime) {
	this.addtime = addtime;
}
public String getDeptid() {
	return deptid;
}
public void setDeptid(String deptid) {
	this.deptid = deptid;
}
public String getGuiid() {
	return guiid;
}
public void setGuiid(String guiid) {
	this.guiid = guiid;
}
public String getTitle() {
	return title;
}
public void setTitle(String title) {
	this.title = title;
}
  
}
