/*
 * Shows the signed-in user from DataManger.user and routes row taps. The text rows open an editor
 * and close this page, the back row broadcasts and closes, and the avatar row opens the picture
 * dialog. The avatar then goes through onActivityResult: a gallery or camera result is cropped to
 * 200 by 200, the crop is saved, shown at once and uploaded to OSS under a random key. On success
 * that key is posted as headurl and user info is fetched again.
 */
package com.velmenex.activity.myinfo.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.storage.OSSFile;
import com.velmenex.BaseActivity;
import com.velmenex.R;
import com.velmenex.bean.User;
import com.velmenex.data.DataManger;
import com.velmenex.data.Shared;
import com.velmenex.interfaces.OnNetListener;
import com.velmenex.network.ChangeMoEaNet;
import com.velmenex.network.MainNet;
import com.velmenex.utils.Constants;
import com.velmenex.utils.MyUtils;
import com.velmenex.utils.OSSClient;
import com.velmenex.view.CircleImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tandong.sa.zUImageLoader.core.DisplayImageOptions;
import com.tandong.sa.zUImageLoader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.UUID;

/**
 * 个人资料：头像、昵称、手机号、邮箱、身份认证，点各行进入修改页面
 */
public class MyInfo extends BaseActivity {

	/** 裁剪结果的请求码（65281 相册、65282 拍照由 BaseActivity 发出） */
	private static final int CROP_PHOTO = 65283;

	@ViewInject(R.id.iv_info_avatar)
	CircleImageView iv_info_avatar;
	@ViewInject(R.id.tv_info_nickname)
	TextView tv_info_nickname;
	@ViewInject(R.id.tv_info_mobile)
	TextView tv_info_mobile;
	@ViewInject(R.id.tv_info_email)
	TextView tv_info_email;
	@ViewInject(R.id.tv_info_identity)
	TextView tv_info_identity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_info);
		// Injection must follow setContentView, since the annotated fields are looked up in that
		// layout.
		ViewUtils.inject(this);
		MyUtils.initTitle(this, R.string.my_info_title, false);
		showUser();
	}

	private void showUser() {
		// DataManger.user must be set before this page opens; every field below is read from it.
		User user = DataManger.user;
		ImageLoader.getInstance().displayImage(OSSClient.getInstance().imageUrl(user.getHeadurl()),
				iv_info_avatar, new DisplayImageOptions.Builder().showImageOnLoading(null)
						.showImageForEmptyUri(R.drawable.morentouxiang)
						.showImageOnFail(R.drawable.morentouxiang).build());
		tv_info_nickname.setText(user.getNickname());
		if (user.getMobile() != null) {
			tv_info_mobile.setText(MyUtils.getHideTelString(user.getMobile()));
		} else {
			tv_info_mobile.setText(R.string.my_info_unbound);
		}
		if (user.getEmail() != null) {
			tv_info_email.setText(MyUtils.getHideEmailString(user.getEmail()));
		} else {
			tv_info_email.setText(R.string.my_info_unbound);
		}
		// Only the string "1" counts as verified; null or any other value shows unverified.
		tv_info_identity.setText("1".equals(user.getIsfull()) ? R.string.my_info_verified
				: R.string.my_info_unverified);
	}

	@OnClick({ R.id.head_back, R.id.ll_info_avatar, R.id.ll_info_nickname, R.id.ll_info_mobile,
			R.id.ll_info_email, R.id.ll_info_identity })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_back:
			// These two branches return so the shared finish below is skipped: back() finishes on
			// its own, and the avatar dialog needs the page to stay open.
			back();
			return;
		case R.id.ll_info_avatar:
			showPicDialog();
			return;
		case R.id.ll_info_nickname:
			startActivity(new Intent(this, MyNickName.class));
			break;
		case R.id.ll_info_mobile:
			// 没绑定手机号时去绑定，否则去更换
			startActivity(new Intent(this, DataManger.user.getMobile() == null ? MyMoblieBang.class
					: MyChangeMobile.class));
			break;
		case R.id.ll_info_email:
			startActivity(new Intent(this, MyEmailBang.class));
			break;
		case R.id.ll_info_identity:
			Intent intent = new Intent(this, MyIdAuthentication.class);
			intent.putExtra("isfull", DataManger.user.getIsfull());
			intent.putExtra("which", 1);
			startActivity(intent);
			break;
		}
		// 修改页面结束时会重新打开资料页（或设置页），这里先关掉
		finish();
		MyUtils.inActicity(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks and crops leave everything unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 65281:
			startCropPhoto(data.getData(), 200, 200, CROP_PHOTO);
			break;
		case 65282:
			// The camera branch crops the inherited file rather than the intent data.
			startCropPhoto(Uri.fromFile(file), 200, 200, CROP_PHOTO);
			break;
		case CROP_PHOTO:
			File saved = saveImage(data);
			// A crop that could not be saved stops here, before display and upload.
			if (saved == null) {
				break;
			}
			String avatar = saved.getPath();
			// The saved file is decoded and shown right away, without waiting for the upload.
			Bitmap bitmap = BitmapFactory.decodeFile(avatar);
			iv_info_avatar.setImageBitmap(bitmap);
			uploadAvatar(avatar);
			break;
		}
	}

	/**
	 * 头像上传到 OSS（新的 key），成功后把 key 作为 headurl 提交，再重新获取用户信息
	 */
	private void uploadAvatar(String path) {
		try {
			// A random UUID without its dashes gives a 32-character hex key, new for each upload.
			final String fileName = UUID.randomUUID().toString().replace("-", "");
			OSSFile ossFile = OSSClient.getInstance().getOssService().getOssFile(OSSClient.getInstance().getBucket(), fileName);
			ossFile.setUploadFilePath(path, "jpg");
			ossFile.uploadInBackground(new SaveCallback() {

				@Override
				public void onProgress(String objectKey, int byteCount, int totalSize) {
				}

				@Override
				public void onFailure(String objectKey, OSSException ossException) {
					// Only the message is printed; no retry or profile update follows.
					System.out.println("头像上传失败" + ossException.getMessage());
				}

				@Override
				public void onSuccess(String objectKey) {
					// Registers the follow-up for a successful update, which fetches user info
					// again for the saved id.
					new ChangeMoEaNet().setOnNetListener(new OnNetListener() {

						@Override
						public void netListener() {
							MainNet.netWorkGet(Constants.GET_USERINFO + Shared.getPreferences().getUserID(), 0,
									getApplicationContext());
						}
					});
					// Constants.map is shared, so it is cleared to drop keys from any earlier
					// request before the two fields are added.
					Constants.map.clear();
					Constants.map.put("userid", Shared.getPreferences().getUserID());
					Constants.map.put("headurl", objectKey);
					ChangeMoEaNet.netWorkPost(Constants.UPDATA_USER, 0,
							Constants.getPostParams(Constants.GSON.toJson(Constants.map)), getApplicationContext());
				}
			});
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 返回设置页，并广播让“我的”页面重新显示用户信息
	 */
	private void back() {
		sendBroadcast(new Intent(DataManger.ACTION_NAME));
		finish();
		MyUtils.outActicity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}
		// The back key is consumed after back(), and other keys go to the base class; e.g.
		// KEYCODE_BACK returns true without calling super.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
