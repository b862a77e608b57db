/*
 * Searches the posts of one circle, whose id arrives as the circleid extra, and offers the user's
 * past searches as drop-down suggestions in the search box. Every request goes through netWorkGet,
 * whose type argument picks how the reply is handled: 0 parses posts and rebuilds the result list,
 * 1 parses history and rebuilds the suggestions, and 2 and 3 drop the history. Opening the screen
 * loads history. Each search, started by Enter or by picking a suggestion, fetches history again
 * afterwards. Each reply replaces topicList or historyList, and the item-click handlers read those
 * lists by position.
 */
package com.velmenex.activity.momtopic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velmenex.R;
import com.velmenex.adapter.CommAdapter;
import com.velmenex.adapter.HositoryAdapter;
import com.velmenex.adapter.ViewHolder;
import com.velmenex.bean.BBSBean;
import com.velmenex.bean.HsoitoryBean;
import com.velmenex.data.Shared;
import com.velmenex.utils.Constants;
import com.velmenex.utils.JsonType;
import com.velmenex.utils.MyUtils;
import com.velmenex.utils.OSSClient;
import com.velmenex.utils.TwitterRestClient;
import com.velmenex.view.CircleImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tandong.sa.activity.SmartFragmentActivity;
import com.tandong.sa.loopj.TextHttpResponseHandler;
import com.tandong.sa.view.SmartListView;
import com.tandong.sa.zUImageLoader.core.DisplayImageOptions;
import com.tandong.sa.zUImageLoader.core.ImageLoader;
import com.tandong.sa.zUImageLoader.core.assist.ImageScaleType;
import com.tandong.sa.zUImageLoader.core.display.FadeInBitmapDisplayer;
import com.tandong.sa.zUImageLoader.core.display.RoundedBitmapDisplayer;

import java.util.List;

import org.apache.http.Header;

