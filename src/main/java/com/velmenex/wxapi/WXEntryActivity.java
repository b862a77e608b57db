/*
 * Runs a WeChat sign-in and routes the user onward. Tapping the login row sends an auth request
 * through IWXAPI, and the SDK's reply reaches onResp. On success onResp starts a chain of GET
 * requests tagged 0 to 3 in netWorkGet. Each step parses its reply and issues the next: token
 * exchange, WeChat profile, an account check by unionid, then the app's own user record. An
 * unknown account is first bound with netWorkPost, which then joins step 3. The steps pass data
 * through the static fields of DataManger, the Shared preferences and the shared Constants.map.
 */
package com.velmenex.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velmenex.BaseActivity;
import com.velmenex.MainActivity;
import com.velmenex.MyApplication;
import com.velmenex.R;
import com.velmenex.activity.myinfo.Myprefect;
import com.velmenex.bean.User;
import com.velmenex.data.DataManger;
import com.velmenex.data.Shared;
import com.velmenex.utils.Constants;
import com.velmenex.utils.JsonType;
import com.velmenex.utils.MyUtils;
import com.velmenex.utils.TwitterRestClient;
import com.igexin.sdk.PushManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tandong.sa.loopj.RequestParams;
import com.tandong.sa.loopj.TextHttpResponseHandler;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import info.qualetro.simplehud.SimpleHUD;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;


