/*
 * Lets the signed-in user bind their account to a new mobile number. It shows the current number
 * with its middle digits masked, requests a verification code for the new number, and then posts
 * the number and code as a user update. The confirm button stays disabled until both the number
 * box and the code box hold non-blank text. Requesting a code and committing both read the new
 * number through isMobileTrue, which also stores it in the mobile field that the request maps use.
 * After cmen's update listener fires, the user info is fetched again, and that fetch's listener
 * closes the screen and goes to MainActivity.
 */
package com.velmenex.activity.myinfo.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velmenex.BaseActivity;
import com.velmenex.MainActivity;
import com.velmenex.R;
import com.velmenex.activity.myinfo.AppSetActivity;
import com.velmenex.data.DataManger;
import com.velmenex.data.Shared;
import com.velmenex.interfaces.OnNetGetListener;
import com.velmenex.interfaces.OnNetListener;
import com.velmenex.network.ChangeMoEaNet;
import com.velmenex.network.LogainNet;
import com.velmenex.network.RegisterNet;
import com.velmenex.utils.Constants;
import com.velmenex.utils.MyUtils;
import com.velmenex.utils.TimeCountUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.regex.Matcher;

/**
 * 绑定手机
 */
public class MyMoblieBang extends BaseActivity implements View.OnClickListener{
	// 返回按钮
	@ViewInject(R.id.head_back)
	ImageButton head_back;
	// 原手机号显示
	@ViewInject(R.id.my_userinfo_mobile_oldmobile)
	TextView my_userinfo_mobile_oldmobile;
	// 新手机号编辑框
	@ViewInject(R.id.my_userinfo_mobile_newmobile)
	EditText my_userinfo_mobile_newmobile;
	// 验证码编辑框
	@ViewInject(R.id.my_userinfo_mobile_code)
	EditText my_userinfo_mobile_code;
	// 获取验证码按钮
	@ViewInject(R.id.my_userinfo_mobile_getcode)
	Button my_userinfo_mobile_getcode;
	// 确认修改按钮
	@ViewInject(R.id.btn_changemobile)
	Button btn_changemobile;
	/**
	 * Created in showPhoneView with the get-code button, started each time a code request is sent,
	 * and cancelled in onDestroy.
	 */
	private TimeCountUtils count;
	// 网络
	private ChangeMoEaNet cmen;
	// 构造网络操作
	private LogainNet ln;
	// 原手机号码
	private String mob;
	// 改变后的手机号码
	private String mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_changemobile);
		ViewUtils.inject(this);
		MyUtils.initTitle(this, R.string.changemobile, false);
		// cmen and ln must exist before initChMoData registers listeners on them; calling
		// initChMoData earlier would throw a NullPointerException.
		cmen = new ChangeMoEaNet();
		ln = new LogainNet();
		showPhoneView();
		initMobile();
		initChMoData();
	}

	private void showPhoneView() {
		// The countdown is given 60000 and 1000 along with the get-code button.
		count = new TimeCountUtils(60000, 1000, my_userinfo_mobile_getcode);
		head_back.setOnClickListener(this);
		head_back.setOnClickListener(this);
		btn_changemobile.setOnClickListener(this);
		// setClickable(false) must come after setOnClickListener, because setting a click listener
		// makes a view clickable again; in the reverse order the confirm button would start
		// enabled.
		btn_changemobile.setClickable(false);
		my_userinfo_mobile_getcode.setOnClickListener(this);
		btn_changemobile.setBackgroundResource(R.drawable.shape_btn_unclick);
		// Both watchers re-run isChangeMobile after every edit, so the button state always follows
		// the current text of both boxes.
		my_userinfo_mobile_newmobile.addTextChangedListener(new TextWatcher() {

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
				isChangeMobile();
			}
		});
		my_userinfo_mobile_code.addTextChangedListener(new TextWatcher() {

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
				isChangeMobile();
			}
		});
	}

	// 判断输入的手机号和验证码是否为空
	private void isChangeMobile() {
		String mobile = my_userinfo_mobile_newmobile.getText().toString()
				.trim();
		String code = my_userinfo_mobile_code.getText().toString().trim();
		// The text is trimmed first, so a box holding only spaces counts as empty and keeps the
		// button disabled.
		if (mobile.equals("") || code.equals("")) {
			btn_changemobile.setClickable(false);
			btn_changemobile.setBackgroundResource(R.drawable.shape_btn_unclick);
		} else {
			btn_changemobile.setClickable(true);
			btn_changemobile.setBackgroundResource(R.drawable.shape_btn_selector);
		}
	}

	/**
	 * Relies on the mobile field already set by isMobileTrue; getMoblieCode calls this only after
	 * that check passes. The number is sent with template "0".
	 */
	private void getCode() {

		System.out.println("shoujihao " + mobile);
		// The shared map is cleared first so that keys left by an earlier request, such as userid,
		// are not posted along with this one.
		Constants.map.clear();
		Constants.map.put("mobile", mobile);
		Constants.map.put("template", "0");
		// The countdown starts before the post is sent and does not depend on the response.
		count.start();
		RegisterNet.netWorkPost(Constants.GET_REG_CODE, 0,
				Constants.getPostParams(Constants.GSON.toJson(Constants.map)),
				getApplicationContext());
	}

	/**
	 * Masks the six characters at indexes 3 to 8, so "12345678901" becomes "123******01".
	 * replaceAll takes "." as a regex, so every one of those characters becomes "*". A null number
	 * or one shorter than 9 characters leaves the text view untouched, and a number of exactly 9
	 * characters ends with an empty tail.
	 */
	public void initMobile() {
		mob = DataManger.user.getMobile();
		if (mob != null && mob.length() >= 9) {
			String subMobile = mob.substring(3, 9);
			String replaceMob = mob.substring(0, 3) + subMobile.replaceAll(".", "*") + mob.substring(9);
			my_userinfo_mobile_oldmobile.setText(replaceMob);
		}
	}

	/**
	 * Trims the box text into the mobile field, then returns true only if it is non-empty, matches
	 * mobilePattern and differs from the bound number mob. Each failure shows its own toast. The
	 * mobile field is overwritten even when the check fails.
	 */
	public boolean isMobileTrue() {
		boolean is = false;
		mobile = my_userinfo_mobile_newmobile.getText().toString().trim();
		if (!TextUtils.isEmpty(mobile)) {
			Matcher patten = mobilePattern.matcher(mobile);
			boolean isTrue = patten.matches();
			if (isTrue) {
				// 改变的手机号和原绑定的不能相同
				if (mobile.equals(mob))
					showToast(R.string.alret_bang_moble);
				else
					is = true;
			} else {
				showToast(R.string.mobile_no_true);
			}
		} else {
			showToast(R.string.login_phone_not_null);
		}
		return is;
	}

	/**
	 * The code passes only when it is non-blank and equal to DataManger.code. An empty box shows
	 * code_no_null, and a mismatch shows codeerror.
	 */
	private boolean isEditTextRight() {
		boolean is = false;

		String cod = my_userinfo_mobile_code.getText().toString().trim();
		if (TextUtils.isEmpty(cod)) {
			showToast(R.string.code_no_null);
		} else if (!cod.equals(DataManger.code))
			showToast(R.string.codeerror);
		else {
			is = true;
		}

		return is;
	}

	public void getMoblieCode() {
		if (isMobileTrue()) {
			getCode();
		}
	}

	public void commit() {
		System.out.println("绑定的新手机号是" + mobile);
		// The && short-circuits, so a wrong code stops here with a single toast and the number is
		// not checked. When the code passes, isMobileTrue re-reads the box, so a number edited
		// after the code was requested is the one that gets sent.
		if (isEditTextRight() && isMobileTrue()) {
			String userId = Shared.getPreferences().getUserID();
			System.out.println("绑定的新手机号是" + mobile);
			Constants.map.clear();
			Constants.map.put("userid", userId);
			Constants.map.put("mobile", mobile);
			Constants.map.put("code", my_userinfo_mobile_code.getText().toString().trim());
			ChangeMoEaNet.netWorkPost(Constants.UPDATA_USER, 0,
					Constants.getPostParams(Constants.GSON.toJson(Constants.map)),
					getApplicationContext());
		}
	}

	/**
	 * Chains two callbacks. When the update on cmen succeeds, the user info is fetched by
	 * appending the stored user id to GET_USERINFO. The listener on ln then closes the screen and
	 * returns to MainActivity with 4.
	 */
	public void initChMoData() {
		cmen.setOnNetListener(new OnNetListener() {

			@Override
			public void netListener() {
				String userId = Shared.getPreferences().getUserID();
				LogainNet.netWorkGet(Constants.GET_USERINFO + userId, 1,
						getApplicationContext());
				System.out.println("修改陈宫后的重新获取信息");
			}
		});
		ln.setOnNetGetListener(new OnNetGetListener() {

			@Override
			public void netGetListener() {
				finish();
				MyUtils.backActivity(MyMoblieBang.this, MainActivity.class, 4);
				MyUtils.outActicity(MyMoblieBang.this);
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
		case R.id.btn_changemobile:
			commit();
			break;
		case R.id.my_userinfo_mobile_getcode:
			getMoblieCode();
			break;

		default:
			break;
		}
	}

	/**
	 * Returns true for the back key, so the default back handling never runs and super is skipped
	 * through short-circuiting. Every other key goes to super.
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

	@Override
	protected void onDestroy() {
		// 离开界面时停止验证码倒计时
		count.cancel();
		super.onDestroy();
	}
}
