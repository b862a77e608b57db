/*
 * Sends a GET and a POST through TwitterRestClient and reports success through a static
 * OnNetListener. The GET prints the body and notifies the listener on every successful response,
 * without gating on the body. The POST notifies the listener only when JsonType.verifJson accepts
 * the body. The setters write static fields, so the latest registration applies to every instance.
 * A failure shows net_no as a short toast.
 */
package com.velmenex.network;

import android.content.Context;
import android.widget.Toast;

import com.velmenex.R;
import com.velmenex.interfaces.OnNetGetListener;
import com.velmenex.interfaces.OnNetListener;
import com.velmenex.utils.JsonType;
import com.velmenex.utils.TwitterRestClient;
import com.tandong.sa.loopj.RequestParams;
import com.tandong.sa.loopj.TextHttpResponseHandler;

import org.apache.http.Header;

public class MyMessageNet {

    /**
     * 接口回调 网络数据实时加载完成
     */
    private static OnNetListener onNetLisener;
    private static OnNetGetListener onNetGetListener;

    /**
     * get类型的网络加载数据
     *
     * @param path    访问路径
     * @param type    接口类型
     * @param context 上下文
     */
    public static void netWorkGet(String path, final Integer type, final
    Context context) {
        // Both request methods call the same no-argument listener, so a caller cannot tell from
        // the callback which request finished.
        TwitterRestClient.get(path, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                System.out.println("获取的可是动态列表——------" + s);
                JsonType.verifJsonGetResult(s);
                if (onNetLisener != null) {
                    onNetLisener.netListener();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable
                    throwable) {
                System.out.println("获取的可是动态列表——------" + s);
                Toast.makeText(context, R.string.net_no, Toast.LENGTH_SHORT)
                        .show();

            }
        });
    }

    /**
     * 访问网络方法
     *
     * @param path
     * @param type
     * @param context
     */
    public static void netWorkPost(String path, final Integer type, RequestParams
            requestParams, final Context context) {
        TwitterRestClient.post(path, requestParams,new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                // A rejected body produces no toast and no callback.
                if (JsonType.verifJson(s)) {
                    if (onNetLisener != null) {
                        onNetLisener.netListener();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable
                    throwable) {
                Toast.makeText(context, R.string.net_no, Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    /**
     * 接受网络数据给其他活动
     */
    public void setOnNetListener(OnNetListener onNetLisener) {
        // This is a static field, so the latest listener set through any instance is the one both
        // methods call.
        this.onNetLisener = onNetLisener;
    }

    /**
     * 接受网络数据给其他活动
     */
    public void setOnNetGetListener(OnNetGetListener onNetGetListener) {
        this.onNetGetListener = onNetGetListener;
    }
}
