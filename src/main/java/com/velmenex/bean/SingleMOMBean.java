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

	public static class BBSbean {
		String bbsid;//话题编号
		String title;//标题
		String nickname;//发帖人昵称
		String headurl;//发帖人头像
		String addtime;//发帖时间
		String reply;//回复数

		public String getBbsid() {
			return bbsid;
		}
		public void setBbsid(String bbsid) {
			this.bbsid = bbsid;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getNickname() {
			return nickname;
		}
		public void setNickname(String nickname) {
			this.nickname = nickname;
		}
		public String getHeadurl() {
			return headurl;
		}
		public void setHeadurl(String headurl) {
			this.headurl = headurl;
		}
		public String getAddtime() {
			return addtime;
		}
		public void setAddtime(String addtime) {
			this.addtime = addtime;
		}
		public String getReply() {
			return reply;
		}
		public void setReply(String reply) {
			this.reply = reply;
		}
	}

}
