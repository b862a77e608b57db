/*
 * Wraps a single words string behind a getter and setter.
 */
package com.velmenex.bean;

public class HsoitoryBean {
	String words;

	public String getWords() {
		return words;
	}

	public void setWords(String words) {
		this.words = words;
	}
	
}