public class SousuoTopic extends SmartFragmentActivity implements
		View.OnClickListener {

	/**
	 * Rebuilt on each successful search; null before the first one and after leaving.
	 */
	CommAdapter<BBSBean> topicAdapter;
	@ViewInject(R.id.et_sousuo)
	AutoCompleteTextView et_sousuo;
	@ViewInject(R.id.lv_topic)
	SmartListView lv_topic;
	@ViewInject(R.id.head_back)
	ImageButton head_back;

	/**
	 * Current results; the row click handler indexes into it, so it must be the list the adapter
	 * shows.
	 */
	private List<BBSBean> topicList;
	/**
	 * History from the server plus an appended clear entry; null after clearing, which stops a tap
	 * from opening the drop-down.
	 */
	private List<HsoitoryBean> historyList;
	String circleid;

	HositoryAdapter ha;
	DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_sousuo_topic);
		// Fills the @ViewInject fields, so it has to come after setContentView for the ids to be
		// found.
		ViewUtils.inject(this);
		circleid = getIntent().getStringExtra("circleid");
		MyUtils.initTitle(this, R.string.sousuotiezi, false);

		options();
		initView();

		enterOnclik();

	}

	public void initView() {
		head_back.setOnClickListener(this);
		// Loads the user's search history as soon as the screen opens (type 1).
		netWorkGet(Constants.GETSOULISHI
				+ Shared.getPreferences().getUserID(), 1);
	}

	public void initAdapter() {

		if (topicList != null) {

			// A new adapter and click listener are built for every result set instead of updating
			// the old adapter.
			topicAdapter = new CommAdapter<BBSBean>(this, topicList,
					R.layout.item_my_topic) {

				@Override
				public void convert(ViewHolder helper, final BBSBean item,
						int postion) {

					helper.setText(R.id.tv_docinfo, item.getTitle());
					helper.setText(R.id.tv_nicheng, item.getNickname());
					helper.setText(R.id.time, item.getAddtime());
					helper.setText(R.id.tv_liulan, item.getReply());
					CircleImageView iv_doctoravator = helper
							.getView(R.id.iv_doctoravator);

					// The avatar URL is built from the post's headurl through OSSClient; options
					// supplies the fallback image and caching.
					ImageLoader.getInstance().displayImage(
							OSSClient.getInstance().imageUrl(item.getHeadurl()),
							iv_doctoravator, options);
				}

			};
			lv_topic.setAdapter(topicAdapter);
			lv_topic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(SousuoTopic.this,
							TopicDetails.class);

					// Indexes topicList by the clicked row, relying on it being the list this
					// adapter was built on.
					String Bbsid = topicList.get(position).getBbsid();
					intent.putExtra("Bbsid", Bbsid);
					startActivity(intent);
				}
			});
		}
	}

	public void initAdapterHistory() {

		et_sousuo.dismissDropDown();
		// Appends the clear-history entry as the last row, e.g. three past searches give four rows
		// and row 3 means clear. An empty history gets no such row.
		if (historyList.size() > 0) {
			HsoitoryBean hb = new HsoitoryBean();
			hb.setWords("清空历史记录");
			historyList.add(hb);
		}

		ha = new HositoryAdapter(this, R.layout.sing_text, historyList);
		et_sousuo.setAdapter(ha);

		et_sousuo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The last row is the clear entry added above, so tapping it sends the clear
				// request (type 3) instead of a search.
				if (position == historyList.size() - 1) {
					et_sousuo.setText("");
					netWorkGet(
							Constants.QINGKONGLISHI
									+ Shared.getPreferences().getUserID(), 3);
					System.out.println("url----------" + Constants.QINGKONGLISHI);

				} else {

					String words = historyList.get(position).getWords();

					et_sousuo.setText(words);
					// Hides the keyboard before searching; getting the window token relies on a
					// view having focus.
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(SousuoTopic.this
							.getCurrentFocus().getWindowToken(), 0);

					// Uri.encode percent-encodes the words so spaces and non-ASCII text survive in
					// the query string; the user id and circleid are appended as they are.
					netWorkGet(Constants.SOUSUOTOPIC + Uri.encode(words)
							+ "&userid=" + Shared.getPreferences().getUserID() + 
							"&circleid=" +circleid, 0);
				}
			}
		});
	}

	public void enterOnclik() {
		et_sousuo.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Reacts only to the key-down half of Enter, so one press sends one search.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					String souContent = et_sousuo.getText().toString()
							.trim();
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
						System.out.println("utl-------" + Constants.SOUSUOTOPIC
								+ souContent + "&userid="
								+ Shared.getPreferences().getUserID() + 
								"&circleid=" + circleid);
					}
					// The search is sent whether or not the keyboard was active; returning false
					// leaves the key to the box's own handling too.
					netWorkGet(Constants.SOUSUOTOPIC + Uri.encode(souContent)
							+ "&userid=" + Shared.getPreferences().getUserID()
							+ "&circleid=" + circleid, 0);
				}
				return false;
			}
		});
		et_sousuo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Shows suggestions only after history has loaded and while it has not been
				// cleared.
				if (historyList != null) {
					et_sousuo.showDropDown();
				}
			}
		});
	}

	public void cleanHoistory() {
		// With the list null, taps stop opening the drop-down until history is fetched again.
		historyList = null;
		ha.clear();
		et_sousuo.dismissDropDown();
	}

	public void netWorkGet(String url, final Integer type) {
		// Replies arrive through the handler callbacks; type is final so the anonymous handler can
		// read it.
		TwitterRestClient.get(url, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, String josnStr) {

				switch (type) {
				case 0:
					// A result of 1 from verifJsonGetResult counts as no posts found, and the
					// previous results stay on screen.
					if (JsonType.verifJsonGetResult(josnStr) == 1) {
						Toast.makeText(getApplicationContext(), "没有搜到相应的帖子",
								Toast.LENGTH_SHORT).show();
					} else {
						System.out.println("搜素的帖子是什么" + josnStr);
						topicList = JSON.parseArray(josnStr, BBSBean.class);
						initAdapter();
					}
					// History is fetched again after every search reply, found or not, so the
					// suggestions stay current.
					netWorkGet(
							Constants.GETSOULISHI
									+ Shared.getPreferences().getUserID(), 1);
					break;
				case 1:
					// When the check reports 1, the old suggestions stay as they were.
					if (JsonType.verifJsonGetResult(josnStr) == 1) {
						System.out.println("搜索历史记录" + josnStr);

					} else {
						System.out.println("搜索历史" + josnStr);
						historyList = JSON.parseArray(josnStr, HsoitoryBean.class);
						System.out.println("集合是什么" + historyList);
						initAdapterHistory();
					}
					break;
				// Types 2 and 3 both empty the suggestions; 3 is the reply to the clear request
				// sent from the last history row.
				case 2:
					cleanHoistory();
					break;
				case 3:
					System.out.println("清除成功了吗" + josnStr);
					 cleanHoistory();
					break;
				default:
					break;
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				// A failed request of any type only shows a toast, and no list is changed.
				Toast.makeText(SousuoTopic.this, "网络链接失败", Toast.LENGTH_SHORT)
						.show();
			}
		});

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.head_back:
			// Drops the lists, adapter and image options before closing; the back key does the
			// same.
			options = null;
			topicAdapter = null;
			topicList = null;
			historyList = null;
			finish();
			break;
		default:
			break;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is reported as handled; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			options = null;
			topicAdapter = null;
			topicList = null;
			historyList = null;
			finish();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		  
		// Closes the suggestion pop-up before the activity is torn down.
		et_sousuo.dismissDropDown();
		super.onDestroy();

	}

	private void options() {
		// Shows the default drawable for posts with no avatar URL or a failed load, and caches
		// images in memory and on disc. RGB_565 uses 2 bytes per pixel and keeps no alpha.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(null)
				.showImageForEmptyUri(R.drawable.morentouxiang)
				.showImageOnFail(R.drawable.morentouxiang)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.NONE)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true)
				.displayer(new RoundedBitmapDisplayer(20))
				.displayer(new FadeInBitmapDisplayer(100))
				.build();
	}

}
