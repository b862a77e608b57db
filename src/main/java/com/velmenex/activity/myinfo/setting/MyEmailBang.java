/*
 * Binds or replaces the email address on the user's account, reusing the change-name layout with
 * its alert text hidden. The input hint shows the stored email through MyUtils.getHideEmailString,
 * or a prompt resource when none is stored. The title-bar right button validates the address and
 * posts it with the user id. A listener on the ChangeMoEaNet instance then requests the profile
 * through LogainNet with type 1, and a listener on the LogainNet instance closes the screen back
 * to AppSetActivity. Back navigation returns to the same screen.
 */
package com.velmenex.activity.myinfo.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.velmenex.BaseActivity;
import com.velmenex.R;
import com.velmenex.activity.myinfo.AppSetActivity;
import com.velmenex.data.DataManger;
import com.velmenex.data.Shared;
import com.velmenex.interfaces.OnNetGetListener;
import com.velmenex.interfaces.OnNetListener;
import com.velmenex.network.ChangeMoEaNet;
import com.velmenex.network.LogainNet;
import com.velmenex.utils.Constants;
import com.velmenex.utils.MyUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MyEmailBang extends BaseActivity implements View.OnClickListener {

	// 初始化控件
	@ViewInject(R.id.my_userinfo_change_alert)
	TextView my_userinfo_change_alert;
	@ViewInject(R.id.my_userinfo_change_name)
	EditText my_userinfo_change_name;
	@ViewInject(R.id.head_back)
	ImageButton head_back;
	@ViewInject(R.id.head_right)
	Button head_right;
	// 接口对象
	private ChangeMoEaNet cmen;
	private LogainNet ln;
	/**
	 * Trimmed address that isTrue reads and commit sends, so commit relies on isTrue running
	 * first.
	 */
	private String Email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_changename);
		ViewUtils.inject(this);
		MyUtils.initTitle(this, R.string.bindemail, true);
		// 网络
		cmen = new ChangeMoEaNet();
		ln = new LogainNet();
		// 方法
		showEmailView();
		initEmailData();
	}

	private void showEmailView() {
		if (DataManger.user.getEmail() != null) {
			my_userinfo_change_name.setHint(MyUtils.getHideEmailString(DataManger.user.getEmail()));
		} else {
			my_userinfo_change_name.setHint(R.string.my_set_email_hint);
		}
		my_userinfo_change_alert.setVisibility(View.GONE);
		System.out.println("绑定邮箱界面");
		head_back.setOnClickListener(this);
		head_right.setOnClickListener(this);
		head_right.setClickable(true);
	}

	/**
	 * 邮箱判断
	 */
	public boolean isTrue() {
		// True only for a non-empty trimmed address that matches the inherited E_mail pattern.
		// Empty input and a failed match each show their own toast and return false. No comparison
		// with the stored address is made.
		boolean result = false;
		Email = my_userinfo_change_name.getText().toString().trim();
		if (TextUtils.isEmpty(Email)) {
			Toast.makeText(this, R.string.email_no_null, Toast.LENGTH_SHORT)
					.show();
		} else {
			if (!E_mail.matcher(Email).matches()) {
				Toast.makeText(this, R.string.email_no_true, Toast.LENGTH_SHORT)
						.show();
			} else
				return true;
		}
		return result;
	}

	/**
	 * 提交方法
	 */
	public void commit() {
		if (isTrue()) {
			String userId = Shared.getPreferences().getUserID();
			// Cleared because Constants.map is static and shared across requests; a leftover key
			// from another screen would otherwise be posted too.
			Constants.map.clear();
			Constants.map.put("userid", userId);
			Constants.map.put("email", Email);
			ChangeMoEaNet.netWorkPost(Constants.BANGDINGEMAIL, 0,
					Constants.getPostParams(Constants.GSON.toJson(Constants.map)),
					getApplicationContext());

		}
	}

	/**
	 * 接口方法
	 */
	public void initEmailData() {
		cmen.setOnNetListener(new OnNetListener() {

			@Override
			public void netListener() {
				String userId = Shared.getPreferences().getUserID();
				// The profile GET goes through LogainNet. This listener does not close the screen;
				// the OnNetGetListener registered on ln does.
				LogainNet.netWorkGet(Constants.GET_USERINFO + userId, 1,
						getApplicationContext());
			}
		});
		ln.setOnNetGetListener(new OnNetGetListener() {

			@Override
			public void netGetListener() {
				finish();
				MyUtils.backActivity(MyEmailBang.this, AppSetActivity.class, 0);
				MyUtils.outActicity(MyEmailBang.this);
			}
		});
	}

	/**
	 * 按钮监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.head_back:
			finish();
			MyUtils.backActivity(this, AppSetActivity.class, 0);
			MyUtils.outActicity(this);
			break;
		case R.id.head_right:
			commit();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key closes the screen and returns true; other keys get their default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK)
			return super.onKeyDown(keyCode, event);
		finish();
		MyUtils.backActivity(this, AppSetActivity.class, 0);
		MyUtils.outActicity(this);
		return true;
	}

}
