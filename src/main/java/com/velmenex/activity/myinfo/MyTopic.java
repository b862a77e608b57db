/*
 * Lists the topics the signed-in user has posted. onCreate inflates the layout, binds the
 * annotated views, builds the avatar image options and issues a GET. The reply is parsed into
 * shouTopic, and either the list with a count header or an empty-state hint is shown. Tapping a
 * row opens TopicDetails for that row's Bbsid with request code 0, and returning from it re-runs
 * the same GET. The empty-state hint holds a tappable span that finishes this screen and opens
 * PublishTopic.
 */
package com.velmenex.activity.myinfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velmenex.BaseActivity;
import com.velmenex.R;
import com.velmenex.activity.momtopic.PublishTopic;
import com.velmenex.activity.momtopic.TopicDetails;
import com.velmenex.adapter.CommAdapter;
import com.velmenex.adapter.ViewHolder;
import com.velmenex.bean.BBSBean;
import com.velmenex.data.Shared;
import com.velmenex.utils.Constants;
import com.velmenex.utils.MyUtils;
import com.velmenex.utils.OSSClient;
import com.velmenex.utils.TwitterRestClient;
import com.velmenex.view.CircleImageView;
import com.velmenex.view.CustomListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tandong.sa.loopj.TextHttpResponseHandler;
import com.tandong.sa.zUImageLoader.core.DisplayImageOptions;
import com.tandong.sa.zUImageLoader.core.ImageLoader;
import com.tandong.sa.zUImageLoader.core.assist.ImageScaleType;
import com.tandong.sa.zUImageLoader.core.display.FadeInBitmapDisplayer;
import com.tandong.sa.zUImageLoader.core.display.RoundedBitmapDisplayer;

import java.util.List;

import org.apache.http.Header;

public class MyTopic extends BaseActivity implements View.OnClickListener {

