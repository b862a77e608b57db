/*
 * Shows one of two remote pages in a WebView: the about-us page when the which extra is 0,
 * otherwise the service agreement page, also when the extra is missing (-1). Each view method sets
 * its own layout, enables JavaScript, shows a loading HUD and dismisses it in onPageFinished. The
 * header button and the back key both call back(), which finishes and returns to the settings or
 * registration screen by the same which value.
 */
package com.velmenex.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.velmenex.BaseActivity;
import com.velmenex.R;
import com.velmenex.activity.myinfo.AppSetActivity;
import com.velmenex.utils.Constants;
import com.velmenex.utils.MyUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import info.qualetro.simplehud.SimpleHUD;

public class WebActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.login_register_deal)
	WebView login_register_deal;
	@ViewInject(R.id.head_back)
	ImageButton head_back;

	private int which;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		which = getIntent().getIntExtra("which", -1);
		if (which == 0) {
			showAboutUsView();
		}else{
			showDealView();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void showDealView() {
		setContentView(R.layout.layout_main_deal);
		ViewUtils.inject(this);
		MyUtils.initTitle(WebActivity.this, R.string.servicedealtitle, false);
		head_back.setOnClickListener(this);
		login_register_deal.getSettings().setJavaScriptEnabled(true);
		SimpleHUD.showLoadingMessage(this, "正在玩命加载中", true);
		login_register_deal.loadUrl(Constants.GET_DEAL);
		login_register_deal.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				SimpleHUD.dismiss();
			}

		});
	}

	/**
	 * 关于我们
	 */
	private void showAboutUsView() {
		setContentView(R.layout.layout_my_aboutus);
		SimpleHUD.showLoadingMessage(this, "正在玩命加载中", true);
		MyUtils.initTitle(this, R.string.aboutus, false);
		WebView wv_deal = (WebView) findViewById(R.id.wv_deal);
		findViewById(R.id.head_back).setOnClickListener(this);
		WebSettings ws = wv_deal.getSettings();
		ws.setJavaScriptEnabled(true);
		wv_deal.loadUrl(Constants.ABOUTUS);
		wv_deal.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				SimpleHUD.dismiss();
			}

		});
	}

	@Override
	public void onClick(View v) {
		// Only the back button registers this listener, so any click means back.
		back();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void back() {
		// which 0 returns to AppSetActivity; any other value, including -1, returns to
		// RegisterActivitty.
		if (which == 0) {
			finish();
			MyUtils.backActivity(WebActivity.this, AppSetActivity.class, 0);
			MyUtils.outActicity(WebActivity.this);
		}else{
			finish();
			MyUtils.backActivity(WebActivity.this, RegisterActivitty.class, 0);
			MyUtils.outActicity(WebActivity.this);
		}
	}
}
