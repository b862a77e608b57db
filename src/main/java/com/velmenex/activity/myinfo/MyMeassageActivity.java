/*
 * Shows the signed-in user's system messages. When the "tab_select" extra is 0, a GET loads the
 * list into the shared DataManger.msgList, and the adapter draws each entry with a dot whose
 * visibility depends on its status. Tapping an entry sends two requests at once: a GET for the
 * detail, which swaps in the detail layout, and a POST that marks the message read. The field
 * which is set to 0 on the list screen and 1 on the detail screen. Leaving by the header button or
 * the back key first broadcasts DataManger.ACTION_NAME, then finishes.
 */
package com.velmenex.activity.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velmenex.BaseActivity;
import com.velmenex.R;
import com.velmenex.adapter.CommAdapter;
import com.velmenex.adapter.ViewHolder;
import com.velmenex.bean.Message;
import com.velmenex.bean.MyDoctorList;
import com.velmenex.bean.ShowMessage;
import com.velmenex.data.DataManger;
import com.velmenex.data.Shared;
import com.velmenex.utils.Constants;
import com.velmenex.utils.JsonType;
import com.velmenex.utils.MyUtils;
import com.velmenex.utils.TwitterRestClient;
import com.velmenex.view.CircleImageView;
import com.tandong.sa.loopj.RequestParams;
import com.tandong.sa.loopj.TextHttpResponseHandler;
import com.tandong.sa.view.SmartListView;

import info.qualetro.simplehud.SimpleHUD;

import org.apache.http.Header;

public class MyMeassageActivity extends BaseActivity implements View.OnClickListener {

