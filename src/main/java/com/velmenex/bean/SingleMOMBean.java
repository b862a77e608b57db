/*
 * Data holder for one circle: its id, its name, today's topic count and member count as strings,
 * and the list of its topics. The nested BBSbean adds nothing to BBSBean, so each list entry
 * carries exactly BBSBean's fields.
 */
package com.velmenex.bean;

import java.util.List;

public class SingleMOMBean {
	String cirid;//圈子编号
	String name;//圈子名称
	String topic;//今日话题数
	String member;//成员数
	List<BBSbean> BBSList;//话题列表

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
	public String getTopic() {
		return topic;
	}
	public void setTopic(String topic) {
		this.topic = topic;
	}
	public String getMember() {
		return member;
	}
	public void setMember(String member) {
		this.member = member;
	}
	public List<BBSbean> getBBSList() {
		return BBSList;
	}
	public void setBBSList(List<BBSbean> bbsList) {
		BBSList = bbsList;
	}

	/**
	 * 圈子里的一个话题，字段同 BBSBean
	 */
	public static class BBSbean extends BBSBean {
	}

}
