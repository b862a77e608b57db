/*
 * Fetches data with a GET. When JsonType.verifJsonGetResult returns 0 and type is 0, the body is
 * parsed with fastjson into the shared DataManger.user. No listener is notified, so callers must
 * read DataManger.user later to see the result. A failure prints the body and shows net_no as a
 * short toast.
 */
package com.velmenex.network;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velmenex.R;
import com.velmenex.bean.User;
import com.velmenex.data.DataManger;
import com.velmenex.utils.JsonType;
import com.velmenex.utils.TwitterRestClient;
import com.tandong.sa.loopj.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * @ClassName MainNet
 */
public class MainNet {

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
                System.out.println("jios解析字符串" + s);
                if (JsonType.verifJsonGetResult(s) == 0) {
                    // Only type 0 stores anything, so any other value, or a nonzero result code,
                    // leaves DataManger.user unchanged.
                    switch (type) {
                        case 0:
                            DataManger.user = JSON.parseObject(s, User.class);
                            break;
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable
                    throwable) {
                System.out.println("jios解析字符串————————" + s);
                Toast.makeText(context, R.string.net_no, Toast.LENGTH_SHORT)
                        .show();

            }
        });
    }
}
