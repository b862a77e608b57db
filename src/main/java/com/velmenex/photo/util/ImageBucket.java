/*
 * Plain holder for an album's name, image list and count.
 */
package com.velmenex.photo.util;

import java.util.List;

/**
 * 类型的相册信息
 */
public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
}
