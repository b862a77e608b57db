/*
 * Same two-list shape as DepaetmentList, dict and other, but holding Hosipital entries, and this
 * class is not Serializable.
 */
package com.velmenex.bean;

import java.util.List;

public class hosipitaListBean {
	private List<Hosipital> dict;
	private List<Hosipital> other;
	public List<Hosipital> getDict() {
		return dict;
	}
	public void setDict(List<Hosipital> dict) {
		this.dict = dict;
	}
	public List<Hosipital> getOther() {
		return other;
	}
	public void setOther(List<Hosipital> other) {
		this.other = other;
	}
	
}
