/*
 * Serves both registration and forgot-password, chosen by the "which" extra: 0 means register and
 * 1 means forgot password. The Next button is enabled only while the number field holds 11
 * characters and the terms box is ticked. Clicking Next checks the number against mobilePattern
 * and sends an existence check to TEST_PHONE. The callback registered on `rn` then branches on
 * DataManger.exist and `which`. Registering with a new number validates the passwords and posts to
 * USER_REGIST; on success the id, mobile and password are saved and MyIdAuthActivity opens.
 * Forgot-password with a known number opens SetPasswordActivity. The "tab_select" extra only
 * affects where back navigation goes.
 */
package com.velmenex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velmenex.BaseActivity;
import com.velmenex.R;
import com.velmenex.activity.myinfo.setting.MyUpDatePassword;
import com.velmenex.data.DataManger;
import com.velmenex.data.Shared;
import com.velmenex.interfaces.OnNetGetListener;
import com.velmenex.network.RegisterNet;
import com.velmenex.utils.Constants;
import com.velmenex.utils.JsonType;
import com.velmenex.utils.MyUtils;
import com.velmenex.utils.TwitterRestClient;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tandong.sa.loopj.RequestParams;
import com.tandong.sa.loopj.TextHttpResponseHandler;

import java.util.regex.Matcher;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivitty extends BaseActivity implements View.OnClickListener {

	
	@ViewInject(R.id.ck_isagreedeal)
	CheckBox ck_isagreedeal;			//是否同意条款
	@ViewInject(R.id.login_register_next)
	Button login_register_next;			//下一步
	@ViewInject(R.id.login_register_phone)
	EditText login_register_phone;		//输入手机号码
	@ViewInject(R.id.login_register_seedeal)	
	TextView login_register_seedeal;			//查看条款
	@ViewInject(R.id.login_register_alert)		
	TextView login_register_alert;				//提示手机号码错误
	
	@ViewInject(R.id.login_register_setpwd_pwd)					
	EditText login_register_setpwd_pwd;								//输入新密码
	@ViewInject(R.id.login_register_setpwd_confirpwd)
	EditText login_register_setpwd_confirpwd;						//确认新密码
	
	@ViewInject(R.id.login_register_deal)
	LinearLayout login_register_deal;			//判断用户的是否同意
	@ViewInject(R.id.she_zhi_password)
	TextView she_zhi_password ;							//设置密码
	@ViewInject(R.id.ll_shuru_mima)
	LinearLayout ll_shuru_mima;							//新密码和确认密码
	
	
	
	/**
	 * Stays -1 when the extra is missing, in which case neither title branch in onCreate runs.
	 */
	private int which = -1; // 0表示注册  1 表示忘记密码
	/**
	 * Only matters when which is 1: 0 means the back key just closes the screen, and 1 means it
	 * returns to MyUpDatePassword.
	 */
	private int tab_select = -1;		

	/**
	 * Set only when Next is clicked, then used later by the registration post, the saved
	 * preferences and the SetPasswordActivity extra.
	 */
	private String mobile;
	
	private String setpwd_pwd;							// 新密码
	private String setpwd_confirpwd;					// 确认密码
	
	RegisterNet rn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_main_register);
		ViewUtils.inject(this);
		which = getIntent().getIntExtra("which", -1);
		tab_select = getIntent().getIntExtra("tab_select", -1);
		
		rn = new RegisterNet();

		// 所以这个地方要进行判断
		if (which == 0) {
			MyUtils.initTitle(this, R.string.register, false);
		} else if (which == 1) {
			MyUtils.initTitle(this, R.string.forgetpassword, false);
			// Forgot-password needs only the number, so both password fields and their label are
			// hidden.
			ll_shuru_mima.setVisibility(View.GONE); // 忘记密码没啥东西只有一个输入一个手机号
			she_zhi_password.setVisibility(View.GONE);
		}
		showRegisterView();
		initDataMibile(); // 获取网络请求数据
	}

	private void showRegisterView() {

		findViewById(R.id.head_back).setOnClickListener(this); // 返回键
		login_register_deal.setVisibility(View.VISIBLE); // 用户的勾选的条款

		// Next starts disabled and is only enabled by isClickable after the text or checkbox
		// changes.
		login_register_next.setClickable(false);
		login_register_next	.setBackgroundResource(R.drawable.shape_btn_unclick);	//改变下一步按钮
		
		// The alert text is set once here; it is shown later when a number is already registered,
		// and hidden on each edit.
		login_register_alert.setText(R.string.login_register_pwd_alert);	//xianshi xinxi 
		
		initRegisterData();									//添加监听器
	}

	private void initRegisterData() {

		login_register_seedeal.setOnClickListener(this);		//查看条款
		login_register_next.setOnClickListener(this);			//下一步
		((EditText) findViewById(R.id.login_register_phone))
				.addTextChangedListener(new TextWatcher()				//手机号码编辑框
				             {

							@Override
							public void onTextChanged(CharSequence s,
									int start, int before, int count) {
							}

							@Override
							public void beforeTextChanged(CharSequence s,
									int start, int count, int after) {
							}

							@Override
							public void afterTextChanged(Editable s) {	
								isClickable();
								// Any edit to the number hides an earlier "already registered"
								// alert.
								login_register_alert.setVisibility(View.INVISIBLE);
							}
				});
		
		ck_isagreedeal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
				isClickable();
			}
		});
			
	}
	
	/**
	 * Checks only length and the checkbox. For example, "13800138000" is 11 characters and enables
	 * Next when ticked, while 10 characters disables it. The digit format is checked separately on
	 * click by mobilePattern.
	 */
	private void isClickable() {
		
		String mobile = login_register_phone.getText().toString().trim();			//获取手机号码
		boolean ischecked =ck_isagreedeal.isChecked();								//是否勾选同意条款
		
		if (mobile.length() == 11 && ischecked){									//让下一步按钮可用
			login_register_next.setClickable(true);
			login_register_next	.setBackgroundResource(R.drawable.shape_btn_selector); 
		} else {																	//让下一步按钮不可用
			login_register_next.setClickable(false);
			login_register_next	.setBackgroundResource(R.drawable.shape_btn_unclick);
		}
		
	}

	/**
	 * Checks run in order and only the first failing one shows a toast. For example, "abc12" fails
	 * the six-character minimum, while "abc123" with confirmation "abc124" fails the match check.
	 */
	public boolean isTrue(){
		
		boolean is = false;
		
		setpwd_pwd = login_register_setpwd_pwd.getText().toString().trim();					// 新密码
		setpwd_confirpwd =login_register_setpwd_confirpwd.getText().toString().trim();		// 确认新密码
		
		// An empty password and one shorter than 6 characters show the same codenoask message.
		if (setpwd_pwd.equals("")){															// 输入新密码
			showToast(R.string.codenoask);
		} else if (setpwd_pwd.length() < 6){
			showToast(R.string.codenoask);
		} else if (setpwd_confirpwd.equals("")){											// 确认新密码
			showToast(R.string.confirpwdnonull);
		}else if (!setpwd_pwd.equals(setpwd_confirpwd)){									// 确认密码不一样
			showToast(R.string.pwdnotsame);
		} else {
			is = true;
		}
		return is;
	}
	
	
	// 请求数据提交城都
	public void commit(){
		
		// Only reached from the existence callback when which is 0, so the password fields are
		// visible whenever this runs.
		if (isTrue()){
			
			Constants.map.clear();
			// Uses the number captured at the last Next click, not the current text in the field.
			Constants.map.put("mobile", mobile); 							//注册的请求
			Constants.map.put("password", setpwd_pwd); 	
			
			netWorkPost(Constants.USER_REGIST,Constants.getPostParams(Constants.GSON.toJson(Constants.map)), 0);
			
		}
	}
	
	// 到这里可以提交手机号，如果是注册的话，就判断是否注册过了，可以进行注册如果是忘记密码的话也是峰判断，可以就进行更新数据
	private void initDataMibile() {
		// Runs after the existence check started by the Next click, and relies on DataManger.exist
		// having been set for that number.
		rn.setOnNetGetListener(new OnNetGetListener() {

			@Override
			public void netGetListener() {
				// 根据exit进行跳转
				if (DataManger.exist == 0 && which == 0){		// 如果是注册的话，并且还没注册，可以进行注册的操作
					commit(); 									// 可以进行注册操作
				} else if (DataManger.exist == 1 && which == 0){ // 如果是注册的话，并且注册了
					System.out.println("手机号已注册了 ");
					login_register_alert.setVisibility(View.VISIBLE);
				} else if (DataManger.exist == 1 && which == 1){ // 如果是忘记密码的话，并且已经注册的特，可以进行更新数据
					// 跳转到设置密码
					finish();
					Intent intent = new Intent(RegisterActivitty.this,SetPasswordActivity.class);
					intent.putExtra("which", 1);
					intent.putExtra("tab_select", tab_select);
					intent.putExtra("mobile", mobile);
					startActivity(intent);
					MyUtils.inActicity(RegisterActivitty.this);
				} else if (DataManger.exist == 0 && which == 1) { // 如果是忘记密码的话，但是手机号还没有注册
					Toast.makeText(getApplicationContext(), R.string.no_regist, Toast.LENGTH_SHORT).show();  // 表示手机号还没注册
				}
			}
		});
	}

	/**
	 * Only requestCode 0, the registration reply, is handled.
	 */
	public void netWorkPost(String url, RequestParams params,
			final Integer requestCode) {
		
		TwitterRestClient.post(url, params, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Toast.makeText(getApplicationContext(), "网络已断开连接",
						Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				switch(requestCode){
				case 0:		// 注册请求成功
					if (JsonType.verifJson(responseString)){
						//注册成功之后跳转的
						
					    JSONObject json = null;
						try {
							// A reply that passes verifJson but lacks "userid" makes getString
							// throw JSONException. In that case only the stack trace is printed,
							// nothing is saved and the user stays on this screen.
							json = new JSONObject(responseString);
							
							String userid = json.getString("userid");
							
							System.out.println("注册成功的userID" + userid);
							
							// These saved values are what MyIdAuthActivity reads to show the
							// number and to send its requests.
							Shared.getPreferences().saveUserId(userid);
							Shared.getPreferences().saveUserMobile(mobile);
							Shared.getPreferences().saveUserPassword(setpwd_pwd);

							Intent intent = new Intent(RegisterActivitty.this,MyIdAuthActivity.class); 
							startActivity(intent);
							// Finishing after starting MyIdAuthActivity keeps the registration
							// screen out of the back stack.
							RegisterActivitty.this.finish();
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					
					} else {
						Toast.makeText(getApplicationContext(), "注册失败请联系管理员", Toast.LENGTH_SHORT).show();
					}
				
					
					break;
				}
			}
		});
		
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.head_back:  	// 标题栏返回键
			back();
			break;
			
		case R.id.login_register_next: 		// 注册界面的下一步		表示判断输入的文本信息是否有误
			mobile = ((EditText) findViewById(R.id.login_register_phone)).getText().toString().trim();  	 // 获取用户提交的手机号码 和 用户的申请
			// matches() requires the whole trimmed number to fit the pattern; when it does not,
			// the click does nothing and no message appears.
			Matcher m = mobilePattern.matcher(mobile);
			boolean ismuber = m.matches();		
			if (ismuber){
				// Request code 1 with usertype=0 appended asks the server whether this number
				// exists, and the reply drives initDataMibile's callback.
				RegisterNet.netWorkGet(Constants.TEST_PHONE + mobile + "&usertype=0", 1,getApplication());
			} 
			break;
			
			
		case R.id.login_register_seedeal: 		// 查看条款
			// The screen closes before the terms page opens, so returning from the terms does not
			// come back to this instance.
			finish();
			Intent intent = new Intent(this,WebActivity.class);
			intent.putExtra("which", 1);
			startActivity(intent);
			MyUtils.inActicity(this);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}
		// Returning true consumes every key, so back only leaves the screen through the branches
		// in back().
		return true;
	}
	
	/**
	 * If which is 1 and tab_select is neither 0 nor 1, or if which is -1, no branch matches and
	 * the screen stays open.
	 */
	public void back(){
		System.out.println("=======" + tab_select + "+++++" + which);
		if (tab_select == 0 && which == 1) { // 忘记密码界面点击返回
			finish();
			MyUtils.outActicity(this);
		} else if (tab_select  == 1 && which == 1){ // 更新界面点击返回
			finish();
			Intent intent = new Intent(this,MyUpDatePassword.class);
			startActivity(intent);
			MyUtils.outActicity(this);
		} else if (which == 0) { // 注册界面的话
			finish();
			MyUtils.outActicity(this);
		}

	}
	
}
