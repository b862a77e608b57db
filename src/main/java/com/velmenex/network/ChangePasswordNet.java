/*
 * Sends a GET and a POST through TwitterRestClient, and the POST's response body decides which of
 * two toasts to show. Both request methods are static and read a listener that setOnNetListener
 * stores in a static field, so the listener must be set before the response arrives, and it is
 * shared across all instances. On the POST, a body accepted by JsonType.verifJson shows
 * change_suceseful and then notifies the listener; any other body shows old_pwd_wrong and skips
 * it. On the GET, every successful response notifies the listener. A network failure on either
 * request shows net_no as a short toast.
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

public class ChangePasswordNet {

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
        TwitterRestClient.get(path, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                if (onNetLisener != null) {
                    onNetLisener.netListener();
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

    public static void netWorkPost(String path, final Integer type,
                                   RequestParams requestParams,
                                   final Context context) {

        TwitterRestClient.post(path, requestParams, new TextHttpResponseHandler() {


            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                System.out.println("修改成功" + s);

                    // The toast comes before the listener call, so it is shown even when no
                    // listener is registered.
                    if (JsonType.verifJson(s)) {
                        Toast.makeText(context, R.string.change_suceseful, Toast
                                .LENGTH_SHORT).show();
                    if (onNetLisener != null) {
                        onNetLisener.netListener();
                    }
                } else {
                    // Every successful HTTP response whose body verifJson rejects lands here, and
                    // the listener is not called.
                    Toast.makeText(context, R.string.old_pwd_wrong, Toast
                            .LENGTH_SHORT).show();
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

    public  void setOnNetListener(OnNetListener onNetLisener) {
        // This is a static field written through this, so one listener serves all instances and
        // both request methods.
        this.onNetLisener = onNetLisener;
    }

    /**
     * 接受网络数据给其他活动
     */
    public void setOnNetGetListener(OnNetGetListener onNetGetListener) {
        this.onNetGetListener = onNetGetListener;
    }
}
