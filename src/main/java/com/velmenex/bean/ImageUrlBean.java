/*
 * Wraps a single image key string as one entry of a picture list.
 */
package com.velmenex.bean;

public class ImageUrlBean {
	String image;//图片在OSS上的key

	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
}
