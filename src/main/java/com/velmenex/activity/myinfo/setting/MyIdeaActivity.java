/*
 * Collects a written suggestion and submits it. The title-bar right button is relabelled as commit
 * and triggers validation. A valid suggestion is posted with the user id and fixed ip and client
 * values. A listener registered on the IdeaNet instance closes the screen back to AppSetActivity
 * when it fires, and the back button and back key return there too.
 */
package com.velmenex.activity.myinfo.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.velmenex.BaseActivity;
import com.velmenex.R;
import com.velmenex.activity.myinfo.AppSetActivity;
import com.velmenex.data.Shared;
import com.velmenex.interfaces.OnNetListener;
import com.velmenex.network.IdeaNet;
import com.velmenex.utils.Constants;
import com.velmenex.utils.MyUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MyIdeaActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.my_set_suggest)
	EditText my_set_suggest;
	@ViewInject(R.id.head_right)
	Button head_right;
	@ViewInject(R.id.head_back)
	ImageButton head_back;
	private IdeaNet in;
	/**
	 * Trimmed suggestion that isTrue reads and commit sends.
	 */
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_set_suggest);
		ViewUtils.inject(this);
		MyUtils.initTitle(this, R.string.my_set_for_suggest, true);
		// 接口类
		in = new IdeaNet();
		// 方法
		initView();
		initIdeaData();
	}

	/***
	 * 界面基础设置
	 */
	public void initView() {
		head_back.setOnClickListener(this);
		head_right.setOnClickListener(this);
		head_right.setText(R.string.commit);
	}

	/**
	 * 判断意见是否为true
	 * 
	 * @return
	 */
	public boolean isTrue() {
		// Rejects empty text, and anything under 10 characters after trimming, each with its own
		// toast. For example, a 9-character suggestion shows my_set_idea_no_shao and nothing is
		// sent. Length counts Java chars, so each common CJK character counts as one.
		boolean result = false;
		// 获得意见
		content = my_set_suggest.getText().toString().trim();
		if (content.equals("")) {
			Toast.makeText(getApplicationContext(), R.string.my_set_idea,
					Toast.LENGTH_SHORT).show();
		} else if (content.length() < 10) {
			Toast.makeText(getApplicationContext(),
					R.string.my_set_idea_no_shao, Toast.LENGTH_SHORT).show();

		} else
			result = true;
		return result;
	}

	/**
	 * 提交事件
	 */
	public void commit() {
		if (isTrue()) {
			// 从SP中获取用户id
			String userId = Shared.getPreferences().getUserID();
			// Cleared because Constants.map is static and shared by other screens' requests, so
			// their keys must not leak into this body.
			Constants.map.clear();
			Constants.map.put("userid", userId);
			Constants.map.put("suggest", content);
			// ip and client are fixed literals sent with every suggestion, not values read from
			// the device.
			Constants.map.put("ip", "172.0.0.1");
			Constants.map.put("client", "2");
			IdeaNet.netWorkPost(Constants.COMMITSUGGEST, 0,
					Constants.getPostParams(Constants.GSON.toJson(Constants.map)),
					getApplicationContext());
		}
	}

	/**
	 * 提交成功后返回设置界面
	 */
	public void initIdeaData() {
		in.setOnNetListener(new OnNetListener() {

			@Override
			public void netListener() {
				finish();
				MyUtils.backActivity(MyIdeaActivity.this, AppSetActivity.class, 0);
				MyUtils.outActicity(MyIdeaActivity.this);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_back:
			finish();
			MyUtils.backActivity(MyIdeaActivity.this, AppSetActivity.class, 0);
			MyUtils.outActicity(MyIdeaActivity.this);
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
		// Only the back key navigates and is consumed; other keys get their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			MyUtils.backActivity(MyIdeaActivity.this, AppSetActivity.class, 0);
			MyUtils.outActicity(MyIdeaActivity.this);
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

}
