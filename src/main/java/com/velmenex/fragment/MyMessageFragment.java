package com.velmenex.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.swiperefreshlayoutdemo.RefreshLayout;
import com.velmenex.MainActivity;
import com.velmenex.R;
import com.velmenex.activity.mymessage.DepartmentDetaliActivity;
import com.velmenex.adapter.CommonAdapter;
import com.velmenex.adapter.ViewHolder;
import com.velmenex.bean.DepartLsitBean;
import com.velmenex.bean.UserDepteIdBeab;
import com.velmenex.data.DataManger;
import com.velmenex.data.Shared;
import com.velmenex.network.MyMessageNet;
import com.velmenex.utils.Constants;
import com.velmenex.utils.JsonType;
import com.velmenex.utils.TwitterRestClient;
import com.velmenex.view.CircleImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tandong.sa.loopj.RequestParams;
import com.tandong.sa.loopj.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMessageFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
	List<DepartLsitBean> dlb;
	@ViewInject(R.id.my_list)
	ListView my_list;
	@ViewInject(R.id.ll_no_keshi)
	LinearLayout ll_no_keshi;
	View view;
	List<String> list = new ArrayList<String>();
	MyMessageNet mmn;

	private String userId;
	private List<UserDepteIdBeab> listDeptID = new ArrayList<UserDepteIdBeab>();
	RefreshLayout swipeLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.layout_my_list, null);
		ViewUtils.inject(this, view);
		mmn = new MyMessageNet();
		initRefrash();
		initMassagedate();
		return view;
	}

	@SuppressLint({ "InlinedApi", "InflateParams" })
	private void initRefrash() {
		swipeLayout = (RefreshLayout) view.findViewById(R.id.swipe_container);
		// 设置下拉进度的主题颜色
		swipeLayout.setColorSchemeResources(R.color.color_bule2,
				R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
		swipeLayout.setOnRefreshListener(this); // 设置下拉刷新监听器

	}

	public void initMassagedate() {
		userId = Shared.getPreferences().getUserID();
		netWorkGet(Constants.MYSOAMIAODPENID + userId, 2);

	}

	public void initAdapter() {

		if (dlb.size() > 0) {
			CommonAdapter<DepartLsitBean> adapter = new CommonAdapter<DepartLsitBean>(
					getActivity(), dlb, R.layout.item_mymsg) {

				@Override
				public void convert(ViewHolder helper, DepartLsitBean item) {
					helper.setText(R.id.msg_date, item.getAddtime());
					helper.setText(R.id.msg_content, item.getTitle());
					ImageView iv = helper.getView(R.id.my_hongdian);
					CircleImageView civ = helper.getView(R.id.msg_avator);
					civ.setImageResource(R.drawable.hosipital);
					if (item.getStatus().equals("0")) {
						iv.setVisibility(View.VISIBLE);
					} else if (item.getStatus().equals("1"))
						iv.setVisibility(View.INVISIBLE);
				}

			};
			my_list.setAdapter(adapter);
		}
		my_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (dlb.get(position).getStatus().equals("0")) {

					Constants.map.clear();
					Constants.map.put("userid", Shared.getPreferences()
							.getUserID());
					Constants.map.put("newsid", dlb.get(position).getNewid());
					System.out.println("动态科室id是什么"
							+ dlb.get(position).getNewid());
					netWorkPost(Constants.GENGXINYIDU,
							Constants.getPostParams(Constants.GSON
									.toJson(Constants.map)), position);
				} else {
					String newId = dlb.get(position).getNewid();
					Intent intent = new Intent(getActivity(),
							DepartmentDetaliActivity.class);
					intent.putExtra("newId", newId);
					startActivityForResult(intent, 0);
				}

			}
		});
	}

	/**
	 * 网络请求的get方法
	 * 
	 * @param url
	 * @param type
	 */
	public void netWorkGet(String url, final Integer type) {
		TwitterRestClient.get(url, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, String json) {
				// A reply that comes after the screen was left or turned has nothing to show on.
				if (getActivity() == null) {
					return;
				}
				switch (type) {
				case 0:
					if (JsonType.verifJsonGetResult(json) != 1) {

						System.out.println("获取的动态科室列表_——————" + json);
						ll_no_keshi.setVisibility(View.GONE);
						my_list.setVisibility(View.VISIBLE);
						dlb = JSON.parseArray(json, DepartLsitBean.class);
						initAdapter();

					} else {
						System.out.println("dasdfs_——————" + json);
						my_list.setVisibility(View.GONE);
						ll_no_keshi.setVisibility(View.VISIBLE);
					}

					break;
				case 1:
					System.out
							.println("获得未读消息数量是多少======================"
									+ json);
					try {
						JSONObject obj = new JSONObject(json);
						if (obj.getString("num").equals("0")) {
							((MainActivity) getActivity()).redpoint
									.setVisibility(View.GONE);
						} else {
							((MainActivity) getActivity()).redpoint
									.setVisibility(View.VISIBLE);
							((MainActivity) getActivity()).redpoint
									.setText(obj.getString("num"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;

				case 2:
					listDeptID = JSON.parseArray(json, UserDepteIdBeab.class);
					if (listDeptID.size() == 0) {
						my_list.setVisibility(View.GONE);
						ll_no_keshi.setVisibility(View.VISIBLE);
					} else {
						if (listDeptID.size() == 1) {

							DataManger.depterId = listDeptID
									.get(listDeptID.size() - 1).getDeptid();

							netWorkGet(Constants.HUOQUKESHILIEBIE + userId
									+ "&deptid=" + DataManger.depterId, 0);
							netWorkGet(Constants.WEIDUKESHUNUM + userId
									+ "&deptid=" + DataManger.depterId, 1);
						} else {
							DataManger.depterId = listDeptID.get(0).getDeptid();

							netWorkGet(Constants.HUOQUKESHILIEBIE + userId
									+ "&deptid=" + DataManger.depterId, 0);
							netWorkGet(Constants.WEIDUKESHUNUM + userId
									+ "&deptid=" + DataManger.depterId, 1);
						}
					}

					break;
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
				}

			}
		});

	}

	/**
	 * 网络请求的post方法
	 * 
	 * @param url
	 * @param params
	 * @param postion
	 */
	public void netWorkPost(String url, RequestParams params,
			final Integer postion) {
		TwitterRestClient.post(url, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, String responseString) {
				if (JsonType.verifJson(responseString)) {
					String newId = dlb.get(postion).getNewid();
					Intent intent = new Intent(getActivity(),
							DepartmentDetaliActivity.class);
					intent.putExtra("newId", newId);
					startActivityForResult(intent, 0);
				}

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
				String newId = dlb.get(postion).getNewid();
				Intent intent = new Intent(getActivity(),
						DepartmentDetaliActivity.class);
				intent.putExtra("newId", newId);
				startActivity(intent);

			}
		});
	}

	public void refashData() {
		initMassagedate();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 1) {
			initMassagedate();
		}
	}

	@Override
	public void onRefresh() {
		swipeLayout.postDelayed(new Runnable() {
			public void run() {
				initMassagedate();
				swipeLayout.setRefreshing(false);
			}
		}, 2000);
	}
}
