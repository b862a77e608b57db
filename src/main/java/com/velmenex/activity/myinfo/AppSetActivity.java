/*
 * The settings screen. It shows the push switch from the cached user, posts each switch change to
 * the server and opens the verification, password, about and feedback screens. Logout happens only
 * after a confirmation dialog. The push flow runs through three methods: the switch listener sets
 * the field ispush and posts, netWorkPost reads that field in its callbacks, and pushFailed uses
 * it to revert the switch. Leaving by the title back button or the back key sends a broadcast
 * before finishing.
 */
package com.velmenex.activity.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.velmenex.BaseActivity;
import com.velmenex.MyApplication;
import com.velmenex.R;
import com.velmenex.activity.LoginActivity;
import com.velmenex.activity.WebActivity;
import com.velmenex.activity.myinfo.setting.MyIdeaActivity;
import com.velmenex.activity.myinfo.setting.MyInfo;
import com.velmenex.activity.myinfo.setting.MyUpDatePassword;
import com.velmenex.bean.User;
import com.velmenex.data.DataManger;
import com.velmenex.data.Shared;
import com.velmenex.network.LogainNet;
import com.velmenex.utils.AlertDialogFragment;
import com.velmenex.utils.Constants;
import com.velmenex.utils.JsonType;
import com.velmenex.utils.MyUtils;
import com.velmenex.utils.TwitterRestClient;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tandong.sa.loopj.RequestParams;
import com.tandong.sa.loopj.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * 设置模块
 */