	int tag;
	int which;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyUtils.setStatusBarHeight(this);
		// Only tab 0 is handled here; the -1 default for a missing extra falls through the switch.
		int position = getIntent().getIntExtra("tab_select", -1);
		switch (position) {
		case 0:// 系统
			showMyMsgView();
			break;
		}
	}

	// 消息==================================================================================
	private void showMyMsgView() {
		which = 0;
		setContentView(R.layout.layout_xitong_message);
		MyUtils.initTitle(this, R.string.my_msg, false);
		findViewById(R.id.head_back).setOnClickListener(this);
		initMymsgData();
	}

	/**
	 * The loading HUD stays up until the type-0 reply or a failure reaches netWorkGet.
	 */
	private void initMymsgData() {
			SimpleHUD.showLoadingMessage(this, getString(R.string.load_loading), true);
			// Type 0 routes the response to the list branch of netWorkGet. The loading HUD is
			// dismissed there on result 0 or 1, and on failure.
			netWorkGet(Constants.GET_MESSAGE + Shared.getPreferences().getUserID(), 0); // 获取消息类别表
	}

	private MyDoctorList myDoctorList;

	private void initMymsgView() {
		System.out.println("加载消息布局");
		// Rows are bound only when the shared list holds at least one message; with a null or
		// empty list no adapter is set.
		if (DataManger.msgList != null &&DataManger.msgList.size()>0) {
			System.out.println("有消息数据加载消息布局"+DataManger.msgList.size());
			// The adapter, convert and the item-click handler all index the same static
			// DataManger.msgList by position.
			CommAdapter<Message> msgAdapter = new CommAdapter<Message>(this, DataManger.msgList, R.layout.item_mymsg) {

				@Override
				public void convert(ViewHolder helper, Message item, int postion) {
					System.out.println(item +"item-----");
					System.out.println("消息状态是什么"+DataManger.msgList.get(postion).getStatus());
					CircleImageView avatar = helper.getView(R.id.msg_avator);
					ImageView iv = helper.getView(R.id.my_hongdian);
					helper.setText(R.id.msg_content, item.getMatter());
					helper.setText(R.id.msg_realname, item.getRealname());
					helper.setText(R.id.msg_date, item.getAddtime());
					avatar.setImageResource(R.drawable.my_system_messages);
					// Status "0" shows the my_hongdian dot and any other value hides it, so a
					// recycled row never keeps a dot from an earlier message.
					if (DataManger.msgList.get(postion).getStatus().equals("0")) {
						iv.setVisibility(View.VISIBLE);
					} else {
						iv.setVisibility(View.GONE);
					}
				}
			};
			((SmartListView) findViewById(R.id.my_list)).setAdapter(msgAdapter);
			((SmartListView) findViewById(R.id.my_list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The detail GET and the mark-read POST run independently; neither waits for
					// the other.
					netWorkGet(Constants.GET_MESSAGEDETAIL + DataManger.msgList.get(position).getMsgid(), 5);
					String userID = Shared.getPreferences().getUserID();
					String msgID = DataManger.msgList.get(position).getMsgid();
					// Constants.map is a shared static map, so it is cleared first to drop keys
					// from earlier requests, then serialized with GSON and wrapped by
					// Constants.getPostParams.
					Constants.map.clear();
					Constants.map.put("msgid", msgID);
					Constants.map.put("userid", userID);
					netWorkPost(Constants.SETMESAFEYIDU, Constants.getPostParams(Constants.GSON.toJson(Constants.map)), 0);
				}

			});
			((ScrollView) findViewById(R.id.layout_scroll)).smoothScrollTo(0, 0);
		}
	}

	/**
	 * Replaces the whole content view, so the list views are gone after this call.
	 */
	private void showMsgDetailView(ShowMessage showMessage) {
		which = 1;
		setContentView(R.layout.layout_my_msg_detail);
		MyUtils.initTitle(this, R.string.my_msg_detail, false);
		findViewById(R.id.head_back).setOnClickListener(this);
		initMessageShow(showMessage);
	}

	private void initMessageShow(ShowMessage showMessage) {
		ImageView iv_msgavator = (ImageView) findViewById(R.id.iv_msgavator);
		TextView tv_msgname = (TextView) findViewById(R.id.tv_msgname);
		TextView tv_messagedate = (TextView) findViewById(R.id.tv_messagedate);
		TextView tv_messagecontent = (TextView) findViewById(R.id.tv_msgcontent);

		tv_msgname.setText(showMessage.getRealname());
		tv_messagedate.setText(showMessage.getAddtime());
		tv_messagecontent.setText(showMessage.getMatter());
		iv_msgavator.setImageResource(R.drawable.my_system_messages);
	}

	/**
	 * type picks the branch: 0 loads the list and 5 loads one message's detail. On result 0 the
	 * body is parsed. On result 1 only type 0 reacts, dismissing the HUD and rebuilding from the
	 * list as it already stands, which binds nothing if that list is null or empty.
	 */
	private void netWorkGet(String url, final Integer type) {
		TwitterRestClient.get(url, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, String json) {
				System.out.println("\u9884\u7ea6\u5217\u88681" + json);
				if (JsonType.verifJsonGetResult(json) == 0) {
					switch (type) {
					case 0: // 加载消息
						SimpleHUD.dismiss();
						System.out.println("消息类表" + json);
						// The parsed array replaces the shared list as a whole before the rows are
						// bound.
						DataManger.msgList = JSON.parseArray(json, Message.class);
						initMymsgView();
						break;
					case 5: // 加载消息详情
						System.out.println("详细列表" + json);
						ShowMessage showMessage = JSON.parseObject(json, ShowMessage.class);
						showMsgDetailView(showMessage);
						break;
					default:
						break;
					}
				} else if (JsonType.verifJsonGetResult(json) == 1) {
					switch (type) {
					case 0: // 加载消息
						SimpleHUD.dismiss();
						initMymsgView();
						break;
					default:
						break;
					}
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				// Both request types land here on failure, dismiss the HUD and show the no-network
				// toast.
				SimpleHUD.dismiss();
				showToast(R.string.nonetwork);
			}
		});
	}

	/**
	 * Used here only for the mark-read call; a verified reply is just logged, and a failure is
	 * ignored.
	 */
	private void netWorkPost(String url, RequestParams params, final Integer type) {
		TwitterRestClient.post(url, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String json) {
				if (JsonType.verifJson(json)) {
					switch (0) {
					case 0: // 设置消息已读
						System.out.println("消息设置已读成功了吗"+json);
						break;
					default:
						break;
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_back:
			// The broadcast goes out before finish, then MyUtils.outActicity runs; onKeyDown
			// repeats the same three steps for the back key.
			faBroadCaset();
			finish();
			MyUtils.outActicity(this);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			faBroadCaset();
			finish();
			MyUtils.outActicity(this);
		}
		return false;

	};

	/**
	 * LinkMovementMethod is what lets a TextView deliver touches to a ClickableSpan; in this class
	 * the span's listener only logs.
	 */
	public void setOnlick(TextView mClickableText, SpannableString spanableInfo, int start, int end) {

		mClickableText.setText(getClickableSpan(spanableInfo, start, end));
		mClickableText.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private CharSequence getClickableSpan(SpannableString spanableInfo, int start, int end) {

		View.OnClickListener vo = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("部分可点击设置成功");

			}
		};
		// SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of [start, end) outside the
		// span.
		spanableInfo.setSpan(new Clickable(vo), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return spanableInfo;
	};

	/**
	 * Adapts a View.OnClickListener to ClickableSpan; its single onClick(View) implements both
	 * ClickableSpan's abstract method and the listener interface.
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
	/**
	 * Sends a system-wide broadcast for DataManger.ACTION_NAME with a fixed "yaner" string extra;
	 * any receiver registered for that action gets it.
	 */
	public void faBroadCaset() {
		// 发送广播，相当于在这里传送数据
		Intent mIntent = new Intent(DataManger.ACTION_NAME);
		mIntent.putExtra("yaner", "发送广播，相当于在这里传送数据");
		sendBroadcast(mIntent);
	}
}
