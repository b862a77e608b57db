/*
 * Loads a GuideBean with a GET and sends data with a POST, and each request reports through its
 * own listener. netWorkGet parses every successful body with fastjson into DataManger.guideBean,
 * with no JsonType check, and then fires the OnNetGetListener. netWorkPost fires the OnNetListener
 * only when JsonType.verifJson accepts the body. Both listeners live in static fields set through
 * instance setters, so the latest registration applies to every caller. A failure on either
 * request shows net_no as a short toast.
 */
package com.velmenex.network;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velmenex.R;
import com.velmenex.bean.GuideBean;
import com.velmenex.data.DataManger;
import com.velmenex.interfaces.OnNetGetListener;
import com.velmenex.interfaces.OnNetListener;
import com.velmenex.utils.JsonType;
import com.velmenex.utils.TwitterRestClient;
import com.tandong.sa.loopj.RequestParams;
import com.tandong.sa.loopj.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * @ClassName GuideNet
 */
public class GuideNet {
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
    public static void netWorkGet(String path, Integer type, final Context context){
        TwitterRestClient.get(path, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                System.out.println("获取单个科室"+s);
                // The parsed bean replaces DataManger.guideBean before the listener runs, so a
                // listener reads the fresh value from there.
                DataManger.guideBean = JSON.parseObject(s,GuideBean.class);
                if (onNetGetListener!=null){
                    onNetGetListener.netGetListener();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Toast.makeText(context, R.string.net_no, Toast.LENGTH_SHORT).show();
                System.out.println("获取单个科室"+s);
            }
        });
    }

    /**
     *
     * @param path 访问路径
     * @param type 接口类型
     * @param requestParams 数据
     * @param context 上下文
     */
    public static void netWorkPost(String path, Integer type, RequestParams requestParams, final Context context){
        TwitterRestClient.post(path,requestParams,new TextHttpResponseHandler() {
            /**
             * 请求成功时触发回调
             *
             * @param i       整数代码
             * @param headers 请求头
             * @param s       响应的主体(如果您希望将其解析为JSON对象，请使用JsonHttpResponseHandler)
             */
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                // A rejected body produces no toast and no callback, so the caller sees nothing.
                if (JsonType.verifJson(s)){
                    if (onNetLisener!=null){
                        onNetLisener.netListener();
                    }
                }
            }

            /**
             * 发生故障时触发回调
             *
             * @param i         整数代码
             * @param headers   请求头
             * @param s         响应字符串(通常为空)
             * @param throwable 抛出异常
             */
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Toast.makeText(context, R.string.net_no, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 接受网络数据给其他活动
     */
    public  void setOnNetListener(OnNetListener onNetLisener) {
        // Passing null turns off POST notifications, because the callback checks for null before
        // calling.
        this.onNetLisener = onNetLisener;
    }

    /**
     * 接受网络数据给其他活动
     */
    public  void setOnNetGetListener(OnNetGetListener onNetGetListener) {
        // This is a shared static field, so one GET listener serves all GuideNet instances.
        this.onNetGetListener = onNetGetListener;
    }
}
