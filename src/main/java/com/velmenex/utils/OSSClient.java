/*
 * Lazily built singleton that holds the Alibaba Cloud OSS service and bucket used for uploads, and
 * turns a stored object key into a public image URL. The constructor gives the service the
 * application context and the host before it looks up the bucket.
 */
package com.velmenex.utils;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.velmenex.MyApplication;

/**
 * 阿里云 OSS：上传图片用的 service 和 bucket，以及图片的访问地址
 */
public class OSSClient {

	public static final String BUCKET = "c";
	public static final String ENDPOINT = "oss.vendorapp.example";

	private static OSSClient ossClient;

	private OSSService ossService;
	private OSSBucket bucket;

	private OSSClient() {
		ossService = OSSServiceProvider.getService();
		ossService.setApplicationContext(MyApplication.getInstance());
		ossService.setGlobalDefaultHostId(ENDPOINT);
		bucket = ossService.getOssBucket(BUCKET);
	}

	/**
	 * synchronized keeps two threads from both seeing null and each building a client.
	 */
	public static synchronized OSSClient getInstance() {
		if (ossClient == null) {
			ossClient = new OSSClient();
		}
		return ossClient;
	}

	public OSSService getOssService() {
		return ossService;
	}

	public OSSBucket getBucket() {
		return bucket;
	}

	/**
	 * 图片地址：key 为空时返回 null（显示默认头像），已是完整地址（如微信头像）时原样返回
	 */
	public String imageUrl(String key) {
		// Null or empty keys return null, so the caller shows its default image.
		if (key == null || key.length() == 0) {
			return null;
		}
		if (key.startsWith("http://") || key.startsWith("https://")) {
			return key;
		}
		return "http://" + BUCKET + "." + ENDPOINT + "/" + key;
	}
}
