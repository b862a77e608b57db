/*
 * Collects a real name and a mobile number and submits them for the signed-in user. When the
 * "which" extra is 0 the form is shown. A valid submit POSTs userid, realname and mobile. Once the
 * reply verifies, a GET reloads the user into DataManger.user, opens MainActivity, broadcasts
 * DataManger.ACTION_NAME and finishes this screen.
 */
package com.velmenex.activity.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velmenex.BaseActivity;
import com.velmenex.MainActivity;
import com.velmenex.MyApplication;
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

import java.util.regex.Matcher;

import org.apache.http.Header;

public class Myprefect extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.tv_mobile)
	EditText tv_mobile;
	@ViewInject(R.id.tv_name)
	EditText tv_name;
	@ViewInject(R.id.btn_commit)
	Button btn_commit;
	private String mobile, name;

	private Integer which;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		MyApplication.getInstance().iniActivty(this, true);
		// 0 shows the form and 2 calls changeMoblie; the -1 default for a missing extra matches
		// neither.
		which = getIntent().getIntExtra("which", -1);
		if (which == 0) {
			prefact();
		} else if (which == 2) {
			changeMoblie();
		}
	}

	public void prefact() {
		setContentView(R.layout.layout_prefact);
		// Injecting again after setContentView binds the annotated fields to the form's views;
		// initView needs btn_commit bound.
		ViewUtils.inject(this);
		initView();
	}

	public void changeMoblie() {
	}

	public void initView() {
		btn_commit.setOnClickListener(this);
	}

	/**
	 * Checks run in order (empty name, empty mobile, then mobilePattern), and only the first
	 * failure is toasted. Trimmed values are kept in name and mobile for comit, e.g. a name of "
	 * " trims to "" and gives the name toast.
	 */
	public boolean isTrue() {
		boolean flag = false;
		name = tv_name.getText().toString().trim();
		mobile = tv_mobile.getText().toString().trim();
		if (name.equals("")) {
			Toast.makeText(this, R.string.name_no_null, Toast.LENGTH_SHORT).show();
		} else if (mobile.equals("")) {
			Toast.makeText(this, R.string.login_phone_not_null, Toast.LENGTH_SHORT).show();
		} else {
			Matcher m = mobilePattern.matcher(mobile);
			boolean ismuber = m.matches();
			if (ismuber) {
				flag = true;
			} else {
				Toast.makeText(this, R.string.youxaio_moblie, Toast.LENGTH_SHORT).show();
			}
		}
		return flag;
	}

	public void comit() {
		if (isTrue()) {
			// The shared static map is cleared so keys from earlier requests are not sent with
			// this one.
			Constants.map.clear();
			Constants.map.put("userid", Shared.getPreferences().getUserID());
			Constants.map.put("realname", name);
			Constants.map.put("mobile", mobile);
			netWorkPost(Constants.APPROVE, Constants.getPostParams(Constants.GSON.toJson(Constants.map)), 0);

		}
	}

	public void netWorkPost(String url, RequestParams params, final Integer type) {
		TwitterRestClient.post(url, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, String jsonStr) {
				System.out.println("解析的数据" + jsonStr);
				// Only a verified reply leads on to the user reload; otherwise the form stays as
				// it is.
				if (JsonType.verifJson(jsonStr)) {
					netWorkGet(Constants.GET_USERINFO + Shared.getPreferences().getUserID(), 0); // 获取用户个人信息
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String jsonStr, Throwable arg3) {
				System.out.println("解析的数据" + jsonStr);
			}
		});
	}

	public void netWorkGet(String url, final Integer type) {
		TwitterRestClient.get(url, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, String jsonStr) {
				System.out.println("获取用户信息" + jsonStr);
				// Result 0 replaces the cached user, opens MainActivity, broadcasts and finishes;
				// any other result leaves the screen as it is.
				if (JsonType.verifJsonGetResult(jsonStr) == 0) {
					DataManger.user = null;
					DataManger.user = JSON.parseObject(jsonStr, User.class);
					MyUtils.intentActivity(Myprefect.this, MainActivity.class, 0);
					faBroadCaset();
					finish();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			comit();
			break;
		default:
			break;
		}

	}

	public void faBroadCaset() {
		// 发送广播，相当于在这里传送数据
		Intent mIntent = new Intent(DataManger.ACTION_NAME);
		mIntent.putExtra("yaner", "发送广播，相当于在这里传送数据");
		sendBroadcast(mIntent);
	}
}
