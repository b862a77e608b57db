/*
 * Drives the screen where a user enters a verification code and a new password for a mobile
 * number, then posts them to a registration or a reset endpoint chosen by the "which" extra.
 * onCreate reads the intent extras, injects the views, builds the two network helpers and
 * registers their callbacks. showSetPwdView wires the clicks, builds a 60-second countdown and,
 * unless back is 0, requests a code at once. Text watchers enable commit only when all three
 * fields are filled, and isEditTextRight must pass before comitDate sends the shared
 * Constants.map. When rn's listener fires it branches on which, and gn's listener then opens
 * MyIdAuthentication.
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
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.velmenex.BaseActivity;
import com.velmenex.R;
import com.velmenex.activity.myinfo.setting.MyIdAuthentication;
import com.velmenex.data.DataManger;
import com.velmenex.data.Shared;
import com.velmenex.interfaces.OnNetGetListener;
import com.velmenex.interfaces.OnNetListener;
import com.velmenex.network.GetUserNet;
import com.velmenex.network.RegisterNet;
import com.velmenex.utils.Constants;
import com.velmenex.utils.MyUtils;
import com.velmenex.utils.TimeCountUtils;
import com.velmenex.view.ActionSheetDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class SetPasswordActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Intent extra, -1 when absent; when it is 0 the mobile is not read from the intent and no
	 * code is requested on entry, so DataManger.Mobile must already be set.
	 */
	private int back;
	/**
	 * 0 registers, 1 resets a forgotten password and 2 only picks a title; comitDate adds fields
	 * and a url only for 0 and 1.
	 */
	private int which;
	/**
	 * Forwarded to RegisterActivitty by back() only when which is not 0 and the extra was
	 * supplied.
	 */
	private int tab_select;
	private TimeCountUtils count;
	private RegisterNet rn;
	private GetUserNet gn;
	private String mobile;
	/**
	 * Filled by isEditTextRight and read by comitDate, so validation has to run before each
	 * submit.
	 */
	private String password;
	@ViewInject(R.id.head_back)
	ImageButton head_back;
	@ViewInject(R.id.login_register_setpwd_code)
	EditText login_register_setpwd_code;
	@ViewInject(R.id.login_register_setpwd_pwd)
	EditText login_register_setpwd_pwd;
	@ViewInject(R.id.login_register_setpwd_confirpwd)
	EditText login_register_setpwd_confirpwd;
	@ViewInject(R.id.login_register_setpwd_getcode)
	Button login_register_setpwd_getcode;
	@ViewInject(R.id.login_register_setpwd_commit)
	Button login_register_setpwd_commit;
	@ViewInject(R.id.login_register_setpwd_callus)
	TextView login_register_setpwd_callus;
	@ViewInject(R.id.login_register_setpwd_mobile)
	TextView login_register_setpwd_mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		back = getIntent().getIntExtra("back", -1);
		which = getIntent().getIntExtra("which", -1);
		tab_select = getIntent().getIntExtra("tab_select", -1);
		// Any value other than 0, including the -1 default, copies the intent's mobile into the
		// shared DataManger.Mobile, which the rest of this screen reads instead of the field.
		if (back != 0) {
			mobile = getIntent().getStringExtra("mobile");
			DataManger.Mobile = mobile;
		}
		setContentView(R.layout.layout_main_registerpassword);
		// Injection has to follow setContentView so the annotated fields resolve to views of this
		// layout; showSetPwdView dereferences them next.
		ViewUtils.inject(this);
		rn = new RegisterNet();
		gn = new GetUserNet();
		if (which == 0) {
			MyUtils.initTitle(SetPasswordActivity.this, R.string.setpasswordmsg,
					false);
		} else if (which == 1) {
			MyUtils.initTitle(SetPasswordActivity.this, R.string.findpassword,
					false);
		} else if (which == 2) {
			MyUtils.initTitle(SetPasswordActivity.this, R.string.bangdingmima,
					false);
		}
		showSetPwdView();
		initRegistData();

	}

	private void showSetPwdView() {
		head_back.setOnClickListener(this);
		// Commit starts disabled, and isClickSetpwd is the only place that enables it again.
		login_register_setpwd_commit.setClickable(false);
		login_register_setpwd_commit
				.setBackgroundResource(R.drawable.shape_btn_unclick);
		login_register_setpwd_mobile.setText(MyUtils
				.getHideTelString(DataManger.Mobile));
		login_register_setpwd_getcode.setOnClickListener(this);
		login_register_setpwd_commit.setOnClickListener(this);
		login_register_setpwd_callus.setOnClickListener(this);
		// Counts 60000 ms in 1000 ms ticks against the get-code button; getCode starts it and
		// back() cancels it.
		count = new TimeCountUtils(60000, 1000, login_register_setpwd_getcode);
		if (back != 0) {
			getCode();
		}
		initSetPwdData();
	}

	private void initSetPwdData() {
		login_register_setpwd_code.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				isClickSetpwd();
			}
		});
		login_register_setpwd_pwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				isClickSetpwd();
			}
		});
		login_register_setpwd_confirpwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				isClickSetpwd();
			}
		});
	}

	/**
	 * Checks presence only, after trimming: code "1234", password " " and confirm "x" leave commit
	 * disabled because the password trims to empty. Content rules live in isEditTextRight.
	 */
	private void isClickSetpwd() {
		String code = login_register_setpwd_code.getText().toString().trim();
		String pwd = login_register_setpwd_pwd.getText().toString().trim();
		String conpwd = login_register_setpwd_confirpwd.getText().toString()
				.trim();
		if (code.equals("") || pwd.equals("") || conpwd.equals("")) {
			login_register_setpwd_commit.setClickable(false);
			login_register_setpwd_commit
					.setBackgroundResource(R.drawable.shape_btn_unclick);
		} else {
			login_register_setpwd_commit.setClickable(true);
			login_register_setpwd_commit
					.setBackgroundResource(R.drawable.shape_btn_selector);
		}
	}

	/**
	 * 检验密码的合理性
	 */
	private boolean isEditTextRight() {
		boolean isRight = false;
		// Stores the trimmed password in the field even when a later check fails.
		password = login_register_setpwd_pwd.getText().toString().trim();
		String authcode = login_register_setpwd_code.getText().toString().trim();
		String comfirpassword = login_register_setpwd_confirpwd.getText()
				.toString().trim();
		// Checks run in order and only the first failure is toasted: the code must equal
		// DataManger.code, the password needs at least 6 characters, and the confirmation must be
		// non-empty and equal. With a matching code and password "abc12" (5 characters), codenoask
		// is shown.
		if (authcode.equals("") || !authcode.equals(DataManger.code)) {
			showToast(R.string.codeerror);
		} else if (password.equals("") || password.length() < 6) {
			showToast(R.string.codenoask);
		} else if (comfirpassword.equals("")) {
			showToast(R.string.confirpwdnonull);
		} else if (!password.equals(comfirpassword)) {
			showToast(R.string.pwdnotsame);
		} else {
			isRight = true;
		}
		return isRight;
	}

	/**
	 * 注册成功调恒方法。
	 */
	public void initRegistData() {
		// For which 0 the listener saves the user id and fetches user info with 1 as the second
		// argument; for 1 it finishes and opens LoginActivity; other values do nothing.
		rn.setOnNetListener(new OnNetListener() {
			@Override
			public void netListener() {
				if (which == 0) {
					showToast(getResString(R.string.registersuccess));
					Shared.getPreferences().saveUserId(DataManger.userId);
					System.out.println("设置成功");
					GetUserNet.netWorkGet(
							Constants.GET_USERINFO + DataManger.userId, 1,
							getApplicationContext());
				} else if (which == 1) {
					Toast.makeText(getApplicationContext(),
							R.string.findpwdsuccess, Toast.LENGTH_SHORT).show();
					System.out.println("页面消失");
					finish();
					MyUtils.intentActivity(SetPasswordActivity.this,
							LoginActivity.class, 4);
					MyUtils.inActicity(SetPasswordActivity.this);
				}
			}
		});
		// Reads DataManger.user, which has to be filled before this listener fires.
		gn.setOnNetGetListener(new OnNetGetListener() {
			@Override
			public void netGetListener() {
				finish();
				Intent intent = new Intent(SetPasswordActivity.this,
						MyIdAuthentication.class);
				intent.putExtra("isfull", DataManger.user.getIsfull());
				intent.putExtra("which", 0);
				System.out.println("逻辑错误fddf");
				startActivity(intent);
				MyUtils.inActicity(SetPasswordActivity.this);
			}
		});

	}

	public void comitDate() {
		String url = null;
		// Constants.map is shared, so it is cleared first to drop keys left by getCode or other
		// callers.
		Constants.map.clear();
		Constants.map.put("mobile", DataManger.Mobile);
		Constants.map.put("code", login_register_setpwd_code.getText().toString().trim());
		// Registration sends password and an empty openid to USER_REG; reset sends newpass to
		// FORGETPWD.
		if (which == 0) {
			System.out.println("密码是多少");
			Constants.map.put("password", password);
			Constants.map.put("openid", "");
			url = Constants.USER_REG;
		} else if (which == 1) {
			Constants.map.put("newpass", password);
			url = Constants.FORGETPWD;
		}

		// The second argument is 1 here and 0 in getCode.
		RegisterNet.netWorkPost(url, 1,
				Constants.getPostParams(Constants.GSON.toJson(Constants.map)),
				getApplicationContext());
	}

	private void getCode() {
		Constants.map.clear();
		Constants.map.put("mobile", DataManger.Mobile);
		Constants.map.put("template", "0");
		// The countdown starts before the post is sent, whatever the request's outcome.
		count.start();
		String jsonstring = Constants.GSON.toJson(Constants.map);
		System.out.println("====" + jsonstring);
		RegisterNet.netWorkPost(
				Constants.GET_REG_CODE,
				0,
				Constants.getPostParams(Constants.GSON.toJson(Constants.map)),
				getApplicationContext());
	}

	/**
	 * 联系客服
	 */
	public void callWe() {
		ActionSheetDialog dialog = new ActionSheetDialog(this).builder();
		dialog.addSheetItem(getResources().getString(R.string.calltelephone),
				ActionSheetDialog.SheetItemColor.Blue,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						// This which is the dialog's parameter and shadows the activity field; the
						// single item always dials the phonenumber string resource.
						callphone(getResources().getString(R.string.phonenumber));
					}
				});
		dialog.show();
	}

	public void back() {
		// Stops the countdown before leaving, so it no longer updates the button of a finished
		// screen.
		mobile = null;
		count.cancel();
		finish();
		Intent intent = new Intent(SetPasswordActivity.this,
				RegisterActivitty.class);
		// Registration returns with which 0; every other mode, 2 included, returns with which 1,
		// plus tab_select when it was given.
		if (which == 0) {
			intent.putExtra("which", 0);
		} else {
			intent.putExtra("which", 1);
			if (tab_select != -1) {
				intent.putExtra("tab_select", tab_select);
			}
		}
		startActivity(intent);
		MyUtils.outActicity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_back:
			back();
			break;
		case R.id.login_register_setpwd_getcode:
			getCode();
			break;
		case R.id.login_register_setpwd_commit:
			// This check fills password, so it must pass before comitDate runs.
			if (isEditTextRight()) {
				comitDate();
			} else {
				System.out.println("数据校验不合理");
			}
			break;
		case R.id.login_register_setpwd_callus:
			callWe();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through back() instead of the default handling, so the previous screen
		// is started explicitly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
