/*
 * Shows the pregnancy knowledge page in a WebView loaded from a fixed URL. onCreateView injects
 * the views and calls initDataView, which hides back and share, configures the WebView and loads
 * the page. A link tap with a logged-in user switches the title to the detail state, hides the
 * host's bottom bar and loads the link in place. head_back steps back through WebView history and
 * restores the home title at the first page, while share passes the last page title and
 * DataManger.URL to MyUtils.showShare. Pull to refresh reloads a detail page or reruns
 * initDataView on the home page.
 */
package com.velmenex.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.swiperefreshlayoutdemo.RefreshLayout;
import com.velmenex.MainActivity;
import com.velmenex.R;
import com.velmenex.bean.User;
import com.velmenex.data.DataManger;
import com.velmenex.utils.Constants;
import com.velmenex.utils.MyUtils;
import com.velmenex.wxapi.WXEntryActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 孕产知识的界面
 * 
 */
public class PregnancyknowledgeFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
	private View view;
	@ViewInject(R.id.wv_knowge)
	public WebView wv_knowge;
	private User user;
	@ViewInject(R.id.head_back)
	public ImageButton head_back;
	@ViewInject(R.id.fenxiang)
	TextView fenxiang;
	@ViewInject(R.id.tv_yunchan_titile)
	TextView tv_yunchan_titile;
	
	private RefreshLayout swipeLayout;
	private String Url;
	private String pageTitle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_medicalrecord, null);
		ViewUtils.inject(this, view);
		user = DataManger.user;
		initDataView();
		initView();
		return view;
	}

	/**
	 * 孕产知识界面
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initDataView() {
		head_back.setVisibility(View.GONE);
		fenxiang.setVisibility(View.GONE);
		WebSettings webSettings = wv_knowge.getSettings();
		webSettings.setUserAgentString("User-Agent");
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		wv_knowge.loadUrl(Constants.GETYUNCHANKNOWNGE);
		wv_knowge.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (user != null) {
					Url = url;
					DataManger.URL = url;
					tv_yunchan_titile.setText("知识详情");
					(((MainActivity) getActivity())).ll_dibu_lan
							.setVisibility(View.GONE);
					head_back.setVisibility(View.VISIBLE);
					head_back.setOnClickListener(PregnancyknowledgeFragment.this);
					fenxiang.setVisibility(View.VISIBLE);
					fenxiang.setOnClickListener(PregnancyknowledgeFragment.this);
					view.loadUrl(url);
				} else {
					// Without a logged-in user the link is not loaded; the host finishes and
					// WXEntryActivity is started.
					Toast.makeText(getActivity(), R.string.no_loagin,
							Toast.LENGTH_SHORT).show();
					getActivity().finish();
					MyUtils.intentActivity(getActivity(),
							WXEntryActivity.class, 0);
					MyUtils.inActicity(getActivity());

				}

				return true;
			}
		});
		wv_knowge.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Kept as the share title for the fenxiang button.
				pageTitle = title;
			}

			@Override
			public void onReceivedIcon(WebView view, Bitmap icon) {
				super.onReceivedIcon(view, icon);

			}
		});
	}

	/**
	 * 清理缓存的
	 */
	public void cleanCatch() {
		CookieSyncManager.createInstance(getActivity());
		CookieSyncManager.getInstance().startSync();
		// Clearing history also makes canGoBack() false, so the next refresh reruns initDataView
		// instead of reloading.
		CookieManager.getInstance().removeSessionCookie();
		wv_knowge.clearCache(true);
		wv_knowge.clearHistory();
	}

	@SuppressLint("InlinedApi")
	@SuppressWarnings("deprecation")
	private void initView() {
		swipeLayout = (RefreshLayout) view
				.findViewById(R.id.swipe_container_refrash);
		// 重新加载数据
		swipeLayout.setColorSchemeResources(R.color.color_bule2,
				R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
		swipeLayout.setOnRefreshListener(this);
	}
	

	@Override
	public void onRefresh() {
		swipeLayout.postDelayed(new Runnable() {

			@Override
			public void run() {
				// 真正的加载数据
				if (wv_knowge.canGoBack()) {
					wv_knowge.reload();
				} else {
					// Reapplies the settings, loads the start URL again, installs fresh clients
					// and hides back and share.
					initDataView();
				}

				// The spinner stops right after the load starts, not when the page finishes.
				swipeLayout.setRefreshing(false);
			}
		}, 2000);

	}
	/**
	 * 返回和分享按钮的处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_back:// 返回的按钮
			// Steps back once; back at the first page it shows the home title bar and bottom bar.
			wv_knowge.goBack();
			if (wv_knowge.canGoBack()) {
				break;
			}
			((MainActivity) getActivity()).ll_dibu_lan
					.setVisibility(View.VISIBLE);
			head_back.setVisibility(View.GONE);
			fenxiang.setVisibility(View.GONE);
			tv_yunchan_titile.setText("孕产知识");
			break;
		case R.id.fenxiang:
			// Shares the last received page title with DataManger.URL, the last link opened in
			// either fragment.
			DataManger.isWeinxi = false;
			MyUtils.showShare(getActivity(), pageTitle, DataManger.URL);
			break;
		default:
			break;
		}
		
	}
}
