/*
 * Sends a POST and a GET through TwitterRestClient, stores the results in shared app state and
 * signals two static listeners. netWorkPost switches on type, and only type 0 is handled. For type
 * 0, a body that JsonType.verifJson accepts shows loginsucess, saves the body's userid through
 * Shared.getPreferences().saveUserId and fires the OnNetListener; a rejected body shows
 * administrue. netWorkGet parses the body into DataManger.user when JsonType.verifJsonGetResult
 * returns 0, and then fires the OnNetGetListener. The listeners are static fields set through
 * instance setters, so the newest registration serves every caller. A network failure shows net_no
 * as a toast.
 */
package com.velmenex.network;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velmenex.R;
import com.velmenex.bean.User;
import com.velmenex.data.DataManger;
import com.velmenex.data.Shared;
import com.velmenex.interfaces.OnNetGetListener;
import com.velmenex.interfaces.OnNetListener;
import com.velmenex.utils.JsonType;
import com.velmenex.utils.TwitterRestClient;
import com.tandong.sa.loopj.RequestParams;
import com.tandong.sa.loopj.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName LogainNet
 * @Description 注册登录的网络请求类
 */
public class LogainNet {

    /**
     * 接口回调 网络数据实时加载完成
     */
    private static OnNetGetListener onNetGetListener;
    private static OnNetListener onNetListener;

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
                // Other result codes keep the previous DataManger.user and fire no callback.
                if (JsonType.verifJsonGetResult(s) == 0) {
                    DataManger.user=null;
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
                System.out.println("获取用户信息失败"+s);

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
    public static void netWorkPost(String path, final Integer type, RequestParams requestParams,
                                   final Context context){
        TwitterRestClient.post(path,requestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                System.out.println("userid是什么" + s);
                // type is an Integer, so a null type throws NullPointerException on unboxing
                // inside this callback. Values other than 0 match no case, so the response is only
                // printed.
                switch (type) {
                    case 0:
                        if (JsonType.verifJson(s)) {
                            Toast.makeText(context, R.string.loginsucess,
                                    Toast.LENGTH_SHORT).show();
                            //获取返回的userid，保存
                            String userid=null;
                            try {
                                // org.json's getString throws JSONException when the userid key is
                                // missing, and userid then stays null.
                                userid=new JSONObject(s).getString("userid");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // This runs even when parsing failed, so saveUserId can receive null.
                            Shared.getPreferences().saveUserId(userid);
                            // The id is handed to Shared before the listener fires.
                            if (onNetListener!=null){
                                onNetListener.netListener();
                            }
                        } else {
                            // This is shown for any successful HTTP response whose body verifJson
                            // rejects.
                            Toast.makeText(context, R.string.administrue, Toast
                                    .LENGTH_SHORT).show();
                        }
                        break;
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                System.out.println("请求失败"+s);
                Toast.makeText(context, R.string.net_no, Toast.LENGTH_SHORT).show();

            }
        });
    }
    public  void setOnNetGetListener(OnNetGetListener onNetGetListener) {
        // This is a static field written through this, so it is shared by every instance.
        this.onNetGetListener = onNetGetListener;
    }

    public  void setOnNetListener(OnNetListener onNetListener) {
        this.onNetListener = onNetListener;
    }
}
