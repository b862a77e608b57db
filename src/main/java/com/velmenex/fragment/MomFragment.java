/*
 * Shows the posts of the user's first joined "mom circle" in a list with a header. onCreateView
 * injects the views, adds the header, sets up pull-to-refresh and image options, then calls
 * initTopicList. That issues a type-0 request for the joined circles and stores them in the static
 * DataManger.momBeanList. If the list is non-empty, it chains a type-1 request for the first
 * circle's details, which fills smb and, through initView, the header and the adapter. Pull-down
 * refresh, returning from the publish screen and refashData all restart at the type-0 request.
 */
package com.velmenex.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.swiperefreshlayoutdemo.RefreshLayout;
import com.velmenex.R;
import com.velmenex.activity.momtopic.PublishTopic;
import com.velmenex.activity.momtopic.SousuoTopic;
import com.velmenex.activity.momtopic.TopicDetails;
import com.velmenex.adapter.CommAdapter;
import com.velmenex.adapter.ViewHolder;
import com.velmenex.bean.MoMBean;
import com.velmenex.bean.SingleMOMBean;
import com.velmenex.bean.User;
import com.velmenex.data.DataManger;
import com.velmenex.data.Shared;
import com.velmenex.utils.Constants;
import com.velmenex.utils.OSSClient;
import com.velmenex.utils.TwitterRestClient;
import com.velmenex.view.CircleImageView;
import com.velmenex.view.CustomViewPager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tandong.sa.loopj.TextHttpResponseHandler;
import com.tandong.sa.zUImageLoader.core.DisplayImageOptions;
import com.tandong.sa.zUImageLoader.core.ImageLoader;
import com.tandong.sa.zUImageLoader.core.assist.ImageScaleType;
import com.tandong.sa.zUImageLoader.core.display.FadeInBitmapDisplayer;
import com.tandong.sa.zUImageLoader.core.display.RoundedBitmapDisplayer;

import org.apache.http.Header;

/**
 * 妈妈圈讨论详情
 */
