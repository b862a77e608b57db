/*
 * Shows the "me" screen and routes taps on its entries. onCreateView injects the views, registers
 * a receiver for DataManger.ACTION_NAME and calls showUser, which picks one of three states. The
 * states are: a guest placeholder; a fetch-then-redisplay when the user is logged in but
 * DataManger.user is still null; or the avatar, nickname and masked mobile. The receiver and the
 * fetch callback both re-enter showUser, so the screen repaints on every such broadcast. Guest
 * status rests only on an empty stored user id.
 */
package com.velmenex.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmenex.MainActivity;
import com.velmenex.R;
import com.velmenex.activity.LoginActivity;
import com.velmenex.activity.myinfo.AppSetActivity;
import com.velmenex.activity.myinfo.MyCollectActivity;
import com.velmenex.activity.myinfo.MyMeassageActivity;
import com.velmenex.activity.myinfo.MyTopic;
import com.velmenex.activity.myinfo.setting.MyInfo;
import com.velmenex.bean.User;
import com.velmenex.data.DataManger;
import com.velmenex.data.Shared;
import com.velmenex.interfaces.OnNetGetListener;
import com.velmenex.network.GetUserNet;
import com.velmenex.utils.Constants;
import com.velmenex.utils.MyUtils;
import com.velmenex.utils.OSSClient;
import com.velmenex.view.CircleImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tandong.sa.zUImageLoader.core.DisplayImageOptions;
import com.tandong.sa.zUImageLoader.core.ImageLoader;

/**
 * “我的”页：头像、昵称、手机号，以及资料、话题、收藏、消息、设置入口；游客点任何入口都去登录
 */
public class MyInfoFragment extends Fragment {

	@ViewInject(R.id.iv_me_avatar)
	CircleImageView iv_me_avatar;
	@ViewInject(R.id.tv_me_nickname)
	TextView tv_me_nickname;
	@ViewInject(R.id.tv_me_mobile)
	TextView tv_me_mobile;

	/**
	 * Shows nothing while loading, R.drawable.morentouxiang for an empty key or a failed load, and
	 * caches in memory so the repaint after each broadcast can reuse the bitmap.
	 */
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(null).showImageForEmptyUri(R.drawable.morentouxiang)
			.showImageOnFail(R.drawable.morentouxiang).cacheInMemory(true).build();

	/** 资料页、设置页等返回时发的广播：重新显示用户信息 */
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showUser();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_my_info_fragment, container, false);
		ViewUtils.inject(this, view);
		// Registered here and unregistered in onDestroyView, so the receiver lives exactly as long
		// as the fragment's view.
		getActivity().registerReceiver(receiver, new IntentFilter(DataManger.ACTION_NAME));
		showUser();
		return view;
	}

	@Override
	public void onDestroyView() {
		getActivity().unregisterReceiver(receiver);
		super.onDestroyView();
	}

	/**
	 * A null or empty stored user id counts as a guest, because TextUtils.isEmpty covers both
	 * cases.
	 */
	private boolean isGuest() {
		return TextUtils.isEmpty(Shared.getPreferences().getUserID());
	}

	private void showUser() {
		User user = DataManger.user;
		if (isGuest()) {
			iv_me_avatar.setImageResource(R.drawable.morentouxiang);
			tv_me_nickname.setText(R.string.me_login_hint);
			tv_me_mobile.setText("");
		} else if (user == null) {
			// 已登录但用户信息还没取到：取到后再显示
			new GetUserNet().setOnNetGetListener(new OnNetGetListener() {
				@Override
				public void netGetListener() {
					// Skipped once the fragment is detached, since the fetch can finish after the
					// user has left this screen.
					if (isAdded()) {
						showUser();
					}
				}
			});
			// The request address is the user-info endpoint with the stored user id appended as
			// the userid query value.
			GetUserNet.netWorkGet(Constants.GET_USERINFO + Shared.getPreferences().getUserID(),
					0, getActivity());
		} else {
			// OSSClient turns the stored headurl into a loadable address before ImageLoader
			// fetches it into the circular avatar view.
			ImageLoader.getInstance().displayImage(
					OSSClient.getInstance().imageUrl(user.getHeadurl()), iv_me_avatar, options);
			tv_me_nickname.setText(user.getNickname());
			// A null mobile shows as empty text; otherwise MyUtils.getHideTelString supplies the
			// masked form.
			tv_me_mobile.setText(user.getMobile() == null ? "" : MyUtils.getHideTelString(user.getMobile()));
		}
	}

	@OnClick({ R.id.ll_me_head, R.id.tv_me_topic, R.id.tv_me_collect, R.id.tv_me_message, R.id.tv_me_set })
	private void onClick(View v) {
		// Every entry, including the header, sends a guest to LoginActivity instead of its own
		// target.
		if (isGuest()) {
			startActivity(new Intent(getActivity(), LoginActivity.class));
		} else {
			switch (v.getId()) {
			case R.id.ll_me_head:
				startActivity(new Intent(getActivity(), MyInfo.class));
				break;
			case R.id.tv_me_topic:
				startActivity(new Intent(getActivity(), MyTopic.class));
				break;
			case R.id.tv_me_collect:
				// Only the collect screen is started for a result, with request code 0, which
				// onActivityResult checks.
				startActivityForResult(new Intent(getActivity(), MyCollectActivity.class), 0);
				break;
			case R.id.tv_me_message:
				Intent intent = new Intent(getActivity(), MyMeassageActivity.class);
				intent.putExtra("tab_select", 0);
				startActivity(intent);
				break;
			case R.id.tv_me_set:
				startActivity(new Intent(getActivity(), AppSetActivity.class));
				break;
			}
		}
		// Runs after every tap, guest or not, once the next activity has been started.
		MyUtils.inActicity(getActivity());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The cast requires the host activity to be MainActivity whenever request 0 comes back
		// with result code 1.
		super.onActivityResult(requestCode, resultCode, data);
		// 收藏为空时点“逛逛妈妈圈”：切到妈妈圈
		if (requestCode == 0 && resultCode == 1) {
			((MainActivity) getActivity()).showFragment(2);
		}
	}
}
