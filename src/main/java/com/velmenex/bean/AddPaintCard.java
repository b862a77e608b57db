/*
 * Carries one medical-record payload for create or update: visit details as strings plus a list of
 * RecordList entries. It only stores values through plain getters and setters. None of the field
 * notes are enforced here, whether a field is required, a date format or an empty recid, so
 * checking them falls to whoever fills the object. Fields have package access, so code in the same
 * package can also skip the accessors.
 */
package com.velmenex.bean;

import java.util.List;

public class AddPaintCard {

	
	String  recid;//病历编号  新建为空，更新需传值
	String  userid;//  开发者编号
	String  patientid;
	String  touser;//  病人用户名
	String  seedate;//  就诊时间（YYYY-mm-DD）
	String  brief;// 	简要情况（必填）
	String  diagnosis;//  诊断（必填）
	String  hospitalid;// 	医院编号（必填）
	String  deptid;//  科室编号（必填）
	String  doctor;//  医生姓名
	/**
	 * The field shares its name with its element type; Java keeps type and variable names apart,
	 * so this compiles, and inside the methods RecordList means this field.
	 */
	List<RecordList> RecordList;
	public String getRecid() {
		return recid;
	}
	public void setRecid(String recid) {
		this.recid = recid;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getPatientid() {
		return patientid;
	}
	public void setPatientid(String patientid) {
		this.patientid = patientid;
	}
	public String getTouser() {
		return touser;
	}
	public void setTouser(String touser) {
		this.touser = touser;
	}
	public String getSeedate() {
		return seedate;
	}
	public void setSeedate(String seedate) {
		this.seedate = seedate;
	}
	public String getBrief() {
		return brief;
	}
	public void setBrief(String brief) {
		this.brief = brief;
	}
	public String getDiagnosis() {
		return diagnosis;
	}
	public void setDiagnosis(String diagnosis) {
		this.diagnosis = diagnosis;
	}
	public String getHospitalid() {
		return hospitalid;
	}
	public void setHospitalid(String hospitalid) {
		this.hospitalid = hospitalid;
	}
	public String getDeptid() {
		return deptid;
	}
	public void setDeptid(String deptid) {
		this.deptid = deptid;
	}
	public String getDoctor() {
		return doctor;
	}
	public void setDoctor(String doctor) {
		this.doctor = doctor;
	}
	public List<RecordList> getRecordList() {
		return RecordList;
	}
	/**
	 * No this. is needed because the parameter is lower-case; the caller's list is stored by
	 * reference, so later changes to it show up here.
	 */
	public void setRecordList(List<RecordList> recordList) {
		RecordList = recordList;
	}

}
