/*
 * Stand-in for the Aliyun OSS Android SDK 1.x (com.alibaba.sdk.android.oss) SaveCallback: progress and
 * result of OSSFile.uploadInBackground, called on the upload thread.
 */
package com.alibaba.sdk.android.oss.callback;

import com.alibaba.sdk.android.oss.model.OSSException;

public interface SaveCallback {

    void onProgress(String objectKey, int byteCount, int totalSize);

    void onSuccess(String objectKey);

    void onFailure(String objectKey, OSSException ossException);
}