	/**
	 * These annotated fields stay null until ViewUtils.inject(this) runs after setContentView in
	 * onCreate.
	 */
	@ViewInject(R.id.head_back)
	ImageButton head_back;
	@ViewInject(R.id.ll_no_huati)
	LinearLayout ll_no_huati;
	@ViewInject(R.id.tv_no_huati)
	TextView tv_no_huati;
	@ViewInject(R.id.sv_you_tiezi)
	ScrollView sv_you_tiezi;
	@ViewInject(R.id.tv_tiezi)
	TextView tv_tiezi;
	@ViewInject(R.id.my_huati)
	CustomListView my_huati;
	CommAdapter<BBSBean> topicAdapter;
	/**
	 * Built once by options() and shared by every avatar row.
	 */
	DisplayImageOptions options;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_topic);
		ViewUtils.inject(this);
		MyUtils.initTitle(this, R.string.my_huati, false);
		// options() runs before the GET is issued, so options exists before any row is drawn.
		options();
		initMyTopicData();
	}

	public void initMyTopicData() {
		head_back.setOnClickListener(this);
		// Only type 0 is handled by netWorkGet; the URL ends with the stored user id.
		netWorkGet(Constants.getMyPushTopic + Shared.getPreferences().getUserID(), 0);
	}

	/**
	 * Swaps the scroll list for the empty hint; the link runs from character index 9 up to, not
	 * including, the first "吧" in R.string.my_top_no.
	 */
	public void initNotDataView() {
		sv_you_tiezi.setVisibility(View.GONE);
		ll_no_huati.setVisibility(View.VISIBLE);
		String noTopicText = getString(R.string.my_top_no);
		int end = noTopicText.indexOf("吧");
		SpannableString msp = new SpannableString(noTopicText);
		TextView tv_empty_hint = (TextView) findViewById(R.id.tv_no_huati);
		tv_empty_hint.setVisibility(View.VISIBLE);
		// setOnlick sets the text and adds the clickable span to msp; the italic, underline and
		// colour spans are added to the same msp afterwards, and setText is called again so the
		// view shows them.
		setOnlick(tv_empty_hint, msp, 9, end);
		msp.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC), 9, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(new UnderlineSpan(), 9, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF72B4")), 9, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_empty_hint.setText(msp);
	}

	/**
	 * Replaced on every GET reply; the adapter and the row-click handler both read it, so
	 * positions match the latest reply.
	 */
	List<BBSBean> shouTopic;

	public void initAdapter() {
		ll_no_huati.setVisibility(View.GONE);
		sv_you_tiezi.setVisibility(View.VISIBLE);
		// The header counts the parsed topics, e.g. a reply with 3 entries gives "共发表的帖子是3个".
		tv_tiezi.setText("共发表的帖子是" + shouTopic.size() + "个");
		topicAdapter = new CommAdapter<BBSBean>(this, shouTopic, R.layout.item_my_topic) {
			@Override
			public void convert(ViewHolder helper, BBSBean item, int postion) {

				helper.setText(R.id.tv_docinfo, item.getTitle());
				helper.setText(R.id.tv_nicheng, item.getNickname());
				helper.setText(R.id.time, item.getAddtime());
				helper.setText(R.id.tv_liulan, item.getReply());

				CircleImageView iv_doctoravator = helper.getView(R.id.iv_doctoravator);
				// The stored headurl is turned into a full URL by OSSClient before it goes to the
				// image loader.
				ImageLoader.getInstance().displayImage(OSSClient.getInstance().imageUrl(item.getHeadurl()), iv_doctoravator, options);

			}
		};
		my_huati.setAdapter(topicAdapter);
		my_huati.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent intent = new Intent(MyTopic.this, TopicDetails.class);
				String Bbsid = shouTopic.get(position).getBbsid();
				intent.putExtra("Bbsid", Bbsid);
				// Request code 0 is what onActivityResult checks before reloading the list.
				startActivityForResult(intent, 0);
			}
		});
	}

	public void netWorkGet(String url, final Integer type) {
		TwitterRestClient.get(url, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, String json) {
				// The body goes straight to parseArray with no result-code check; an empty array,
				// e.g. "[]", gives size 0 and shows the empty hint.
				switch (type) {
				case 0:
					System.out.println("获取我发布的帖子" + json);
					shouTopic = JSON.parseArray(json, BBSBean.class);
					if (shouTopic.size() > 0) {
						initAdapter();
					} else {
						initNotDataView();
					}
					break;
				default:
					break;
				}
			}

			// A failure shows a message, and the screen keeps its previous state.
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				showToast(R.string.nonetwork);

			}
		});
	}

	public void setOnlick(TextView mClickableText, SpannableString spanableInfo, int start, int end) {

		mClickableText.setText(getClickableSpan(spanableInfo, start, end));
		mClickableText.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private CharSequence getClickableSpan(SpannableString spanableInfo, int start, int end) {

		View.OnClickListener vo = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// finish() comes before PublishTopic starts, so this screen is not under it on the
				// back stack.
				finish();
				MyUtils.intentActivity(MyTopic.this, PublishTopic.class, 0);

			}
		};
		spanableInfo.setSpan(new Clickable(vo), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return spanableInfo;
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_back:
			finish();
			MyUtils.outActicity(this);
			break;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			MyUtils.outActicity(this);
		}
		// Only back is consumed here; other keys get their default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);

	};

	/**
	 * Same adapter as in the message screen: the span's onClick is handed to the wrapped listener.
	 */
	class Clickable extends ClickableSpan implements View.OnClickListener {
		private final View.OnClickListener mListener;

		public Clickable(View.OnClickListener listener) {
			mListener = listener;
		}

		@Override
		public void onClick(View v) {
			mListener.onClick(v);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the request code is checked, so any return from TopicDetails reloads, whatever
		// resultCode it carries.
		if (requestCode == 0) {
			netWorkGet(Constants.getMyPushTopic + Shared.getPreferences().getUserID(), 0);
		}
	}
	/**
	 * Missing or failed avatars fall back to morentouxiang. Images are cached in memory and on
	 * disk and decoded as RGB_565, which uses 2 bytes per pixel, so a 100×100 avatar takes 20,000
	 * bytes.
	 */
	private void options() {
		// 使用DisplayImageOptions.Builder()创建DisplayImageOptions
		options = new DisplayImageOptions.Builder().showImageOnLoading(null)
				// 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.morentouxiang)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.morentouxiang)
				// 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)
				// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)
				// 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.imageScaleType(ImageScaleType.NONE)
				// 设置图片以如何的编码方式显示
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.resetViewBeforeLoading(true)
				// 设置图片在下载前是否重置，复位
				.displayer(new RoundedBitmapDisplayer(20))
				// 是否设置为圆角，弧度为多少
				.displayer(new FadeInBitmapDisplayer(100))
				// 是否图片加载好后渐入的动画时间

				.build();
	}
}
