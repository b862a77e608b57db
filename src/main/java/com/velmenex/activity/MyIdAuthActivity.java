/*
 * Asks the user for a real name after registration and completes the account through three chained
 * requests. Submitting posts the name to UPREALNAME as code 0. If that reply passes
 * JsonType.verifJson, the same name is posted as the nickname with code 1. Any successful code-1
 * reply triggers a GET of the user's info. That info is parsed into DataManger.user, then the
 * screen closes, MainActivity opens and a broadcast is sent. The `realName` field carries the name
 * from commit() into the nickname step. The user id for every request is read from Shared
 * preferences.
 */
package com.velmenex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velmenex.BaseActivity;
import com.velmenex.MainActivity;
import com.velmenex.R;
import com.velmenex.bean.User;
import com.velmenex.data.DataManger;
import com.velmenex.data.Shared;
import com.velmenex.utils.Constants;
import com.velmenex.utils.JsonType;
import com.velmenex.utils.MyUtils;
import com.velmenex.utils.TwitterRestClient;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tandong.sa.loopj.RequestParams;
import com.tandong.sa.loopj.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * 添加姓名，一般是第一注册，活着手动注册的时候 ，才有姓名的操作
 */
public class MyIdAuthActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.btn_commit)
	Button btn_commit;
	@ViewInject(R.id.tv_mobile)
	TextView tv_mobile;
	@ViewInject(R.id.tv_name)
	EditText tv_name;
	private String mobile;

	private String realName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_id_auth);
		ViewUtils.inject(this); // 增加ViewUtils.inject()方法，让那个框架的注解起作用

		// The mobile number comes from preferences, saved there by the registration screen, and is
		// shown masked through getHideTelString.
		mobile = Shared.getPreferences().getUserMobile();
		System.out.println("用户的手机号是啥" + mobile);

		initView();
	}

	public void initView() {
		tv_mobile.setText(MyUtils.getHideTelString(mobile));
		btn_commit.setOnClickListener(this);
	}

	// 提交数据
	public void commit() {
		realName = tv_name.getText().toString().trim();

		// The name is trimmed first, so a name of only spaces is rejected here.
		if (realName.equals("")) {
			Toast.makeText(getApplicationContext(), "姓名不能为空", Toast.LENGTH_SHORT)
					.show();
		} else {
			// Clears the static shared map so keys from another screen's request do not end up in
			// this body.
			Constants.map.clear();
			Constants.map.put("realname", realName);
			Constants.map.put("userid", Shared.getPreferences().getUserID());
			netWorkPost(Constants.UPREALNAME, Constants
					.getPostParams(Constants.GSON.toJson(Constants.map)), 0);
		}
	}

	/**
	 * One handler serves both posts, and requestCode picks the step: 0 is the real-name reply and
	 * 1 is the nickname reply.
	 */
	public void netWorkPost(String url, RequestParams params,
			final Integer requestCode) {
		TwitterRestClient.post(url, params, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// Any failure, whatever its status code, shows the same disconnected message and
				// ends the chain.
				Toast.makeText(getApplicationContext(), "网络已断开连接",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				switch (requestCode) {
				case 0: // 提交数据成功之后

					System.out.println("提交数据成功===================" + responseString);
					// When verifJson rejects the reply, nothing else happens and the user stays on
					// this screen with no message.
					if (JsonType.verifJson(responseString)) { // 数据请求成功
						// 得到用户的信息，进行请求数据
						String userId = Shared.getPreferences().getUserID();
						Constants.map.clear();
						Constants.map.put("userid", userId);
						// Uses the `realName` field set in commit(), so the nickname matches the
						// submitted real name.
						Constants.map.put("nickname", realName);
						netWorkPost(Constants.NICKNAME, Constants
								.getPostParams(Constants.GSON.toJson(Constants.map)), 1);
					}
					break;
				case 1: // 正式注册请求数据
					// 得到用户的信息并且保存数据
					
					netWorkGet(Constants.GET_USERINFO + Shared.getPreferences().getUserID(), 0);
					break;
				}
			}
		});
	}
	
	/**
	 * Only requestCode 0 is handled; replies for any other code are ignored.
	 */
	public void netWorkGet(String url, final Integer requestCode) {
		TwitterRestClient.get(url, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Toast.makeText(getApplicationContext(), "网络已断开连接",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				switch (requestCode) {
				
				case 0: // 注册请求到数据了
					// The reply is parsed straight into the global DataManger.user with fastjson
					// before any navigation happens.
					DataManger.user = JSON.parseObject(responseString, User.class);	
					MyIdAuthActivity.this.finish();
					MyUtils.intentActivity(MyIdAuthActivity.this,MainActivity.class,0);
					MyUtils.inActicity(MyIdAuthActivity.this);
					faBroadCaset();
					break;
				
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit: // 提交
			commit();
			break;
		}
	}
	
	
	/**
	 * Sends a broadcast on DataManger.ACTION_NAME with a fixed string in the "yaner" extra, after
	 * the user info has been stored.
	 */
	public void faBroadCaset(){
	    Intent mIntent = new Intent(DataManger.ACTION_NAME);  
	    mIntent.putExtra("yaner", "发送广播，相当于在这里传送数据"); // mIntent 自己定义数据  
	    this.sendBroadcast(mIntent);  
	}

}
