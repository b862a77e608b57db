/*
 * Changes the signed-in user's password using three fields: old, new and confirm. The confirm
 * button stays disabled until all three hold non-blank text. commit then checks the values in a
 * fixed order, shows one toast for the first rule broken, and posts the old and new passwords with
 * the user id only when every rule passes. Once the change succeeds, cpn's listener closes the
 * screen and sends the user to LoginActivity; the forget link opens RegisterActivitty instead.
 */
package com.velmenex.activity.myinfo.setting;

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

import com.velmenex.BaseActivity;
import com.velmenex.MyApplication;
import com.velmenex.R;
import com.velmenex.activity.LoginActivity;
import com.velmenex.activity.RegisterActivitty;
import com.velmenex.activity.myinfo.AppSetActivity;
import com.velmenex.data.Shared;
import com.velmenex.interfaces.OnNetListener;
import com.velmenex.network.ChangePasswordNet;
import com.velmenex.utils.Constants;
import com.velmenex.utils.MyUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * On every exit path (header back, system back, a successful change or the forget link), finish is
 * called before the next screen is opened.
 */
public class MyUpDatePassword extends BaseActivity implements View.OnClickListener {
	// 返回按钮
	@ViewInject(R.id.head_back)
	ImageButton head_back;
	// 原密码编辑框
	@ViewInject(R.id.my_set_old_pwd)
	EditText my_set_old_pwd;
	// 新密码编辑框
	@ViewInject(R.id.my_set_new_pwd)
	EditText my_set_new_pwd;
	// 确认新密码编辑框
	@ViewInject(R.id.my_set_new_pwd_confir)
	EditText my_set_new_pwd_confir;
	// 确认修改
	@ViewInject(R.id.my_set_pwd_commit)
	Button my_set_pwd_commit;
	// 忘记密码
	@ViewInject(R.id.my_set_pwd_forget)
	TextView my_set_pwd_forget;
	// 网络
	private ChangePasswordNet cpn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_change_password);
		MyApplication.getInstance().iniActivty(this, true);
		ViewUtils.inject(this);
		MyUtils.initTitle(this, R.string.changepassword, false);
		// cpn must be created before initChPassDate registers its listener on it.
		cpn = new ChangePasswordNet();
		showPwdView();
		initChPassDate();
	}

	private void showPwdView() {
		head_back.setOnClickListener(this);
		my_set_pwd_commit.setOnClickListener(this);
		my_set_pwd_forget.setOnClickListener(this);
		// This comes after setOnClickListener, because setting a click listener makes the button
		// clickable again.
		my_set_pwd_commit.setClickable(false);
		my_set_pwd_commit.setBackgroundResource(R.drawable.shape_btn_unclick);

		// The three watchers each re-run testPwdBtnClickable, so the button follows whichever
		// field was edited last.
		my_set_old_pwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable text) {
				testPwdBtnClickable();
			}
		});
		my_set_new_pwd.addTextChangedListener(new TextWatcher() {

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
				testPwdBtnClickable();
			}
		});
		my_set_new_pwd_confir.addTextChangedListener(new TextWatcher() {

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
				testPwdBtnClickable();
			}
		});
	}

	// 判断输入的内容是否为空，决定确认按钮是否可以点击
	private void testPwdBtnClickable() {
		String oldpwd = my_set_old_pwd.getText().toString().trim();
		String newpwd = my_set_new_pwd.getText().toString().trim();
		String confirpwd = my_set_new_pwd_confir.getText().toString().trim();
		// The values are trimmed, so a field holding only spaces keeps the button disabled.
		if (oldpwd.equals("") || newpwd.equals("") || confirpwd.equals("")) {
			my_set_pwd_commit.setClickable(false);
			my_set_pwd_commit.setBackgroundResource(R.drawable.shape_btn_unclick);
		} else {
			my_set_pwd_commit.setClickable(true);
			my_set_pwd_commit.setBackgroundResource(R.drawable.shape_btn_selector);
		}
	}

	/**
	 * The rules are checked in order: old password not empty, new password not empty, new password
	 * at least 6 characters, new password different from the old one, and confirm password
	 * non-empty and equal to the new one. Only the first failure is reported.
	 */
	public void commit() {
		// 判断原密码是否为空
		String oldpwd = my_set_old_pwd.getText().toString().trim(); // 原密码
		if (oldpwd.equals("")) {
			showToast(R.string.old_pwd_null);
		} else {
			// 判断新密码是否为空
			String newpwd = my_set_new_pwd.getText().toString().trim(); // 新密码
			if (newpwd.equals("")) {
				showToast(R.string.new_pwd_null);
			} else {
				// 判断新密码是否少于6位
				if (newpwd.length() < 6) {
					showToast(R.string.new_pwd_num_no_six);
				} else {
					// 判断原密码和新密码是否相同
					if (oldpwd.equals(newpwd)) {
						showToast(R.string.old_new_pwd_same);
					} else {
						// 判断确认密码不为空且和新密码相同
						String confirpwd = my_set_new_pwd_confir.getText()
								.toString().trim(); // 确认密码
						// An empty confirm field and a mismatched one both show the same
						// pwdnotsame toast.
						if (!confirpwd.equals("") && newpwd.equals(confirpwd)) {
							// The shared map is cleared so that keys left by an earlier request
							// are not posted with the passwords.
							Constants.map.clear();
							Constants.map.put("userid", Shared.getPreferences()
									.getUserID());
							Constants.map.put("oldpass", oldpwd);
							Constants.map.put("newpass", newpwd);
							// Both passwords are sent trimmed, so surrounding spaces never reach
							// the request.
							ChangePasswordNet.netWorkPost(Constants.CHANGEPWD,
									0, Constants.getPostParams(Constants.GSON
											.toJson(Constants.map)),
									getApplicationContext());
						} else {
							showToast(R.string.pwdnotsame);
						}
					}
				}
			}
		}

	}

	/**
	 * After a successful change, the screen finishes and goes to LoginActivity with 4 instead of
	 * back to settings.
	 */
	public void initChPassDate() {
		cpn.setOnNetListener(new OnNetListener() {

			@Override
			public void netListener() {
				finish();
				MyUtils.backActivity(MyUpDatePassword.this, LoginActivity.class,
						4);
				MyUtils.outActicity(MyUpDatePassword.this);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_back:
			finish();
			MyUtils.backActivity(this, AppSetActivity.class, 0);
			MyUtils.outActicity(this);
			break;
		case R.id.my_set_pwd_commit:
			commit();
			break;
		case R.id.my_set_pwd_forget:
			finish();
			// which=1 and tab_select=1 are passed to RegisterActivitty, which reads them to choose
			// what it shows.
			Intent intent = new Intent(this, RegisterActivitty.class);
			intent.putExtra("which", 1);
			intent.putExtra("tab_select", 1);
			startActivity(intent);
			MyUtils.inActicity(this);
			break;

		default:
			break;
		}
	}

	/**
	 * The back key returns to AppSetActivity like the header button and returns true, so super
	 * runs only for other keys.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			MyUtils.backActivity(this, AppSetActivity.class, 0);
			MyUtils.outActicity(this);
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
