/*
 * Shows the identity-verification screen in one of two layouts, chosen once in onCreate from the
 * isfull extra. "0" gives a form for real name, ID type and ID number; any other value gives a
 * read-only view of the name and ID number held in DataManger.user. In the form, tapping the arrow
 * or the type row opens a popup list whose choice fills tv_shenfen. Submitting validates the
 * inputs and posts them with the user id and a type code. A listener on the IdAuthenticationNet
 * instance then fetches the profile, and its get listener returns to MainActivity.
 */
package com.velmenex.activity.myinfo.setting;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.testspinner2.MyspinnerAdapter;
import com.velmenex.BaseActivity;
import com.velmenex.MainActivity;
import com.velmenex.R;
import com.velmenex.activity.SetPasswordActivity;
import com.velmenex.activity.myinfo.AppSetActivity;
import com.velmenex.data.DataManger;
import com.velmenex.data.Shared;
import com.velmenex.interfaces.OnNetGetListener;
import com.velmenex.interfaces.OnNetListener;
import com.velmenex.network.IdAuthenticationNet;
import com.velmenex.utils.AnimationUtils;
import com.velmenex.utils.Constants;
import com.velmenex.utils.MyUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class MyIdAuthentication extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.tv_name)
	EditText tv_name;
	@ViewInject(R.id.tv_mobile)
	TextView tv_mobile;
	@ViewInject(R.id.tv_shenfen)
	TextView tv_shenfen;
	@ViewInject(R.id.tv_shenfen_number)
	EditText tv_shenfen_number;
	@ViewInject(R.id.iv_la)
	ImageView iv_la;
	@ViewInject(R.id.login_register_next)
	Button login_register_next;
	@ViewInject(R.id.ll_renzheng)
	LinearLayout ll_renzheng;
	@ViewInject(R.id.head_back)
	ImageButton head_back;
	@ViewInject(R.id.name_tv)
	TextView name_tv;
	@ViewInject(R.id.tv_ID_renzheng)
	TextView tv_ID_renzheng;
	/* 选中的证件类型 */
	private String selectedIdType;
	MyspinnerAdapter adapter;
	private PopupWindow popupWindow;
	private LinearLayout layout;
	private ListView listView;
	ArrayList<String> idTypes;
	/**
	 * flage tracks the arrow direction: onClick sets it true when the popup opens, and each
	 * dismissal flips it.
	 */
	private boolean flage;
	private String isfull;
	// 网络对象
	private IdAuthenticationNet ian;
	private String userName, userIdCast;
	/**
	 * which comes from the intent with a default of -1, and only back() reads it.
	 */
	private int which;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		flage = true;
		// 接口对象
		ian = new IdAuthenticationNet();
		which = getIntent().getIntExtra("which", -1);
		isfull = getIntent().getStringExtra("isfull");
		// isfull must be present in the intent, since equals is called on it. Each branch sets its
		// own layout before injecting views, so only that layout's views are bound.
		if (isfull.equals("0")) {
			// 0 认证界面
			showIdRenzheng();

		} else {
			// 1，已经认证过了 界面
			showIdRenZhengAlead();

		}

	}

	/**
	 * 未认证界面
	 */
	public void showIdRenzheng() {
		setContentView(R.layout.layout_my_user_authentication);
		ViewUtils.inject(this);
		MyUtils.initTitle(this, R.string.my_info_complete_xinxi, false);
		head_back.setOnClickListener(this);
		login_register_next.setOnClickListener(this);
		iv_la.setOnClickListener(this);
		initNoUserData();
		// 初始身份数据
		initIdTypes();
		// 网络数据
		initIdData();

	}

	/**
	 * 已认证界面
	 */
	private void showIdRenZhengAlead() {
		setContentView(R.layout.layput_user_arlead);
		ViewUtils.inject(this);
		MyUtils.initTitle(this, R.string.my_info_complete_xinxi, false);
		head_back.setOnClickListener(this);
		initAlUserData();

	}

	/**
	 * 未认证数据
	 */
	private void initNoUserData() {
		ll_renzheng.setOnClickListener(this);
		String mobile = DataManger.user.getMobile();
		// Requires 9 or more characters for the two substrings. Characters 3 to 8 become
		// asterisks, and a shorter or null number leaves tv_mobile as laid out.
		if (mobile != null && mobile.length() >= 9) {
			// 隐藏手机号中间六位
			String subMobile = mobile.substring(3, 9);
			String resultMobile = mobile.substring(0, 3) + subMobile.replaceAll(".", "*") + mobile.substring(9);
			tv_mobile.setText(resultMobile);
		}
	}

	/**
	 * 已认证数据
	 */
	public void initAlUserData() {
		// Shows the stored real name and ID number as they are, without masking.
		name_tv.setText(DataManger.user.getRealname());
		tv_ID_renzheng.setText(DataManger.user.getIdcard());
	}

	/** 初始身份 */
	private void initIdTypes() {
		// The list order defines the popup positions that onItemClick indexes. The passport entry
		// carries spaces, which getIdtype strips before comparing.
		idTypes = new ArrayList<String>();
		idTypes.add("身份证");
		idTypes.add("护  照");
		idTypes.add("军官证");
		adapter = new MyspinnerAdapter(getApplicationContext(), idTypes);
		iv_la.setOnClickListener(this);
	}

	/**
	 * 弹出选择框
	 */
	public void showWindow(View anchor, final TextView txt) {
		// A new layout and PopupWindow are built on every call, sized 190 by 160 pixels and
		// dropped below the anchor, shifted 30 pixels to the left.
		layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.layout_pop_windon, null);
		listView = (ListView) layout.findViewById(R.id.listView);
		listView.setAdapter(adapter);
		popupWindow = new PopupWindow(anchor);
		popupWindow.setWidth(190);
		popupWindow.setHeight(160);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);
		popupWindow.showAsDropDown(anchor, -30, 0);
		// Each dismissal plays the arrow animation opposite to the current flage and then flips it,
		// so the arrow swings back.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				AnimationUtils.setAnimation(iv_la, !flage);
				flage = !flage;
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectedIdType = idTypes.get(position);
				txt.setText(selectedIdType);
				// Dismissing runs the OnDismissListener above; the reference is then dropped, and
				// the next open builds a fresh popup.
				popupWindow.dismiss();
				popupWindow = null;
			}
		});
	}

	/**
	 * 判断输入是否合法
	 * 
	 * @return
	 */
	public boolean isTrue() {
		// Both empty, name only and ID only each show their own toast and return isIdCast, which
		// is still false. Only when both are filled is the ID number checked against the inherited
		// idNumPattern.
		boolean isIdCast = false;
		// 获得用户输入的姓名
		userName = tv_name.getText().toString().trim();
		// 用户输入的身份证
		userIdCast = tv_shenfen_number.getText().toString().trim();
		// 判读用户输入的合法性
		if (userName.equals("") && userIdCast.equals("")) {
			Toast.makeText(this, R.string.isEmpty, Toast.LENGTH_SHORT).show();
		} else if (!userName.equals("") && userIdCast.equals("")) {
			Toast.makeText(this, R.string.id_no_null, Toast.LENGTH_SHORT)
					.show();
		} else if (userName.equals("") && !userIdCast.equals("")) {
			Toast.makeText(this, R.string.name_no_null, Toast.LENGTH_SHORT)
					.show();
		} else {
			isIdCast = idNumPattern.matcher(userIdCast).matches();
			if (!isIdCast) {
				Toast.makeText(this, R.string.input_true_id, Toast.LENGTH_SHORT)
						.show();
				return false;
			} else {
				return true;
			}
		}
		return isIdCast;
	}

	/** 得到证件类型 */
	public String getIdtype() {
		// 列表中的选项带有空格，比较前去掉
		String IDType = tv_shenfen.getText().toString().trim().replace(" ", "");
		// Maps the shown type to the cardtype code: "身份证" gives "0", "护  照" becomes "护照" after
		// space removal and gives "1", and any other text, including whatever tv_shenfen shows
		// before a choice, gives "2".
		if (IDType.equals("身份证"))
			return "0";
		else if (IDType.equals("护照"))
			return "1";
		else
			return "2";
	}

	/**
	 * 连接网络
	 * */
	public void commit() {
		// isTrue runs once here. It rereads the fields and may show a toast.
		boolean isTrue = isTrue();
		System.out.println("ren正结果是" + isTrue);
		if (isTrue) {
			// 从SP中获取用户id
			String userId = Shared.getPreferences().getUserID();
			// Cleared because the static Constants.map is shared with other requests; userName and
			// userIdCast were just refreshed by isTrue.
			Constants.map.clear();
			Constants.map.put("userid", userId);
			Constants.map.put("realname", userName);
			Constants.map.put("idcard", userIdCast);
			Constants.map.put("cardtype", getIdtype());
			IdAuthenticationNet.netWorkPost(Constants.APPROVE, 0,
					Constants.getPostParams(Constants.GSON.toJson(Constants.map)),
					getApplicationContext());
		}
	}

	/**
	 * 身份认证接口
	 */
	public void initIdData() {
		ian.setOnNetListener(new OnNetListener() {

			@Override
			public void netListener() {
				System.out.println("dsafasfaffasf");
				String userId = Shared.getPreferences().getUserID();
				// Profile refresh after a submit uses type 1. The screen is closed by the get
				// listener below, not here.
				IdAuthenticationNet.netWorkGet(Constants.GET_USERINFO + userId,
						1, getApplicationContext());
			}

		});
		ian.setOnNetGetListener(new OnNetGetListener() {

			@Override
			public void netGetListener() {
				System.out.println("dsafas");
				finish();
				MyUtils.backActivity(MyIdAuthentication.this,
						MainActivity.class, 4);
				MyUtils.outActicity(MyIdAuthentication.this);

			}
		});
	}

	/* 监听按钮 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_back:
			back();
			break;
		case R.id.iv_la:
		case R.id.ll_renzheng:
			// Reset before every open so the arrow starts from the same direction. For example, an
			// open sets true and animates with true; the dismissal animates with false and leaves
			// flage false; the next open resets it to true.
			flage = true;
			AnimationUtils.setAnimation(iv_la, flage);
			showWindow(ll_renzheng, tv_shenfen);
			break;
		case R.id.login_register_next:
			commit();
			break;
		default:
			break;
		}
	}

	/** 监听按钮返回 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}
		// The back key is consumed after back() runs; any other key goes to the default handler.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/** 返回 */
	public void back() {
		// which 0 starts SetPasswordActivity with which and back extras of 0; 1 returns to
		// AppSetActivity; anything else, including the default -1, returns to MainActivity with 4.
		if (which == 0) {
			finish();
			Intent intent = new Intent(this, SetPasswordActivity.class);
			intent.putExtra("which", 0);
			intent.putExtra("back", 0);
			startActivity(intent);
			MyUtils.outActicity(this);
		} else if (which == 1) {
			finish();
			MyUtils.backActivity(this, AppSetActivity.class, 0);
			MyUtils.outActicity(this);
		} else {
			finish();
			MyUtils.backActivity(this, MainActivity.class, 4);
			MyUtils.outActicity(this);
		}
	}
}