public class AppSetActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * These views are filled by ViewUtils.inject in onCreate and stay null before it, so inject
	 * must run before initAppsetView touches them.
	 */
	@ViewInject(R.id.head_back)     //返回键
	ImageButton head_back;
	@ViewInject(R.id.my_set_push)     //推送
	ToggleButton my_set_push;
	@ViewInject(R.id.iv_la)
	ImageView iv_la;
	@ViewInject(R.id.ll_renzheng)    //认证
	LinearLayout ll_renzheng;
	@ViewInject(R.id.tv_shenfen)   //实名认证
	TextView tv_shenfen;
	@ViewInject(R.id.my_virfy)     //认证按钮
	LinearLayout my_virfy;
	@ViewInject(R.id.my_xiugai_password)    //修改密码
	LinearLayout my_xiugai_password;
	@ViewInject(R.id.my_set_evaluate)   //评价
	LinearLayout my_set_evaluate;
	@ViewInject(R.id.my_set_suggest) //建议
	LinearLayout my_set_suggest;
	@ViewInject(R.id.my_set_logout)  //退出
	Button my_set_logout;
	@ViewInject(R.id.my_set_aboutus)   //关于
	LinearLayout my_set_aboutus;
	
	private LogainNet ln;
	/**
	 * Holds 1 or 0, set by the switch listener before each post. The success toast reads it to
	 * choose its message, and pushFailed reads it to restore the previous state.
	 */
	private int ispush;
	/**
	 * A reference taken once in onCreate. When netWorkGet later replaces DataManger.user, this
	 * field still points to the old object.
	 */
	private User user;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_appset);
		MyApplication.getInstance().iniActivty(this, true);
		ViewUtils.inject(this);
		MyUtils.initTitle(this, R.string.set, false);	
		
		// DataManger.user and its getIspush() must be non-null here, because initAppsetView calls
		// equals on that value.
		user = DataManger.user;//获取用户信息
		// 视图初始化
		initAppsetView();	
	}
	
	// 视图初始化
	private void initAppsetView() {
		
		// Only the exact string "0" leaves the switch off; any other value, such as "1", turns it
		// on.
		if (user.getIspush().equals("0")) {
			my_set_push.setChecked(false);
		} else {
			my_set_push.setChecked(true);
		}
		
		head_back.setOnClickListener(this);
		my_set_aboutus.setOnClickListener(this);
		my_set_suggest.setOnClickListener(this);
		my_set_evaluate.setOnClickListener(this);
		my_set_logout.setOnClickListener(this);
		my_xiugai_password.setOnClickListener(this);
		my_virfy.setOnClickListener(this);

		// The listener is attached after the initial setChecked, so showing the stored state does
		// not send a request.
		setPushi();
	}
	 /**
     * 设置 通知的开关
     */
    public void setPushi() {
      my_set_push.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The map is a static one reached through Constants, so it is cleared first;
				// otherwise keys left by other callers would be sent too.
				Constants.map.clear();
				Constants.map.put("userid", Shared.getPreferences().getUserID());
				if (isChecked) {
					ispush = 1;
					Constants.map.put("push", "1");
				} else {
					ispush = 0;
					Constants.map.put("push", "0");
				}
				// A successful post shows the toast for ispush and triggers a reload of the user info.
				// This keeps DataManger.user and the push flag shown on reopen in step with the server.
				// A failed one puts the switch back.
				netWorkPost(Constants.SET_PUSH, 0,Constants.getPostParams(Constants.GSON.toJson(Constants.map)));
			}
		});

    }
    
	/**
	 * Does nothing unless logout() returns true. Otherwise it drops the cached user, calls
	 * iniActivty(null, false), which the inline note says ends all pages, and opens LoginActivity
	 * with tab_select 4 and go 1.
	 */
	public void goOut() {
		boolean islogout = MyApplication.getInstance().logout();

		if (islogout) {
			DataManger.user = null;
			MyApplication.getInstance().iniActivty(null, false);// 结束所有页面
			Intent intent = new Intent(AppSetActivity.this,	LoginActivity.class);
			intent.putExtra("tab_select", 4);//返回第四个
			intent.putExtra("go", 1);
			startActivity(intent);
			MyUtils.outActicity(this);
		}
	}
	
	/**
	 * A failure is ignored. A success replaces DataManger.user only when verifJsonGetResult
	 * returns 0; any other result keeps the old cached user.
	 */
	public void netWorkGet(String url,final Integer type){
	 	TwitterRestClient.get(url, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				if(JsonType.verifJsonGetResult(arg2) == 0){
					DataManger.user = null;
					DataManger.user = JSON.parseObject(arg2, User.class);
				}
			}
		});
	 }
	 
	    public void netWorkPost(String url,final Integer type, RequestParams params){
	    	TwitterRestClient.post(url, params, new TextHttpResponseHandler() {

				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2,
						Throwable arg3) {
					Toast.makeText(AppSetActivity.this, R.string.net_no, Toast.LENGTH_SHORT).show();
					pushFailed();
				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, String arg2) {
					// A response that fails verifJson reverts the switch like a network failure,
					// but without the network toast.
					if(JsonType.verifJson(arg2))
					{
							Toast.makeText(AppSetActivity.this, ispush == 1 ? R.string.push_set_secusessfull
									: R.string.quxiao_push_set, Toast.LENGTH_SHORT).show();
							String userId = Shared.getPreferences().getUserID();
							netWorkGet(Constants.GET_USERINFO+userId,1);
					} else {
							pushFailed();
					}
				}
			});
		 }

	    /**
	     * 设置失败：开关回到原来的状态，不再次提交
	     */
	    private void pushFailed() {
	    	// Detaching the listener first keeps setChecked from firing onCheckedChanged and
	    	// posting again. For example, the user turns the switch on (ispush 1), the post fails,
	    	// setChecked(false) runs silently, and setPushi then reattaches the listener.
	    	my_set_push.setOnCheckedChangeListener(null);
	    	my_set_push.setChecked(ispush == 0);
	    	setPushi();
	    }
	    
	    
	    @Override
		public void onClick(View arg0) {
		// Verification and change password open over this screen. About and feedback call finish()
		// first, so backing out of them does not return here. Logout goes through the dialog in
		// diolog().
		switch (arg0.getId()) {
		case R.id.head_back:
			faBroadCaset();
			finish();
			MyUtils.outActicity(this);
			break;
		case R.id.my_virfy:                 // 认证
			Intent idIntent = new Intent(AppSetActivity.this ,MyInfo.class);
			startActivity(idIntent);
			MyUtils.inActicity(this);
			break;
		case R.id.my_xiugai_password:    //修改密码
			Intent upPassIntent = new Intent(AppSetActivity.this ,MyUpDatePassword.class);
			startActivity(upPassIntent);
			MyUtils.inActicity(this);
			break;
		case R.id.my_set_aboutus:       //关于我们
			// finish() only marks this activity to close, so the startActivity call below still
			// runs from it.
			finish();
			Intent weIntent=new Intent(AppSetActivity.this,WebActivity.class);
			weIntent.putExtra("which", 0);
			startActivity(weIntent);
			MyUtils.inActicity(this);
			break;
		case R.id.my_set_suggest:      // 建议
			finish();
			MyUtils.intentActivity(this, MyIdeaActivity.class, 0);
			MyUtils.inActicity(this);
			break;
		case R.id.my_set_logout:      // 退出
			diolog();	
			break;
		default:
			break;
		}
		
	}
	    
	    /**
	     * Only back is consumed; other keys get their default handling. Back mirrors the title back
	     * button, including the broadcast.
	     */
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    	if(keyCode == KeyEvent.KEYCODE_BACK){
	    		faBroadCaset();
	    		finish();
				MyUtils.outActicity(this);
	    	}
	    	return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	    }
	    
	    /**
		 *  退出AlertDialog 
		 */
		public void diolog() {
			// Confirming sets DataManger.isWeinxi and then calls goOut; cancelling only dismisses
			// the dialog.
			AlertDialogFragment adf = new AlertDialogFragment("您将退出当前账号，请确定");
			adf.show(getSupportFragmentManager(), "");
			adf.setListener(new AlertDialogFragment.OnClickListener() {

				@Override
				public void onClick(AlertDialogFragment fragment, Boolean flag) {
					if(flag)
					{
						// This is set before goOut, so it stays true even when logout() returns
						// false and the screen stays open.
						DataManger.isWeinxi=true;
						goOut();
					}else{
						fragment.dismiss();
					}
				}
			});
		}
		/**
		 * 发送广播
		 */
		public void faBroadCaset() {
			// Sent on each back exit so receivers registered for DataManger.ACTION_NAME can react.
			// The "yaner" extra carries only fixed text.
			Intent mIntent = new Intent(DataManger.ACTION_NAME);
			mIntent.putExtra("yaner", "发送广播，相当于在这里传送数据");
			// 发送广播
			sendBroadcast(mIntent);
		}

}
