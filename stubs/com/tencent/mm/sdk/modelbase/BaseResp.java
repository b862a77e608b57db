/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk) BaseResp: WeChat's answer to a request, with its error code.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
    }

    public int errCode;
}
