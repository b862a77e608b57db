/*
 * Shows a guide page in a WebView whose start URL is chosen from a department list fetched for the
 * stored user id. onCreateView injects the views and calls initDataDeptId; the success handler in
 * netWorkGet parses the JSON into listDeptID, sets mark to 0, 1 or 2 for none, one or several
 * departments, and calls initDataView with the matching URL. A tapped guide or department link
 * switches the title bar to the detail state, and head_back steps back through the WebView
 * history, restoring the home state at the first page. With several departments, the selector icon
 * opens a popup list whose row click loads that department's page. Pull to refresh reloads the
 * current page or fetches the departments again.
 */
package com.velmenex.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.swiperefreshlayoutdemo.RefreshLayout;
import com.example.testspinner2.MyspinnerAdapter2;
import com.velmenex.MainActivity;
import com.velmenex.R;
import com.velmenex.bean.User;
import com.velmenex.bean.UserDepteIdBeab;
import com.velmenex.data.DataManger;
import com.velmenex.data.Shared;
import com.velmenex.network.SaoDepartmentNet;
import com.velmenex.utils.Constants;
import com.velmenex.utils.MyUtils;
import com.velmenex.utils.TwitterRestClient;
import com.velmenex.wxapi.WXEntryActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tandong.sa.loopj.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Guide screen: a WebView whose start page depends on the departments fetched for the current
 * user. The title bar switches between the home state (initHomeTitle) and the detail state
 * (initDetailTitle).
 */
public class PatientsGuideFragment extends Fragment implements View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener {

