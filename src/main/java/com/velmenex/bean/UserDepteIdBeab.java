/*
 * Data holder pairing a department id with its display name, both strings.
 */
package com.velmenex.bean;

public class UserDepteIdBeab {
	String deptid;//科室编号
	String name;//科室名称

	public String getDeptid() {
		return deptid;
	}
	public void setDeptid(String deptid) {
		this.deptid = deptid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
