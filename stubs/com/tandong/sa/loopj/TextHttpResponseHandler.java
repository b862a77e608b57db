/*
 * Stand-in for SmartAndroid's bundled android-async-http (com.tandong.sa.loopj) TextHttpResponseHandler: the
 * callbacks AsyncHttpClient calls on the main thread with the answer as UTF-8 text.
 */
package com.tandong.sa.loopj;

import org.apache.http.Header;

public abstract class TextHttpResponseHandler {

    /** A 2xx answer. */
    public abstract void onSuccess(int statusCode, Header[] headers, String responseString);

    /** Any other answer, or statusCode 0 (headers and body null) when the request itself failed. */
    public abstract void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable);
}
