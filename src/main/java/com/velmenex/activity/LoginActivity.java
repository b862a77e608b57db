/*
 * Runs the login screen, which posts the trimmed mobile number and password, plus a stored client
 * id, through LogainNet as request code 0. In onCreate, two callbacks are registered on the
 * LogainNet instance `ln` before any request can be sent. The login callback saves the credentials
 * and requests the user's info as code 1. The user-info callback closes this screen and opens
 * MainActivity. The `mobile` and `passWord` fields carry the values read at the last login click
 * into the first callback. The request body is built in the static Constants.map, which other
 * screens also reuse.
 */
package com.velmenex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velmenex.BaseActivity;
import com.velmenex.MainActivity;
import com.velmenex.MyApplication;
import com.velmenex.R;
import com.velmenex.data.DataManger;
import com.velmenex.data.Shared;
import com.velmenex.interfaces.OnNetGetListener;
import com.velmenex.interfaces.OnNetListener;
import com.velmenex.network.LogainNet;
import com.velmenex.utils.Constants;
import com.velmenex.utils.MyUtils;
import com.velmenex.wxapi.WXEntryActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class LoginActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.login_username)
	EditText login_username; // 输入手机号
	@ViewInject(R.id.login_pwd)
	EditText login_pwd; // 输入密码
	@ViewInject(R.id.btn_login)
	Button btn_login; // 登录
	@ViewInject(R.id.login_register)
	TextView login_register; // 注册
	@ViewInject(R.id.login_forgetpwd)
	TextView login_forgetpwd; // 忘记密码

	@ViewInject(R.id.iv_wei_loagin)
	ImageView iv_wei_loagin; // 微信登录

	private String mobile; // 输入手机号
	private String passWord; // 输入的密码

	/**
	 * Holds the two callbacks registered in initLogainData, which drive the screen from login
	 * success to the main screen.
	 */
	private LogainNet ln;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyUtils.setStatusBarHeight(this);
		// Paired with the iniActivty(null, false) call in onKeyDown, which runs when the back key
		// is pressed.
		MyApplication.getInstance().iniActivty(this, true);

		setContentView(R.layout.layout_main_login);
		// Must run after setContentView and before initLoginData, because the @ViewInject fields
		// stay unbound until this call and the listener setup dereferences them.
		ViewUtils.inject(this); // xutils框架的方式
		
		// Created before initLogainData, which sets listeners on ln and would fail on a null
		// reference.
		ln = new LogainNet();
		initLoginData();
		initLogainData();
	}

	private void initLoginData() {
		btn_login.setOnClickListener(this);
		iv_wei_loagin.setOnClickListener(this);
		login_register.setOnClickListener(this);
		login_forgetpwd.setOnClickListener(this);
		login_username.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable e) {
				// Every edit to the number, even one typed digit, empties the password field, so a
				// password never stays paired with a different number.
				login_pwd.setText("");
			}
		});
	}

	public void initLogainData() {
		ln.setOnNetListener(new OnNetListener() {
			
			@Override
			public void netListener() {
				// 到这里将所有的参数设置我们的共享参数当中
				Shared.getPreferences().saveUserPassword(passWord);
				// Saves the values captured in `passWord` and `mobile` by the most recent logain()
				// call, not the current contents of the fields.
				Shared.getPreferences().saveUserMobile(mobile);
				// Reads the user id from preferences, so the URL is only correct if the id was
				// stored before this callback runs.
				String userId = Shared.getPreferences().getUserID();
				// 登录成功后进行数据的请求 
				LogainNet.netWorkGet(Constants.GET_USERINFO + userId, 1,LoginActivity.this.getApplicationContext());
				
				System.out.println("连接===" + Constants.GET_USERINFO + userId);
			}
		});
		
		ln.setOnNetGetListener(new OnNetGetListener() {
			
			@Override
			public void netGetListener() {
				// Closes this screen before MainActivity starts, so going back from the main
				// screen does not return to login.
				LoginActivity.this.finish();
				MyUtils.intentActivity(LoginActivity.this, MainActivity.class,0);
				MyUtils.outActicity(LoginActivity.this);
			}
		});
	}

	public void logain() {
		// Trimming means input of only spaces counts as empty in the checks below.
		mobile = login_username.getText().toString().trim();
		passWord = login_pwd.getText().toString().trim();

		// The number is checked before the password, so when both are empty only the number
		// message appears.
		if ("".equals(mobile)) {
			Toast.makeText(this, R.string.login_phone_not_null,
					Toast.LENGTH_SHORT).show();
		} else if ("".equals(passWord)) {
			Toast.makeText(this, R.string.login_pwd_not_null,
					Toast.LENGTH_SHORT).show();
		} else {
			// 准备网络请求
			Constants.map.clear();
			Constants.map.put("mobile", mobile);
			Constants.map.put("password", passWord);
			Constants.map.put("clientid", DataManger.RecodeClientId);
			// The map is serialised to JSON with Gson, wrapped by getPostParams, and sent with
			// request code 0.
			LogainNet.netWorkPost(Constants.USER_LOGIN, 0,
					Constants.getPostParams(Constants.GSON.toJson(Constants.map)),getApplicationContext()); // 登录
			
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_login:// 登录
			logain();
			break;
		case R.id.login_register: // 注册
			Intent registIntent = new Intent(this, RegisterActivitty.class);
			registIntent.putExtra("which", 0);
			startActivity(registIntent);
			MyUtils.inActicity(this);
			break;
		case R.id.login_forgetpwd: // 忘记密码
			Intent forget_Intent = new Intent(this, RegisterActivitty.class); // 忘记密码也去到注册页面
			forget_Intent.putExtra("which", 1);
			forget_Intent.putExtra("tab_select", 0);
			startActivity(forget_Intent);
			MyUtils.inActicity(this);
			break;
		case R.id.iv_wei_loagin: // 一键微信登录
			// The login screen closes before the WeChat entry screen opens, with "which" set to 0.
			finish();
			Intent intent = new Intent(this,WXEntryActivity.class);
			intent.putExtra("which", 0);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 监听返回按钮，当点击了返回键，记得点击间隔
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the back key runs this reset; other keys fall through unchanged.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MyApplication.getInstance().iniActivty(null, false); // 点击了返回键，那么就上一个的记得点击为0，可以继续点击
		}

		// Returning true consumes every key event, including back, so the back key never closes
		// this activity through the default handling.
		return true;
	}

	/**
	 * Sends a broadcast on DataManger.ACTION_NAME with a fixed string in the "yaner" extra.
	 */
	public void faBroadCaset() {
		Intent mIntent = new Intent(DataManger.ACTION_NAME);  
		mIntent.putExtra("yaner", "发送广播，相当于在这里传送数据"); // mIntent 自己定义数据  
		this.sendBroadcast(mIntent); 
	}

}
