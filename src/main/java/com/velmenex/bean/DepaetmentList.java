/*
 * Groups department entries into two lists, dict and other. Because it is Serializable, Java
 * serialization of it works only if the lists and each DepaetmentBean in them are serializable
 * too.
 */
package com.velmenex.bean;

import java.io.Serializable;
import java.util.List;

public class DepaetmentList implements Serializable {
	private List<DepaetmentBean> dict;
	private List<DepaetmentBean> other;
	public List<DepaetmentBean> getDict() {
		return dict;
	}
	public void setDict(List<DepaetmentBean> dict) {
		this.dict = dict;
	}
	public List<DepaetmentBean> getOther() {
		return other;
	}
	public void setOther(List<DepaetmentBean> other) {
		this.other = other;
	}
	
	
}
