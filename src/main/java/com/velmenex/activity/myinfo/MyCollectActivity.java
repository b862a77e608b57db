/*
 * Lists the posts the current user has collected. onCreate builds the image options and then
 * fetches the list for the stored user ID. A successful fetch parses a JSON array into shouTopic
 * and shows either the list through initAdapter or the empty-state hint through initView. Tapping
 * a row opens TopicDetails for a result, and any return reloads the list. Tapping the highlighted
 * part of the empty hint closes the screen with result 1.
 */
package com.velmenex.activity.myinfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velmenex.BaseActivity;
import com.velmenex.R;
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
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tandong.sa.loopj.TextHttpResponseHandler;
import com.tandong.sa.view.SmartListView;
import com.tandong.sa.zUImageLoader.core.DisplayImageOptions;
import com.tandong.sa.zUImageLoader.core.ImageLoader;
import com.tandong.sa.zUImageLoader.core.assist.ImageScaleType;
import com.tandong.sa.zUImageLoader.core.display.FadeInBitmapDisplayer;
import com.tandong.sa.zUImageLoader.core.display.RoundedBitmapDisplayer;

import java.util.List;

import org.apache.http.Header;

public class MyCollectActivity extends BaseActivity implements
		   View.OnClickListener {

	/**
	 * Built by options() before the first fetch; convert reads it for every avatar load.
	 */
	DisplayImageOptions options;
	CommAdapter<BBSBean> topicAdapter;
	@ViewInject(R.id.head_back)
	ImageButton head_back;
	@ViewInject(R.id.tv_no_shoucang)
	TextView tv_no_shoucang;
	@ViewInject(R.id.cv_tiezi_shoucang)
	SmartListView cv_tiezi_shoucang;
	/**
	 * Replaced on each successful fetch. The adapter and the item click handler both read this
	 * same list, so a clicked position matches its row.
	 */
	List<BBSBean> shouTopic;
	@ViewInject(R.id.ll_no_shoucang)
	LinearLayout ll_no_shoucang;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_shocang);
		ViewUtils.inject(this);
		MyUtils.initTitle(this, R.string.my_shoucang, false);
		options();
		initData();
	}
	
	public void initData(){
		// 获取数据
		head_back.setOnClickListener(this);
		// The URL is the getshouTopic prefix with the user ID appended straight after it.
		netWorkGet(Constants.getshouTopic
				+ Shared.getPreferences().getUserID(),0);
	}
	
	/**
	 * Called only when the fetched list is non-empty. It hides the empty view and builds a new
	 * adapter on every reload instead of updating the old one.
	 */
	public void initAdapter() {
		ll_no_shoucang.setVisibility(View.GONE);
		cv_tiezi_shoucang.setVisibility(View.VISIBLE);
		topicAdapter = new CommAdapter<BBSBean>(MyCollectActivity.this, shouTopic,R.layout.item_my_topic) {
			@Override
			public void convert(ViewHolder helper, BBSBean item,int postion) {
				// 加载数据
				helper.setText(R.id.tv_docinfo, item.getTitle());
				helper.setText(R.id.tv_nicheng, item.getNickname());
				helper.setText(R.id.time, item.getAddtime());
				helper.setText(R.id.tv_liulan, item.getReply());
				CircleImageView iv_doctoravator = helper
						.getView(R.id.iv_doctoravator);
				// OSSClient turns headurl into a full image URL. An empty URI or a failed load
				// shows the default avatar set in options().
				ImageLoader.getInstance().displayImage(
						OSSClient.getInstance().imageUrl(item.getHeadurl()),
						iv_doctoravator, options);
			}
		};
		cv_tiezi_shoucang.setAdapter(topicAdapter);
		cv_tiezi_shoucang.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				
				// 进入帖子的详情
				Intent intent = new Intent(MyCollectActivity.this,
						TopicDetails.class);
				// The post id comes from shouTopic at the tapped position. Request code 0 makes
				// onActivityResult fetch the list again.
				String Bbsid = shouTopic.get(position).getBbsid();
				intent.putExtra("Bbsid", Bbsid);
				startActivityForResult(intent, 0);
			}
		});
	}

	/**
	 * Shows the empty state. The styled range is characters 8 to 12 of the my_shoucang_no string,
	 * so that string must have at least 13 characters or setSpan throws.
	 */
	public void initView() {
		cv_tiezi_shoucang.setVisibility(View.GONE);
		ll_no_shoucang.setVisibility(View.VISIBLE);
		String noCollectText = getString(R.string.my_shoucang_no);
		SpannableString msp = new SpannableString(noCollectText);
		// The same view as the injected tv_no_shoucang field.
		TextView tv_empty_hint = (TextView) findViewById(R.id.tv_no_shoucang);
		tv_empty_hint.setVisibility(View.VISIBLE);
		
		// This sets the text with only the click span and enables link clicks. The style spans are
		// added afterwards, so the text is set again at the end to show them as well.
		setOnlick(tv_empty_hint, msp, 8,13);
		
		// 设置斜体字
		msp.setSpan(new StyleSpan(Typeface.ITALIC), 8, 13,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 设置下划线
		msp.setSpan(new UnderlineSpan(), 8, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 设置文字颜色
		msp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF72B4")), 8, 13,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tv_empty_hint.setText(msp);
	}


	public void netWorkGet(String url, final Integer type) {
		TwitterRestClient.get(url, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				showToast(R.string.nonetwork);
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				// Only type 0 is handled. On failure only a message is shown, so the previous list
				// or empty view stays on screen.
				switch (type) {
				case 0:
					shouTopic = JSON.parseArray(arg2, BBSBean.class);
					// A list with one or more items goes to the adapter; zero items shows the
					// empty hint.
					if (shouTopic.size() > 0) {
						initAdapter();
					} else {
						initView();
					}
					System.out.println("我收藏的帖子" + arg2);
					break;
				default:
					break;

				}
			}
		});
	}

	public void setOnlick(TextView mClickableText, SpannableString spanableInfo,
			int start, int end) {
		mClickableText.setText(getClickableSpan(spanableInfo,start,end));//产生期望的超链接,并设置监听
        mClickableText.setMovementMethod(LinkMovementMethod.getInstance());
		
	}

	/**
	 * Wraps a listener in a Clickable over start to end. A click sets result 1 with the intent
	 * that started this screen, then finishes it, so the caller can act on that code.
	 */
	private CharSequence getClickableSpan(SpannableString spanableInfo,int start,int end) {  
		View.OnClickListener vo = new View.OnClickListener() {
			public void onClick(View v) {
				MyCollectActivity.this.setResult(1,MyCollectActivity.this.getIntent());
				MyCollectActivity.this.finish();
				MyUtils.outActicity(MyCollectActivity.this);
			}
		};
		
        spanableInfo.setSpan(new Clickable(vo), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
        return spanableInfo;  
	}
	
	/**
	 * Turns a plain View.OnClickListener into a ClickableSpan. LinkMovementMethod calls onClick
	 * when the span is touched.
	 */
	class Clickable extends ClickableSpan implements View.OnClickListener {  
        private final View.OnClickListener mListener;  
        
        public Clickable(View.OnClickListener l) {  
            mListener = l;  
        }  
        public void onClick(View v) {  
            mListener.onClick(v);  
        }  
   }

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.head_back:
			finish();
			MyUtils.outActicity(MyCollectActivity.this);
			break;

		default:
			break;
		}
	}
	
	 /**
	  * Only back is consumed, and it closes the screen; other keys get their default handling.
	  */
	 @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if(keyCode == KeyEvent.KEYCODE_BACK){
    		finish();
			MyUtils.outActicity(MyCollectActivity.this);
    	}
    	return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
	 
	 @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads for request code 0 whatever the result code is, including a cancel, so the list
		// reflects any change made in the detail screen.
		if (requestCode == 0) {
			netWorkGet(Constants.getshouTopic
					+ Shared.getPreferences().getUserID(),0);
		}
	}
	 

	/**
	 * 设置多张图片的时候的图片的设置
	 */
	private void options() {
		// No placeholder while loading, the default avatar for an empty or failed URI, caching in
		// memory and on disk, no scaling and RGB_565 bitmaps, which use 2 bytes per pixel.
		options = new DisplayImageOptions.Builder().showImageOnLoading(null)
				.showImageForEmptyUri(R.drawable.morentouxiang)
				.showImageOnFail(R.drawable.morentouxiang).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.NONE)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
				.displayer(new RoundedBitmapDisplayer(20))
				.displayer(new FadeInBitmapDisplayer(100)).build();
	}

	

}