	private View view;
	@ViewInject(R.id.wv_guide)
	public WebView wv_guide;
	private User user;
	private SaoDepartmentNet sdn;
	public int mark;
	private String Url;
	private boolean isBack;
	private long outtime;
	private ArrayList<String> listDepartment;
	private ListView listView1;
	private LinearLayout layout;
	private MyspinnerAdapter2 adapter;
	private PopupWindow popupWindow;
	@ViewInject(R.id.title)
	TextView title;
	@ViewInject(R.id.head_back)
	ImageButton head_back;
	@ViewInject(R.id.fenxiang)
	TextView fenxiang;
	@ViewInject(R.id.iv_xuanze_keshi)
	ImageView iv_xuanze_keshi;
	@ViewInject(R.id.ll_xiala)
	LinearLayout ll_xiala;// 选择科室的下拉区域
	private RefreshLayout swipeLayout;
	/**
	 * Flipped on each selector click and again on each popup dismiss to pick the arrow icon:
	 * starting true, a click sets down_1 and leaves false, then the dismiss sets up_xiangshang and
	 * leaves true.
	 */
	private boolean flage = true;
	/**
	 * Starts empty and is replaced wholesale by the parsed response in netWorkGet; the title bar,
	 * the adapter and the popup row click all read it by index.
	 */
	private List<UserDepteIdBeab> listDeptID = new ArrayList<UserDepteIdBeab>();
	private String pageTitle;
	/**
	 * Holds the title text set when a guide_info or dept_detail link opens.
	 */
	public String StrTitle = "";
	private Context context;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_patientsguide, null);
		ViewUtils.inject(this, view);
		sdn = new SaoDepartmentNet();
		user = DataManger.user;
		// Runs before any page has loaded, so canGoBack() is false here and the else branch hides
		// all three title controls.
		initTileView();
		// The request is asynchronous, so the next call builds the adapter from the still-empty
		// list; netWorkGet builds it again once several departments arrive.
		initDataDeptId();
		initdepartmentData();// 添加适配器
		initView();

		return view;
	}

	/**
	 * 恢复首页的标题栏
	 */
	public void initHomeTitle() {
		// The department selector shows only for a user with several departments.
		if (this.listDeptID.size() > 1) {
			this.iv_xuanze_keshi.setVisibility(View.VISIBLE);
		} else {
			this.iv_xuanze_keshi.setVisibility(View.GONE);
		}
		this.iv_xuanze_keshi.setOnClickListener(this);
		this.fenxiang.setVisibility(View.GONE);
		this.head_back.setVisibility(View.GONE);
		title.setText("就诊指南");
	}

	/**
	 * 菜单出现的样式重新设置一下
	 */
	public void initDetailTitle() {
		// Besides swapping the title controls, this hides the bottom bar of the host, so the host
		// activity has to be a MainActivity or the cast throws ClassCastException.
		this.iv_xuanze_keshi.setVisibility(View.GONE);
		this.head_back.setVisibility(View.VISIBLE);
		this.head_back.setOnClickListener(this);
		this.fenxiang.setVisibility(View.VISIBLE);
		this.fenxiang.setOnClickListener(this);
		(((MainActivity) getActivity())).ll_dibu_lan.setVisibility(View.GONE);
	}

	/**
	 * 初始化头部标题头部
	 */
	public void initTileView() {
		if (this.wv_guide.canGoBack()) {
			this.head_back.setVisibility(View.VISIBLE);
			this.head_back.setOnClickListener(this);
			this.fenxiang.setVisibility(View.VISIBLE);
			this.fenxiang.setOnClickListener(this);
			iv_xuanze_keshi.setVisibility(View.GONE);
		} else {
			this.iv_xuanze_keshi.setOnClickListener(this);
			this.iv_xuanze_keshi.setVisibility(View.GONE);
			this.fenxiang.setVisibility(View.GONE);
			this.head_back.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取当前用户的科室id
	 */
	public void initDataDeptId() {
		String userId = Shared.getPreferences().getUserID();
		// The stored user id is appended to the endpoint; the response, not this call, decides
		// which start page loads.
		netWorkGet(Constants.MYSOAMIAODPENID + userId, 0);
	}

	/**
	 * 初始化webview
	 * 
	 * @param UrlLink
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void initDataView(String UrlLink) {
		WebSettings webSettings = wv_guide.getSettings();
		webSettings.setUserAgentString("User-Agent");
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setUseWideViewPort(true);// 将图片调整到适合webView的大小
		webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
		
		webSettings.setSupportZoom(true);// 设置可以支持缩放
		 webSettings.setBuiltInZoomControls(true);
		wv_guide.loadUrl(UrlLink);
		// Each call installs fresh clients, replacing those from an earlier call or from againUrl.
		wv_guide.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link opens inside this WebView because the method always returns true. Url
				// keeps the last link, and DataManger.URL keeps it for sharing.
				if (user != null) {
					Url = url;
					DataManger.URL = url;
					view.loadUrl(url);
					System.out.println("所有的连接是什么" + url);
					if (url.contains("guide_info")) {
						initDetailTitle();
						title.setText("指南详情");
						StrTitle = "指南详情";
					} else if (url.contains("dept_detail")) {
						initDetailTitle();
						StrTitle = "科室详情";
						title.setText("科室详情");
					}
				} else {
					// With no logged-in user the link is not opened: the host activity finishes,
					// WXEntryActivity is started and a not-logged-in toast is shown.
					getActivity().finish();
					MyUtils.intentActivity(getActivity(), WXEntryActivity.class,
							0);
					MyUtils.inActicity(getActivity());
					Toast.makeText(getActivity(), R.string.no_loagin,
							Toast.LENGTH_SHORT).show();
				}

				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// This start page begins the history, so back never reaches a department left.
				if (url.equals(UrlLink)) {
					view.clearHistory();
				}
			}
		});

		wv_guide.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Kept as the share title used by the fenxiang button.
				pageTitle = title;
			}
		});

	}

	/**
	 * 拦截所有跳转，只打印连接
	 */
	public void againUrl() {
		// Replacing the client drops the handler from initDataView, so title changes and history
		// clearing stop until initDataView runs again.
		wv_guide.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				System.out.println("当前的连接是" + url);
				return true;
			}
		});
	}

	/**
	 * 清理缓存的
	 */
	public void cleanCatch() {
		// CookieSyncManager.getInstance() throws IllegalStateException unless createInstance has
		// been called first.
		CookieSyncManager.createInstance(getActivity());
		CookieSyncManager.getInstance().startSync();
		// Clearing history makes canGoBack() false, so the next refresh refetches departments
		// instead of reloading the page.
		CookieManager.getInstance().removeSessionCookie();
		wv_guide.clearCache(true);
		wv_guide.clearHistory();
	}

	@SuppressLint("InlinedApi")
	@SuppressWarnings("deprecation")
	private void initView() {
		swipeLayout = (RefreshLayout) view.findViewById(R.id.swipe_container);
		// 重新加载数据
		swipeLayout.setColorSchemeResources(R.color.color_bule2,
				R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
		swipeLayout.setOnRefreshListener(this);
	}

	private void initdepartmentData() {
		// Names are added in listDeptID order, so a popup row position is also the index into
		// listDeptID that the row click uses.
		listDepartment = new ArrayList<String>();
		for (int i = 0; i < listDeptID.size(); i++) {
			listDepartment.add(listDeptID.get(i).getName());
		}
		adapter = new MyspinnerAdapter2(getActivity().getApplicationContext(),
				listDepartment);
	}

	/**
	 * 弹出的窗体
	 * 
	 * @param anchor
	 */
	public void showWindow(final View anchor, TextView txt) {

		layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_tanchuang, null);
		listView1 = (ListView) layout.findViewById(R.id.listView1);
		listView1.setVisibility(View.VISIBLE);
		listView1.setAdapter(adapter);
		popupWindow = new PopupWindow(anchor);
		// Size and offsets are raw pixels: a 300 by 270 popup placed 260 px left of and 30 px
		// below the anchor.
		popupWindow.setWidth(300);
 		popupWindow.setHeight(270);
		// A background drawable together with outside-touchable and focusable lets a touch outside
		// the popup, or the back key, dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);
		popupWindow.showAsDropDown(anchor, -260, 30);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if (flage) {
					iv_xuanze_keshi.setImageResource(R.drawable.down_1);
				} else {
					iv_xuanze_keshi
							.setImageResource(R.drawable.up_xiangshang);
				}
				flage = !flage;

			}
		});

		listView1
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Dismissing first fires the dismiss listener, which flips the arrow back;
						// tapping the second row then loads getDepitIdUrl of listDeptID.get(1).
						popupWindow.dismiss();
						popupWindow = null;
						initDataView(Constants.getDepitIdUrl(listDeptID
								.get(position).getDeptid()));
					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_back:
			// Goes back one page; back at the first page it restores the home title bar.
			wv_guide.goBack();
			if (wv_guide.canGoBack()) {
				break;
			}
			((MainActivity) getActivity()).ll_dibu_lan
					.setVisibility(View.VISIBLE);
			initHomeTitle();
			break;
		case R.id.fenxiang:
			// DataManger.URL holds the last link opened in either fragment, since both write it,
			// so the shared link can come from the other screen if no link was tapped here.
			DataManger.isWeinxi = false;
			MyUtils.showShare(getActivity(), pageTitle, DataManger.URL);
			break;
		case R.id.iv_xuanze_keshi:
			if (flage) {
				iv_xuanze_keshi.setImageResource(R.drawable.down_1);
			} else {
				iv_xuanze_keshi.setImageResource(R.drawable.up_xiangshang);
			}
			flage = !flage;
			// A new popup and layout are built on every click; the adapter is the one built by
			// initdepartmentData.
			showWindow(iv_xuanze_keshi, null);
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Refresh work starts after a 2000 ms delay. A detail page reloads the page on screen; the
		// home page refetches departments, which reloads the start page.
		swipeLayout.postDelayed(new Runnable() {

			@Override
			public void run() {
				// 真正的加载数据
				if (wv_guide.canGoBack()) {
					wv_guide.reload();
				} else {
					initDataDeptId();
				}

				// The spinner stops as soon as the load has been started, not when the page
				// finishes.
				swipeLayout.setRefreshing(false);
			}
		}, 2000);
	}

	/**
	 * 获取医生的所属科室的ID
	 * 
	 * @param url
	 * @param mode
	 */

	public void netWorkGet(String url, final Integer mode) {
		TwitterRestClient.get(url, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String jsonStr) {
				System.out.println("获取的科室deptId" + jsonStr);
				// The parsed list replaces listDeptID, so the selector, adapter and row clicks see
				// only the latest response.
				listDeptID = JSON.parseArray(jsonStr, UserDepteIdBeab.class);
				System.out.println("获取的科室deptId的数组 是什么" + jsonStr
						+ listDeptID);
				if (listDeptID.size() == 0) {
					mark = 0;// 如果是0，就全部进入
					iv_xuanze_keshi.setVisibility(View.GONE);
					String userId = Shared.getPreferences().getUserID();
					// No departments: the start page is NODEPARTID with "&u=" and the user id
					// appended.
					initDataView(Constants.NODEPARTID + "&u=" + userId);
				} else if (listDeptID.size() == 1) {
					mark = 1;// 只有一个科室,就直接进入
					// With one element, size() - 1 is 0, so this is the only department's page.
					initDataView(Constants.getDepitIdUrl(listDeptID.get(
							listDeptID.size() - 1).getDeptid()));
					iv_xuanze_keshi.setVisibility(View.GONE);
				} else {
					mark = 2;// 多个科室，选择当前科室进入
					initDataView(Constants.getDepitIdUrl(listDeptID.get(0)
							.getDeptid()));
					// Only the several-department case shows the selector, and the adapter is
					// rebuilt so popup rows line up with the new listDeptID.
					iv_xuanze_keshi.setVisibility(View.VISIBLE);
					// 生成科室列表的适配器
					initdepartmentData();

				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// On failure only a toast is shown; listDeptID, mark and the page on screen stay
				// as they were.
				Toast.makeText(getActivity(), "网络已断开连接", Toast.LENGTH_SHORT)
						.show();
			}
		});
	}
}
