/*
 * Stand-in for SmartAndroid's bundled android-async-http (com.tandong.sa.loopj) RequestParams: the fields of
 * a form that AsyncHttpClient.post sends as application/x-www-form-urlencoded (UTF-8).
 */
package com.tandong.sa.loopj;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    /** The fields as an urlencoded UTF-8 form body: key=value&key=value. */
    String toFormBody() {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
        return body.toString();
    }
}
