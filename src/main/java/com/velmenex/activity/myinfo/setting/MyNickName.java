/*
 * Edits the user's nickname. The header's right button submits the trimmed text, and a non-blank
 * value is posted together with the user id. On success, a toast is shown and the user info is
 * fetched again before the screen returns to MyInfo. Both network objects are created in onCreate
 * and given listeners in initData; the update's listener starts the info fetch, and the fetch's
 * listener closes the screen.
 */
package com.velmenex.activity.myinfo.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velmenex.BaseActivity;
import com.velmenex.R;
import com.velmenex.data.Shared;
import com.velmenex.interfaces.OnNetGetListener;
import com.velmenex.interfaces.OnNetListener;
import com.velmenex.network.LogainNet;
import com.velmenex.network.NickNameNet;
import com.velmenex.utils.Constants;
import com.velmenex.utils.CustomToastUtile;
import com.velmenex.utils.MyUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 设置昵称
 */
public class MyNickName extends BaseActivity implements View.OnClickListener {
	// 头标题
	@ViewInject(R.id.head_back)
	ImageButton head_back;
	/**
	 * Acts as the submit button: onClick routes its clicks to commit.
	 */
	@ViewInject(R.id.head_right)
	Button head_right;
	@ViewInject(R.id.my_userinfo_change_name)
	EditText my_userinfo_change_name;
	@ViewInject(R.id.my_userinfo_change_alert)
	TextView my_userinfo_change_alert;

	// 设置昵称网络
	private NickNameNet nnn;
	// 构造网络操作
	private LogainNet ln;
	/**
	 * Set by isDataTrue and read by commit, so the value posted is exactly the trimmed text that
	 * was just validated.
	 */
	private String nickName;
	long last;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_changename);
		ViewUtils.inject(this);
		MyUtils.initTitle(this, R.string.my_set_nick_name, true);
		nnn = new NickNameNet();
		ln = new LogainNet();
		initView();
		initData();
	}

	public void initView() {
		my_userinfo_change_name.setHint(R.string.please_input_momo_nick_name);
		// The alert text is hidden whenever the screen is created.
		my_userinfo_change_alert.setVisibility(View.GONE);
		head_back.setOnClickListener(this);
		head_right.setOnClickListener(this);
	}

	/**
	 * On a successful nickname update, a success toast is shown and the user info is fetched for
	 * the stored user id with 1. When that fetch's listener fires, the screen finishes and returns
	 * to MyInfo.
	 */
	public void initData() {
		nnn.setOnNetListener(new OnNetListener() {

			@Override
			public void netListener() {
				CustomToastUtile.customToast(R.drawable.zhengque,
						getApplicationContext(), "设置成功");
				String userId = Shared.getPreferences().getUserID();
				LogainNet.netWorkGet(Constants.GET_USERINFO + userId, 1,
						getApplicationContext());
			}
		});
		ln.setOnNetGetListener(new OnNetGetListener() {

			@Override
			public void netGetListener() {

				finish();
				MyUtils.backActivity(MyNickName.this, MyInfo.class, 0);
				MyUtils.outActicity(MyNickName.this);
			}
		});
	}

	/**
	 * The name is trimmed before the check, so input made only of spaces counts as blank, shows an
	 * error toast and returns false.
	 */
	public boolean isDataTrue() {
		boolean is = true;
		nickName = my_userinfo_change_name.getText().toString().trim();
		// 判断输入的昵称是否为空
		if (nickName.equals("")) {
			is = false;
			CustomToastUtile.customToast(R.drawable.cuowu,
					getApplicationContext(), "请设置昵称");
		}
		return is;
	}

	// 提交信息
	public void commit() {
		if (isDataTrue()) {
			String userId = Shared.getPreferences().getUserID();
			// The shared map is cleared so that keys left by another request are not posted with
			// the nickname.
			Constants.map.clear();
			Constants.map.put("userid", userId);
			Constants.map.put("nickname", nickName);

			NickNameNet.netWorkPost(Constants.NICKNAME, 0,
					Constants.getPostParams(Constants.GSON.toJson(Constants.map)),
					this);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_back:
			finish();
			MyUtils.backActivity(this, MyInfo.class, 0);
			MyUtils.outActicity(this);
			break;
		case R.id.head_right:
			commit();
			break;
		default:
			break;
		}
	}

	/**
	 * The system back key follows the same path as the header back button and returns true, so the
	 * default back handling and super are skipped.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			MyUtils.backActivity(this, MyInfo.class, 0);
			MyUtils.outActicity(this);
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
