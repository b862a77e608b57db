/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk) IWXAPI: sends requests to WeChat and reads its answers.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
