/*
 * Stand-in for the Aliyun OSS Android SDK 1.x (com.alibaba.sdk.android.oss) OSSException: why an upload
 * failed, handed to SaveCallback.onFailure.
 */
package com.alibaba.sdk.android.oss.model;

public class OSSException extends Exception {

    public OSSException(String message, Throwable cause) {
        super(message, cause);
    }
}
