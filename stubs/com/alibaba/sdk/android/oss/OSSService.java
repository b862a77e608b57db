/*
 * Stand-in for the Aliyun OSS Android SDK 1.x (com.alibaba.sdk.android.oss) OSSService: keeps the
 * application context and the endpoint ("host id"), and hands out buckets and files to upload.
 */
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;

public class OSSService {

    private Context applicationContext;
    private String globalDefaultHostId;

    OSSService() {
    }

    public void setApplicationContext(Context context) {
        this.applicationContext = context;
    }

    public void setGlobalDefaultHostId(String hostId) {
        this.globalDefaultHostId = hostId;
    }

    public OSSBucket getOssBucket(String bucketName) {
        return new OSSBucket(bucketName);
    }

    public OSSFile getOssFile(OSSBucket bucket, String objectKey) {
        return new OSSFile(globalDefaultHostId, bucket, objectKey);
    }
}
