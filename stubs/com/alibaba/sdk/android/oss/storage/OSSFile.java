/*
 * Stand-in for the Aliyun OSS Android SDK 1.x (com.alibaba.sdk.android.oss) OSSFile: uploadInBackground PUTs
 * the local file, with its x-oss-meta-* headers (and Content-MD5 when asked), to
 * http://<bucket>.<endpoint>/<key> on a background thread and reports to the SaveCallback from that thread.
 */
package com.alibaba.sdk.android.oss.storage;

import android.util.Base64;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the whole file into memory on a daemon thread and PUTs it over plain HTTP, reporting
 * progress after each 8 KB chunk. The request carries no Authorization header, whereas the OSS SDK
 * signs each request with the credentials set on the service.
 */
public class OSSFile {

    private static final int CHUNK = 8192;

    private final String endpoint;
    private final OSSBucket bucket;
    private final String objectKey;
    private final Map<String, String> metaHeaders = new LinkedHashMap<String, String>();
    private File uploadFile;
    private String contentType;
    private boolean checkMd5;

    public OSSFile(String endpoint, OSSBucket bucket, String objectKey) {
        this.endpoint = endpoint;
        this.bucket = bucket;
        this.objectKey = objectKey;
    }

    public void addXOSSMetaHeader(String name, String value) {
        metaHeaders.put(name, value);
    }

    public void setUploadFilePath(String filePath, String contentType) throws FileNotFoundException {
        File file = new File(filePath);
        if (!file.isFile()) {
            throw new FileNotFoundException(filePath);
        }
        this.uploadFile = file;
        this.contentType = contentType;
    }

    public void enableUploadCheckMd5sum() {
        checkMd5 = true;
    }

    public void uploadInBackground(final SaveCallback callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                upload(callback);
            }
        }, "OSSFile upload");
        thread.setDaemon(true);
        thread.start();
    }

    private void upload(SaveCallback callback) {
        try {
            byte[] data = readFile(uploadFile);
            URL url = new URL("http://" + bucket.getBucketName() + "." + endpoint + "/" + objectKey);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            try {
                conn.setRequestMethod("PUT");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                for (Map.Entry<String, String> header : metaHeaders.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
                if (checkMd5) {
                    conn.setRequestProperty("Content-MD5", Base64.encodeToString(md5(data), Base64.NO_WRAP));
                }
                conn.setFixedLengthStreamingMode(data.length);
                OutputStream out = conn.getOutputStream();
                try {
                    for (int done = 0; done < data.length; ) {
                        int n = Math.min(CHUNK, data.length - done);
                        out.write(data, done, n);
                        done += n;
                        callback.onProgress(objectKey, done, data.length);
                    }
                } finally {
                    out.close();
                }
                int status = conn.getResponseCode();
                if (status < 200 || status >= 300) {
                    callback.onFailure(objectKey,
                            new OSSException("upload of " + objectKey + " failed: HTTP " + status, null));
                    return;
                }
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            callback.onFailure(objectKey, new OSSException("upload of " + objectKey + " failed: " + e, e));
            return;
        }
        callback.onSuccess(objectKey);
    }

    private static byte[] readFile(File file) throws IOException {
        byte[] data = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try {
            int done = 0;
            while (done < data.length) {
                int n = in.read(data, done, data.length - done);
                if (n < 0) {
                    throw new IOException("file shrank while reading: " + file);
                }
                done += n;
            }
        } finally {
            in.close();
        }
        return data;
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        }
    }
}
