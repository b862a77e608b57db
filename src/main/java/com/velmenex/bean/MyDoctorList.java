/*
 * Bundles three Doctor lists (attention, interest and my doctors) with a num string behind plain
 * accessors. As a Serializable class, it serializes only if the lists and every Doctor in them are
 * serializable.
 */
package com.velmenex.bean;

import java.io.Serializable;
import java.util.List;

public class MyDoctorList implements Serializable {

	private List<Doctor>  AttentionDoctors;//关注医生
	private List<Doctor>   InterestDoctors;//感兴趣医生列表
	private List<Doctor>   MyDoctors;
	/**
	 * num is kept as separate text; no code here derives it from the list sizes or updates it when
	 * a list is set.
	 */
	private String num;
	public List<Doctor> getAttentionDoctors() {
		return AttentionDoctors;
	}
	public void setAttentionDoctors(List<Doctor> attentionDoctors) {
		AttentionDoctors = attentionDoctors;
	}
	public List<Doctor> getInterestDoctors() {
		return InterestDoctors;
	}
	public void setInterestDoctors(List<Doctor> interestDoctors) {
		InterestDoctors = interestDoctors;
	}
	public List<Doctor> getMyDoctors() {
		return MyDoctors;
	}
	public void setMyDoctors(List<Doctor> myDoctors) {
		MyDoctors = myDoctors;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}

	
	
}
