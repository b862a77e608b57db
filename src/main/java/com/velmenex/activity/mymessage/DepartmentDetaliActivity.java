/*
 * Loads one news page in a WebView by appending the newId extra to DEPARTNEWS_DETAIL. The title
 * back button and the back key both call back(), which sets result 1 before finishing.
 */
package com.velmenex.activity.mymessage;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velmenex.BaseActivity;
import com.velmenex.R;
import com.velmenex.utils.Constants;
import com.velmenex.utils.MyUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 科室动态详情：网页显示一条科室新闻，返回时结果 1 让新闻列表重新加载（已读状态）
 */
public class DepartmentDetaliActivity extends BaseActivity {

	@ViewInject(R.id.wv_department)
	WebView wv_department;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_department_detail);
		ViewUtils.inject(this);
		MyUtils.initTitle(this, R.string.department_news_detail, false);
		// Setting a WebViewClient keeps link loads inside this WebView rather than handing them to
		// a browser.
		wv_department.setWebViewClient(new WebViewClient());
		wv_department.loadUrl(Constants.DEPARTNEWS_DETAIL + getIntent().getStringExtra("newId"));
	}

	@OnClick(R.id.head_back)
	private void onClick(View v) {
		back();
	}

	private void back() {
		setResult(1);
		finish();
		MyUtils.outActicity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}
		// Returns true for every key, so all key events are consumed here.
		return true;
	}
}
