/*
 * Lets the signed-in user replace the mobile number bound to the account. On creation it shows the
 * stored number with its middle digits masked and registers a listener on a ChangeMoEaNet
 * instance. The save button validates the typed number and posts it with the user id from
 * preferences. When that listener fires, it shows a success toast and re-reads the profile by GET,
 * and a valid reply replaces DataManger.user before the screen returns to MyInfo. The title back
 * button and the back key also return to MyInfo.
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

import com.alibaba.fastjson.JSON;
import com.velmenex.BaseActivity;
import com.velmenex.R;
import com.velmenex.bean.User;
import com.velmenex.data.DataManger;
import com.velmenex.data.Shared;
import com.velmenex.interfaces.OnNetListener;
import com.velmenex.network.ChangeMoEaNet;
import com.velmenex.network.LogainNet;
import com.velmenex.utils.Constants;
import com.velmenex.utils.CustomToastUtile;
import com.velmenex.utils.JsonType;
import com.velmenex.utils.MyUtils;
import com.velmenex.utils.TwitterRestClient;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tandong.sa.loopj.TextHttpResponseHandler;

import java.util.regex.Matcher;

import org.apache.http.Header;

public class MyChangeMobile extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.my_userinfo_mobile_oldmobile)
	TextView my_userinfo_mobile_oldmobile;
	@ViewInject(R.id.my_userinfo_mobile_newmobile)
	EditText my_userinfo_mobile_newmobile;
	@ViewInject(R.id.btn_changemobile)
	Button btn_changemobile;
	@ViewInject(R.id.head_back)
	ImageButton head_back;
	ChangeMoEaNet cmen;
	LogainNet ln;
	/**
	 * mobile holds the trimmed new number that isMobileTrue reads and commit sends; mob is the
	 * number stored on the current user.
	 */
	private String mobile, mob;
	private long last;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_change_mobile);
		ViewUtils.inject(this);
		MyUtils.initTitle(this, R.string.changemobile, false);
		// 接口
		cmen = new ChangeMoEaNet();
		// 方法
		initMobile();
		initChMoData();
	}

	/**
	 * 得到手机信息
	 */
	public void initMobile() {
		mob = DataManger.user.getMobile();
		// At least 9 characters are needed because substring(3, 9) and substring(9) would throw on
		// anything shorter.
		if (mob != null && mob.length() >= 9) {
			// 隐藏手机号中间六位
			String subMobile = mob.substring(3, 9);
			// Masks characters 3 to 8 of the stored number; a shorter number is not shown. For
			// example, "13812345678" becomes "138******78".
			String replaceMob = mob.substring(0, 3) + subMobile.replaceAll(".", "*") + mob.substring(9);
			my_userinfo_mobile_oldmobile.setText(replaceMob);
		}
		head_back.setOnClickListener(this);
		btn_changemobile.setOnClickListener(this);
	}

	/**
	 * 判断手机合法
	 * 
	 * @return
	 */
	public boolean isMobileTrue() {
		// Returns true only when the trimmed input is non-empty, matches the inherited
		// mobilePattern and differs from the stored number. Each failing case shows its own toast
		// and then falls through to false.
		boolean result = false;
		mobile = my_userinfo_mobile_newmobile.getText().toString().trim();
		// 手机号码是否合法
		if (!TextUtils.isEmpty(mobile)) {
			Matcher patten = mobilePattern.matcher(mobile);
			boolean isTrue = patten.matches();
			if (!isTrue) {
				showToast(R.string.mobile_no_true);
			} else {
				// Compares against the raw stored number, so re-entering the current number is
				// rejected with the alret_bang_moble toast.
				if (mobile.equals(mob)) {
					showToast(R.string.alret_bang_moble);
				} else {
					return true;
				}
			}
		} else {
			CustomToastUtile.customToast(R.drawable.cuowu,
					getApplicationContext(), "请设置手机号");
		}
		return result;
	}

	/**
	 * 提交信息
	 */
	public void commit() {
		System.out.println("绑定的新手机号是" + mobile);
		// isMobileTrue also refreshes the mobile field, so the value put into the map below is the
		// one just validated.
		if (isMobileTrue()) {
			String userId = Shared.getPreferences().getUserID();
			System.out.println("绑定的新手机号是" + mobile);
			// Constants.map is a static map that every screen's requests share, so it is cleared
			// first to keep keys such as email or realname out of this body.
			Constants.map.clear();
			Constants.map.put("userid", userId);
			Constants.map.put("mobile", mobile);

			ChangeMoEaNet.netWorkPost(Constants.UPDATA_USER, 0,
					Constants.getPostParams(Constants.GSON.toJson(Constants.map)),
					getApplicationContext());

		}
	}

	/**
	 * 接口回调
	 */
	public void initChMoData() {
		cmen.setOnNetListener(new OnNetListener() {

			@Override
			public void netListener() {
				CustomToastUtile.customToast(R.drawable.zhengque,
						getApplicationContext(), "设置成功");
				String userId = Shared.getPreferences().getUserID();
				// Re-reads the profile so DataManger.user carries the new number before the screen
				// closes.
				netWorkGet(Constants.GET_USERINFO + userId, 0);
				System.out.println("修改陈宫后的重新获取信息");
			}
		});
	}

	/**
	 * Sends the GET through TwitterRestClient and handles the reply inline here, rather than
	 * through a listener.
	 */
	public void netWorkGet(String url, Integer type) {
		TwitterRestClient.get(url, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String jsonStr) {
				System.out.println("获取用户信息" + jsonStr);
				// Only a mark of 0 replaces the cached user and leaves the screen. Any other mark
				// keeps the screen open with the old user data.
				int mark = JsonType.verifJsonGetResult(jsonStr);
				if (mark == 0) {
					DataManger.user = null;
					DataManger.user = JSON.parseObject(jsonStr, User.class);
					finish();
					MyUtils.backActivity(MyChangeMobile.this, MyInfo.class, 0);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
			}
		});
	}

	/** 监听 */
	@Override
	public void onClick(View v) {
		// Only the back button and the save button are registered with this listener in
		// initMobile.
		switch (v.getId()) {
		case R.id.head_back:
			finish();
			MyUtils.backActivity(this, MyInfo.class, 0);
			MyUtils.outActicity(this);
			break;
		case R.id.btn_changemobile:
			commit();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key navigates and is consumed. Other keys reach the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			MyUtils.backActivity(this, MyInfo.class, 0);
			MyUtils.outActicity(this);
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

}
