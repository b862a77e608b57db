/*
 * Pairs a cirid with a name; DataManger.momBeanList holds a list of these.
 */
package com.velmenex.bean;

public class MoMBean {
	String cirid;
	String name;
	public String getCirid() {
		return cirid;
	}
	public void setCirid(String cirid) {
		this.cirid = cirid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	
}