public class MomFragment extends Fragment implements View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener {
	@ViewInject(R.id.iv_headIrl_mom)
	ImageView iv_headIrl_mom;// 头像
	@ViewInject(R.id.iv_topic)
	ImageView iv_topic;// 发帖
	@ViewInject(R.id.iv_sousuo_topic)
	ImageView iv_sousuo_topic;// 搜索
	CommAdapter<SingleMOMBean.BBSbean> comm;// listview的适配器
	@ViewInject(R.id.my_list)
	ListView my_list;// 帖子listview
	/**
	 * These header TextViews are not injected, because they belong to the header layout inflated
	 * in addHeadView.
	 */
	TextView tv_topic_number;// 今日话题个数
	TextView tv_mom_chengyuan;// 成员个数
	TextView mom_hodpital;// 妈妈圈名称
	/**
	 * This stays null until the first type-1 response; refashData relies on that to tell whether
	 * anything has loaded yet.
	 */
	SingleMOMBean smb;// 妈妈圈详情
	@ViewInject(R.id.ll_no_momquan)
	LinearLayout ll_no_momquan;// 没有加入妈妈圈布局
	@ViewInject(R.id.vp_ad)
	CustomViewPager vp_ad;// 广告
	private View view;
	private RefreshLayout swipeLayout;
	private User user;
	DisplayImageOptions options;
	LinearLayout ll_huati_tou;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_conceiveknowledge, null);
		// The injection must run before any @ViewInject field is used, and the following calls
		// depend on it.
		ViewUtils.inject(this, view);
		my_list.setSelection(0);
		// The header is added here, before initAdapter calls setAdapter; older ListView versions
		// reject headers added after an adapter is set.
		addHeadView();
		initRefrash();
		options();
		// This must come after addHeadView, because it uses ll_huati_tou, which is assigned there.
		initTopicList();
		return view;
	}
	@SuppressLint({ "InlinedApi", "InflateParams" })
	private void initRefrash() {
		swipeLayout = (RefreshLayout) view.findViewById(R.id.swipe_container);
		swipeLayout.setColorSchemeResources(R.color.color_bule2,
				R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
		swipeLayout.setOnRefreshListener(this);
	}
	public void addHeadView() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_mom_head, null);
		ll_huati_tou = (LinearLayout) view.findViewById(R.id.ll_huati_tou);
		mom_hodpital = (TextView) view.findViewById(R.id.mom_hodpital);
		tv_topic_number = (TextView) view.findViewById(R.id.tv_topic_number);
		tv_mom_chengyuan = (TextView) view.findViewById(R.id.tv_mom_chengyuan);
		my_list.addHeaderView(view);

	}

	/**
	 * 初始化获取数据
	 */
	public void initTopicList() {
		// The header stays hidden until a circle's details arrive and initView shows it.
		ll_huati_tou.setVisibility(View.GONE);
		iv_topic.setOnClickListener(this);
		iv_sousuo_topic.setOnClickListener(this);
		// 获取我加入的妈妈圈
		netWorkGet(Constants.HUOQUMYADDMOMQUAN + Shared.getPreferences().getUserID(),
				0);
	
	}

	
	/**
	 * 设置加载数据
	 */
	public void initView() {
		ll_huati_tou.setVisibility(View.VISIBLE);
		mom_hodpital.setText(smb.getName());
		tv_topic_number.setText("今日话题：" + smb.getTopic());
		tv_mom_chengyuan.setText("圈子成员：" + smb.getMember());
		initAdapter();
	}

	public void initAdapter() {
		// If there is no post list, no adapter is set and the ListView keeps whatever it showed
		// before.
		if (smb.getBBSList() != null) {
			comm = new CommAdapter<SingleMOMBean.BBSbean>(getActivity(),
					smb.getBBSList(), R.layout.item_my_topic) {
				@Override
				public void convert(ViewHolder helper, SingleMOMBean.BBSbean item, int postion) {
					helper.setText(R.id.tv_docinfo, item.getTitle());
					helper.setText(R.id.tv_nicheng, item.getNickname());
					helper.setText(R.id.time, item.getAddtime());
					helper.setText(R.id.tv_liulan, item.getReply());
					// 设置图片
					CircleImageView iv_doctoravator = helper
							.getView(R.id.iv_doctoravator);
					ImageLoader.getInstance().displayImage(
							OSSClient.getInstance().imageUrl(item.getHeadurl()),
							iv_doctoravator, options);
				}
			};
			my_list.setAdapter(comm);
			my_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
										int arg2, long arg3) {
					// 位置0是列表头
					if (arg2 != 0) {
						Intent intent = new Intent(getActivity(),
								TopicDetails.class);
						// Subtracting 1 maps a list position to a post index past the header; for
						// example, tapping position 3 opens post 2.
						String Bbsid = smb.getBBSList().get(arg2 - 1).getBbsid();
						intent.putExtra("Bbsid", Bbsid);
						startActivity(intent);
					}
				}
			});
		}

	}

	/**
	 * The type argument selects how the reply is handled. Type 0 parses the joined-circle array
	 * and chains type 1 for the first circle. Type 1 parses one circle's details and redraws. Any
	 * other value is ignored.
	 */
	public void netWorkGet(String url, final Integer type) {
		TwitterRestClient.get(url, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				switch (type) {
				case 0:
					// 获取我加入的妈妈圈列表
					System.out.println("我加入的妈妈圈" + arg2);
					 // 目前只取第一个妈妈圈数据
					DataManger.momBeanList = JSON.parseArray(arg2,
							MoMBean.class);
					if (DataManger.momBeanList.size() > 0) {
						iv_sousuo_topic.setVisibility(View.VISIBLE);
						my_list.setVisibility(View.VISIBLE);
						ll_no_momquan.setVisibility(View.GONE);
						System.out.println("我加入的妈妈圈" + DataManger.momBeanList);
						System.out.println("是307的妈妈圈吗"
								+ String.valueOf(DataManger.momBeanList.get(0)));
						// Only the first joined circle is loaded, and its cirid is appended to the
						// detail URL.
						netWorkGet(
								Constants.HUOQUDNAGEMOMO
										+ DataManger.momBeanList.get(0)
												.getCirid(), 1);
					} else {
						// With no joined circle, the search icon and list are hidden and the "no
						// circle" layout is shown instead.
						iv_sousuo_topic.setVisibility(View.GONE);
						my_list.setVisibility(View.GONE);
						ll_no_momquan.setVisibility(View.VISIBLE);
						iv_topic.setOnClickListener(MomFragment.this);
						iv_sousuo_topic.setOnClickListener(MomFragment.this);
					}
					break;
				case 1:// 获取单个妈妈圈详情
					System.out.println("获取单个妈妈圈详情" + arg2);
					smb = JSON.parseObject(arg2, SingleMOMBean.class);
					initView();
					break;

				}

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				// getActivity() returns null once the fragment is detached, so the toast is
				// skipped when a late failure arrives.
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_topic:
			// 跳转到发帖
			Intent intent = new Intent(getActivity(), PublishTopic.class);
			// Request code 0 pairs with case 0 in onActivityResult, which reloads the data
			// whatever result the publish screen returns.
			startActivityForResult(intent, 0);
			break;
		case R.id.iv_sousuo_topic:
			// 跳转到搜索
			Intent intent2 = new Intent(getActivity(), SousuoTopic.class);
			// The search screen gets the id of the same first circle whose details are shown.
			intent2.putExtra("circleid", DataManger.momBeanList.get(0)
					.getCirid());
			startActivity(intent2);
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			// 刷新数据
			netWorkGet(Constants.HUOQUMYADDMOMQUAN + Shared.getPreferences().getUserID(),
					0);
			break;
		default:
			break;
		}
	}

	private void options() {
		// An empty or failing head image URL falls back to the morentouxiang drawable; images are
		// cached in memory and on disc.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(null)
				.showImageForEmptyUri(R.drawable.morentouxiang)
				.showImageOnFail(R.drawable.morentouxiang)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true).imageScaleType(ImageScaleType.NONE)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true)
				.displayer(new RoundedBitmapDisplayer(20))
				.displayer(new FadeInBitmapDisplayer(100)).build();
	}

	/*
	 * 刷新
	 */
	public void refashData() {
		// A reload happens only when nothing has loaded yet or when DataManger.RecodePush equals
		// 1; otherwise the call does nothing.
		if (smb == null) {
			netWorkGet(Constants.HUOQUMYADDMOMQUAN + Shared.getPreferences().getUserID(),
					0);
		} else if (DataManger.RecodePush == 1) {
			netWorkGet(Constants.HUOQUMYADDMOMQUAN + Shared.getPreferences().getUserID(),
					0);

		}
	}

	// 下拉刷新
	@Override
	public void onRefresh() {
		// The request is issued 2000 ms after the pull. The spinner is cleared right after the
		// request is sent, not when its response arrives.
		swipeLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				netWorkGet(
						Constants.HUOQUMYADDMOMQUAN + Shared.getPreferences().getUserID(),
						0);
				swipeLayout.setRefreshing(false);
			}
		}, 2000);
	}
}
