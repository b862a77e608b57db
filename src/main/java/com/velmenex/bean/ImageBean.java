/*
 * Wraps a single image string; DataManger keeps a list of these as mediaIdList.
 */
package com.velmenex.bean;

public class ImageBean {
	String image;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
	
}
