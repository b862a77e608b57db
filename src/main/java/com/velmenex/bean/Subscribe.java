/*
 * Holds one subscription record: ids, patient, doctor, hospital, department, subday and alert as
 * strings, with status, day and special as boxed Integers. It has only plain accessors with no
 * range or format checks.
 */
package com.velmenex.bean;

public class Subscribe {
    private String subid;
    private String touser;
    private String patid;
    private String patient;
    private String doctor;
    private String hospital;
    private String dept;
    private String subday;
    /**
     * status, day and special are Integer, so they stay null until set; unboxing one, for example
     * int s = getStatus(), throws NullPointerException while it is null.
     */
    private Integer status;
    private String alert;
    private Integer day;
    private Integer special;

    /**
     * alert is free text; nothing here links it to day or status.
     */
    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public Integer getDay() {
        return day;
    }

    public void setDay(Integer day) {
        this.day = day;
    }

    public Integer getSpecial() {
        return special;
    }

    public void setSpecial(Integer special) {
        this.special = special;
    }

    public String getSubid() {
        return subid;
    }

    public void setSubid(String subid) {
        this.subid = subid;
    }

    public String getPatid() {
        return patid;
    }

    public void setPatid(String patid) {
        this.patid = patid;
    }

    public String getTouser() {
        return touser;
    }

    public void setTouser(String touser) {
        this.touser = touser;
    }

    public String getPatient() {
        return patient;
    }

    public void setPatient(String patient) {
        this.patient = patient;
    }

    public String getDoctor() {
        return doctor;
    }

    public void setDoctor(String doctor) {
        this.doctor = doctor;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getSubday() {
        return subday;
    }

    public void setSubday(String subday) {
        this.subday = subday;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
