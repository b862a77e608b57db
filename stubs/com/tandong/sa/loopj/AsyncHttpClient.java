/*
 * Stand-in for SmartAndroid's bundled android-async-http (com.tandong.sa.loopj) AsyncHttpClient: runs each
 * GET / urlencoded-form POST on a background thread with HttpURLConnection and hands status, headers and
 * UTF-8 body to the handler on the main looper.
 */
package com.tandong.sa.loopj;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Runs each request once on its own daemon thread and posts the outcome to the main looper.
 */
public class AsyncHttpClient {

    private static final int TIMEOUT_MS = 10 * 1000;
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public void get(String url, TextHttpResponseHandler handler) {
        send(url, null, handler);
    }

    public void post(String url, RequestParams params, TextHttpResponseHandler handler) {
        send(url, params.toFormBody(), handler);
    }

    private void send(final String url, final String formBody, final TextHttpResponseHandler handler) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                request(url, formBody, handler);
            }
        }, "AsyncHttpClient");
        thread.setDaemon(true);
        thread.start();
    }

    private void request(String url, String formBody, final TextHttpResponseHandler handler) {
        final int status;
        final Header[] headers;
        final String body;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(encodeIllegalChars(url)).openConnection();
            try {
                conn.setConnectTimeout(TIMEOUT_MS);
                conn.setReadTimeout(TIMEOUT_MS);
                if (formBody != null) {
                    byte[] bytes = formBody.getBytes(StandardCharsets.UTF_8);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    conn.setFixedLengthStreamingMode(bytes.length);
                    OutputStream out = conn.getOutputStream();
                    try {
                        out.write(bytes);
                    } finally {
                        out.close();
                    }
                }
                status = conn.getResponseCode();
                headers = headersOf(conn);
                InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
                body = in == null ? null : readText(in);
            } finally {
                conn.disconnect();
            }
        } catch (final IOException e) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    handler.onFailure(0, null, null, e);
                }
            });
            return;
        }
        deliver(new Runnable() {
            @Override
            public void run() {
                if (status >= 200 && status < 300) {
                    handler.onSuccess(status, headers, body);
                } else {
                    handler.onFailure(status, headers, body, new IOException("HTTP status " + status));
                }
            }
        });
    }

    private static void deliver(Runnable callback) {
        // This is always the main looper, whereas android-async-http posts to the looper of the
        // thread that created the response handler.
        new Handler(Looper.getMainLooper()).post(callback);
    }

    private static Header[] headersOf(HttpURLConnection conn) {
        List<Header> headers = new ArrayList<Header>();
        for (Map.Entry<String, List<String>> field : conn.getHeaderFields().entrySet()) {
            // The status line comes under the null key.
            if (field.getKey() == null) {
                continue;
            }
            for (String value : field.getValue()) {
                headers.add(new BasicHeader(field.getKey(), value));
            }
        }
        return headers.toArray(new Header[headers.size()]);
    }

    private static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    /**
     * The callers pass raw URLs (spaces, Chinese text in the query): percent-encode (UTF-8) only the
     * characters that may not stand in a URL, and leave everything else, existing %XX escapes included.
     */
    static String encodeIllegalChars(String url) {
        StringBuilder sb = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            if (c > 0x20 && c < 0x7f && "\"<>\\^`{|}".indexOf(c) < 0) {
                sb.append((char) c);
            } else {
                sb.append('%').append(HEX[c >> 4]).append(HEX[c & 0xf]);
            }
        }
        return sb.toString();
    }
}
