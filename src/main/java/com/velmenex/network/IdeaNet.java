/*
 * Sends a GET and a POST through TwitterRestClient and reports success through two static
 * listeners. The GET notifies the OnNetGetListener on any successful response. The POST shows
 * commit_suceseful_1 and notifies the OnNetListener only when JsonType.verifJson accepts the body.
 * The setters write static fields, so one registration serves every instance and both static
 * request methods. A failure shows net_no as a short toast, and a failed POST also prints the
 * body.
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

/**
 * @Description 意见反馈
 */
public class IdeaNet  {
    /**
     * 接口回调 网络数据实时加载完成
     */
    private static OnNetListener onNetLisener;
    private static OnNetGetListener onNetGetListener;
    /**
     * 访问网络方法
     * @param path
     * @param type
     * @param context
     */

    public static void netWorkGet(String path, Integer type, final Context context){
        TwitterRestClient.get(path, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                // A successful GET notifies the get listener without checking the body.
                if (onNetGetListener!=null){
                    onNetGetListener.netGetListener();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s,
                                  Throwable throwable) {
               Toast.makeText(context, R.string.net_no, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * post类型的网络加载数据
     *
     * @param path          访问路径
     * @param type          接口类型
     * @param requestParams 参数类型
     * @param context       上下文
     */
    public static void netWorkPost(String path, final Integer type, RequestParams requestParams, final
    Context context){
        TwitterRestClient.post(path,requestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                System.out.println("fadfa"+s);
                // A rejected body is dropped, with no toast and no callback; only the earlier
                // print shows it.
                if (JsonType.verifJson(s)){
                    // The toast is shown before the listener call, so it appears even with no
                    // listener set.
                    Toast.makeText(context, R.string.commit_suceseful_1, Toast.LENGTH_SHORT).show();
                    if (onNetLisener!=null){
                        onNetLisener.netListener();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s,
                                  Throwable throwable) {
                Toast.makeText(context, R.string.net_no, Toast.LENGTH_SHORT).show();
                System.out.println("意见反馈失败了"+s);
            }
        });
    }

    /**
     * 接受网络数据给其他活动
     */
    public  void setOnNetListener(OnNetListener onNetLisener) {
        // This is a static field, so the latest listener set through any instance is the one
        // notified.
        this.onNetLisener = onNetLisener;
    }

    public void setOnNetGetListener(OnNetGetListener onNetGetListener) {
        // Setting null disables GET notifications, because onSuccess checks for null before
        // calling.
        this.onNetGetListener = onNetGetListener;
    }
}
