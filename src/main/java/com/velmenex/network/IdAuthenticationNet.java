/*
 * Loads a User with a GET and submits data with a POST, and each request reports through its own
 * static listener. On the GET, a body for which JsonType.verifJsonGetResult returns 0 is parsed
 * with fastjson into DataManger.user, and then the OnNetGetListener fires. On the POST, a body
 * that verifJson accepts shows the is_person_rezheng_ok toast, is logged, and fires the
 * OnNetListener. The listeners are static, so registering through any instance sets them for all.
 * A failure shows net_no as a short toast.
 */
package com.velmenex.network;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velmenex.R;
import com.velmenex.bean.User;
import com.velmenex.data.DataManger;
import com.velmenex.interfaces.OnNetGetListener;
import com.velmenex.interfaces.OnNetListener;
import com.velmenex.utils.JsonType;
import com.velmenex.utils.TwitterRestClient;
import com.tandong.sa.loopj.RequestParams;
import com.tandong.sa.loopj.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * @ClassName IdAuthenticationNet
 * @Description 个人认证页面和获取用户信息类
 */
 public class IdAuthenticationNet {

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
                System.out.println("获取用户信息"+s);
                // Any other result code keeps the previous user and fires no callback.
                if (JsonType.verifJsonGetResult(s) == 0) {
                    DataManger.user=null;
                    // The user is assigned before the listener fires, so the listener can read the
                    // new user from DataManger.
                    DataManger.user=JSON.parseObject(s, User.class);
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

            }
        });
    }

    public static void netWorkPost(String path, final Integer type, RequestParams requestParams,
                                   final Context context) {
        TwitterRestClient.post(path, requestParams,new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                // verifJson is evaluated here for the log line and again below for the branch.
                System.out.println("失败的原因是什么"+s+JsonType.verifJson(s));
                // A rejected body shows no toast and fires no listener.
                if (JsonType.verifJson(s)) {
                    Toast.makeText(context, R.string.is_person_rezheng_ok,
                            Toast.LENGTH_SHORT).show();
                    System.out.println("进入成功"+s);
                    if (onNetLisener!=null){
                        onNetLisener.netListener();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable
                    throwable) {
                Toast.makeText(context, R.string.net_no, Toast.LENGTH_SHORT)
                        .show();
                System.out.println("失败的原因是什么"+s);

            }
        });
    }
    /**
     * 接受网络数据给其他活动
     */
    public  void setOnNetListener(OnNetListener onNetLisener) {
        // This writes a static field, so the last registration wins for every instance.
        this.onNetLisener = onNetLisener;
    }
    /**
     * 接受网络数据给其他活动
     */
    public  void setOnNetGetListener(OnNetGetListener onNetGetListener) {
        this.onNetGetListener = onNetGetListener;
    }
}
