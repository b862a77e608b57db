/*
 * Fetches data with a GET and checks the body with JsonType.verifJsonGetResult. When that returns
 * 0, the body is parsed with fastjson into a User, stored in the shared DataManger.user field, and
 * then the registered OnNetGetListener fires. The listener sits in a static field, so
 * setOnNetGetListener on any instance replaces it for all. A failure shows net_no as a toast and
 * prints the body.
 */
package com.velmenex.network;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velmenex.R;
import com.velmenex.bean.User;
import com.velmenex.data.DataManger;
import com.velmenex.interfaces.OnNetGetListener;
import com.velmenex.utils.JsonType;
import com.velmenex.utils.TwitterRestClient;
import com.tandong.sa.loopj.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * @ClassName GetUserNet
 */
public class GetUserNet {

    /**
     * 接口回调 网络数据实时加载完成
     */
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
                System.out.println("获取用户信息"+s);
                // Any other result code leaves DataManger.user unchanged and fires no callback.
                if (JsonType.verifJsonGetResult(s) == 0) {
                    DataManger.user=null;
                    DataManger.user=JSON.parseObject(s, User.class);
                    // The listener runs after the assignment, so it can read the new user straight
                    // from DataManger.
                    if (onNetGetListener!=null){
                        onNetGetListener.netGetListener();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable
                    throwable) {
                Toast.makeText(context, R.string.net_no, Toast.LENGTH_SHORT)
                        .show();
                System.out.println("获取用户信息失败"+s);

            }
        });
    }

    /**
     * 接受网络数据给其他活动
     */
    public  void setOnNetGetListener(OnNetGetListener onNetGetListener) {
        this.onNetGetListener = onNetGetListener;
    }
}