public class WXEntryActivity extends BaseActivity implements View.OnClickListener,
        IWXAPIEventHandler {

    @ViewInject(R.id.ll_log_yijian)
    LinearLayout ll_log_yijian;

    private IWXAPI api;
    private String code = null;
    /**
     * Read from the launching intent, -1 when the extra is absent; 0 always shows the login
     * screen, any other value depends on DataManger.isWeinxi.
     */
    private int which;
    boolean istrue = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        which = getIntent().getIntExtra("which", -1);
        MyApplication.getInstance().iniActivty(this, true);
        if (which == 0) {
            setContentView(R.layout.layout_logain);
            ViewUtils.inject(this);
            api = WXAPIFactory.createWXAPI(this, Constants.APPID, true);
            // Passes any WeChat result carried by the launching intent to onReq/onResp on this
            // instance; api must exist before onClick calls sendReq.
            api.handleIntent(getIntent(), this);
            initView();
        } else {
        	System.out.println("记录的授权"+DataManger.isWeinxi);
			// Any value other than 0 keeps the screen only when the last sendReq returned true,
			// and then also shows the loading overlay; otherwise the activity closes at once.
			if (DataManger.isWeinxi) {
				setContentView(R.layout.layout_logain);
				ViewUtils.inject(this);
				api = WXAPIFactory.createWXAPI(this, Constants.APPID, true);
				api.handleIntent(getIntent(), this);
				SimpleHUD.showLoadingMessage(WXEntryActivity.this, "正在加载中...",
						true);
				initView();
			} else {
				finish();
			}

        }

    }
 @Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	System.out.println("返回的数据的值时什么"+requestCode+"f"+resultCode+"d"+data);
}

    public void initView() {
        // The field is filled by ViewUtils.inject, so this must run after inject or the field is
        // still null.
        ll_log_yijian.setOnClickListener(this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
	System.out.println("code 的值时什么"+resp);

        // Only ERR_OK continues the sign-in; any other error code does nothing here.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
            	
            	// The cast holds because SendAuth.Req is the only request this class sends.
            	code = ((SendAuth.Resp) resp).code;
            	
            // Step 0 swaps the one-time code for an access token and openid.
            netWorkGet(Constants.GETTOKEN + "appid=" + Constants.APPID
            		+ "&secret=" + Constants.APPSCORET 
            		+ "&code=" + code + "&grant_type=" +"authorization_code", 0);
                break;
            default:
                break;
        }
    }

    /**
     * requestType selects how a reply is parsed, and each step starts the next one, so they run
     * strictly as 0, 1, 2, an optional POST, then 3.
     */
    public void netWorkGet(String url, final Integer requestType) {

        TwitterRestClient.get(url, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String jsoStr) {
            	// the token response carries the access token, so it is not logged
            	if (requestType != 0) {
            		System.out.println("读出的流是什么"+jsoStr);
            	}

                switch (requestType) {
                    case 0:
                        try {
                         JSONObject tokenJson = new JSONObject(jsoStr);
                        String token  = tokenJson.getString("access_token");
                        String openId = tokenJson.getString("openid");
                        // Step 1 fetches the WeChat profile with the token and openid parsed just
                        // above.
                        netWorkGet(Constants.GETWEIXINUSER + "access_token="
                        		+ token + "&openid="
                        		+ openId, 1);
                        } catch (JSONException e) {
							e.printStackTrace();
							SimpleHUD.dismiss();
						}
                        break;

                    case 1:
                        try {
                        JSONObject JOSN = new JSONObject(jsoStr);
						String headUrl = JOSN.getString("headimgurl");
						// headUrl and nickname go to DataManger statics because step 2 reads them
						// from there to build the binding payload.
						DataManger.headUrl = headUrl;
						String openId = JOSN.getString("openid");
						Shared.getPreferences().saveOpenId(openId);
						String nicName = JOSN.getString("nickname");
						DataManger.nicName = nicName;
                        String unionid = JOSN.getString("unionid");
                        // Step 2 reads unionid back from preferences rather than from a local
                        // variable.
                        Shared.getPreferences().saveUnionid(unionid);
						System.out.println("unionid是什么"+unionid);
                        System.out.println("headUrl是什么"+headUrl);
                        System.out.println("openid是什么"+openId);
                        System.out.println("nicName是什么"+nicName);
                        // Asks the backend whether this unionid already has an account.
                        netWorkGet(Constants.ISCUNZAIWEIXIN + unionid,2);
                    } catch (JSONException e) {
						e.printStackTrace();
					}
                        break;
                    case 2 :
                    	System.out.println("返回的json数据"+jsoStr);
		try {
			JSONObject jsonObject = new JSONObject(jsoStr);
			String exist = jsonObject.getString("exist");
			System.out.println("微信用户is"+exist);
			// "0" means no account, so the profile is posted for binding; "1" means one exists, so
			// its userid is stored and fetched; any other value sends nothing further.
			if (exist.equals("0")) {
            	// Constants.map is shared, so it is cleared first to keep keys from earlier use
            	// out of this payload.
            	Constants.map.clear();
            	Constants.map.put("headurl",DataManger.headUrl);
        		Constants.map.put("nickname",DataManger.nicName);
        		// The push SDK's client id is sent so the new account is linked to this device.
        		Constants.map.put("clientid", PushManager.getInstance().getClientid(WXEntryActivity.this));
        		Constants.map.put("unionid", Shared.getPreferences().getUnionid());
        		netWorkPost(Constants.BANGDINGWEIXIN, Constants.getPostParams(Constants.GSON.toJson(Constants.map)), 0);
			}else 
				if (exist.equals("1")) {
				String userId = jsonObject.getString("userid");
				Shared.getPreferences().saveUserId(userId);
				netWorkGet(Constants.GET_USERINFO + userId,3);
			}
                      } catch (JSONException e) {
		e.printStackTrace();
		}
                    	break;
                    case 3 :
                    	// Cleared before parsing so a rejected reply leaves null rather than a
                    	// previous user.
                    	DataManger.user = null;
                    	// A reply that is not a user, or has no isfull, only closes the overlay.
                    	User user = JsonType.verifJsonGetResult(jsoStr) == 0 ? JSON.parseObject(jsoStr, User.class) : null;
                        DataManger.user  = user;
                        if (user == null || user.getIsfull() == null) {
                        	SimpleHUD.dismiss();
                        	break;
                        }
                    	// isfull "0" opens Myprefect with which 0; "1" broadcasts and opens
                    	// MainActivity; both dismiss the overlay and finish this screen, while
                    	// other values leave both in place.
                    	if (DataManger.user.getIsfull()
								.equals("0")) {
							Intent bangintent = new Intent(WXEntryActivity.this,
									Myprefect.class);
							bangintent.putExtra("which", 0);
							startActivity(bangintent);
							SimpleHUD.dismiss();
							finish();
							
                    	}else if (DataManger.user.getIsfull()
								.equals("1")) {
                    		// The broadcast goes out before MainActivity starts.
                    		faBroadCaset();
							MyUtils.intentActivity(WXEntryActivity.this, MainActivity.class, 0);
							SimpleHUD.dismiss();
                            finish();
						}
                    	break;	
                }
            }

            // A failed request at any step dismisses the overlay and shows the network error
            // toast.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String jsoStr, Throwable throwable) {
            	System.out.println("联网失败"+jsoStr);
            	SimpleHUD.dismiss();
            	Toast.makeText(WXEntryActivity.this, R.string.net_no, Toast.LENGTH_SHORT).show();
            }
        });

    }
    public void netWorkPost(String url, final RequestParams parms, final Integer requestType) {

		TwitterRestClient.post(url, parms, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String jsonStr) {
				System.out.println("解析的数据"+jsonStr);
				if (JsonType.verifJson(jsonStr)) {
					try {
						JSONObject json = new JSONObject(jsonStr);
						String userId = json.getString("userid");
						Shared.getPreferences().saveUserId(userId);
						netWorkGet(Constants.GET_USERINFO + userId,3);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String jsonStr, Throwable throwable) {
				System.out.println("解析的数据"+jsonStr);
				SimpleHUD.dismiss();
				Toast.makeText(WXEntryActivity.this, R.string.net_no, Toast.LENGTH_SHORT).show();
			}

		});

	}
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_log_yijian:
            	System.out.println("appid是什么"+Constants.APPID);
                SimpleHUD.showLoadingMessage(WXEntryActivity.this, "正在加载中...",
                        true);
                final SendAuth.Req req = new SendAuth.Req();
                req.transaction = Constants.APPID;
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
               // The result is kept in a static so onCreate can decide, when the activity is
               // opened again with a non-zero which, whether to keep the screen.
               DataManger.isWeinxi= api.sendReq(req);
                // false is shown as WeChat being missing or too old, and the overlay is removed
                // since no reply will come.
                if (!DataManger.isWeinxi) {
					Toast.makeText(WXEntryActivity.this, "目前您的微信版本过低或未安装微信，需要安装微信才能使用", Toast.LENGTH_SHORT).show();
				    SimpleHUD.dismiss();
                   
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing here keeps the overlay from outliving the visible screen, for example while
        // WeChat shows its own page.
        SimpleHUD.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back press, so the default handling never runs;
            // iniActivty(null, false) is called instead.
            MyApplication.getInstance().iniActivty(null,false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Registers MyBroadCast for "MAINBACK" so another component can close this screen.
     */
    public void registBroadCast() {
        MyBroadCast mBroadCast = new MyBroadCast();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("MAINBACK");
        registerReceiver(mBroadCast, mIntentFilter);

    }


    public void faBroadCaset() {
        // The "yaner" extra carries only a fixed text.
        Intent mIntent = new Intent(DataManger.ACTION_NAME);
        mIntent.putExtra("yaner", "发送广播，相当于在这里传送数据");
        sendBroadcast(mIntent);
    }
    public class MyBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        	System.out.println("广播接收成功");
            // Only the "MAINBACK" action finishes the enclosing activity.
            if (intent.getAction().equals("MAINBACK")) {
            	System.out.println("广播接收成功");
               finish();

            }

        }

    }


}
