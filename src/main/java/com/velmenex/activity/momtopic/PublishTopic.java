/*
 * Runs the screen for writing a topic with a title, text and pictures, and posts it to the server
 * as JSON. Each picture chosen from the album or taken with the camera is uploaded to OSS in two
 * stages: a 100x100 thumbnail first, then a 468x800 picture. The upload callbacks send Messages to
 * the main-thread handler, which starts the second stage and collects the final object keys in
 * mediaidList for commit to send. The shared static lists Bimp.tempSelectBitmap (pictures by grid
 * position) and DataManger.imUrl (paths of uploads still running) tie the handler, the grid and
 * the uploads together, so a position must keep pointing at the same picture until its upload
 * ends.
 */
package com.velmenex.activity.momtopic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.storage.OSSFile;
import com.velmenex.BaseActivity;
import com.velmenex.MyApplication;
import com.velmenex.R;
import com.velmenex.adapter.PushPicAdapter;
import com.velmenex.bean.FaBiaoTopicBean;
import com.velmenex.bean.ImageBean;
import com.velmenex.data.DataManger;
import com.velmenex.data.Shared;
import com.velmenex.interfaces.BackLisetner;
import com.velmenex.photo.activity.AlbumActivity;
import com.velmenex.photo.activity.GalleryActivity;
import com.velmenex.photo.util.Bimp;
import com.velmenex.photo.util.ImageItem;
import com.velmenex.photo.util.PublicWay;
import com.velmenex.photo.util.Res;
import com.velmenex.utils.Constants;
import com.velmenex.utils.FileUtils;
import com.velmenex.utils.JsonType;
import com.velmenex.utils.OSSClient;
import com.velmenex.utils.TwitterRestClient;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tandong.sa.loopj.RequestParams;
import com.tandong.sa.loopj.TextHttpResponseHandler;
import com.tandong.sa.view.SmartGridView;

import info.qualetro.simplehud.SimpleHUD;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.Header;

public class PublishTopic extends BaseActivity implements OnClickListener{
	@ViewInject(R.id.et_title)
	EditText et_title;
	@ViewInject(R.id.et_content)
	EditText et_content;
	@ViewInject(R.id.head_back)
	ImageButton head_back;
	@ViewInject(R.id.iv_tupiuan_dianji)
	ImageView ll_dianji;
	@ViewInject(R.id.fenxiang)
	TextView fenxiang;
	@ViewInject(R.id.noScrollgridview)
	SmartGridView noScrollgridview;
	/**
	 * Holds the state of the picture-icon toggle: true means the next tap shows the grid, false
	 * means it hides it.
	 */
	private boolean dianqi = true;
	private String titile, content;
	private PushPicAdapter adapter;
	 
	private static final int TAKE_PICTURE = 1;
	private PopupWindow pop = null;
	private LinearLayout ll_popup;
	/**
	 * Holds the add-picture icon, decoded again in each onCreate.
	 */
	public static Bitmap bimap;
	/**
	 * Static, so a listener set through setOnBackPageListener stays in place across instances; it
	 * is called only after a successful post.
	 */
	static BackLisetner backLisetner;
	private View parentView;
	/**
	 * Holds the size of tempSelectBitmap at the moment the album opens, so onActivityResult
	 * uploads only the entries added after it; with 2 pictures already chosen and 3 added,
	 * positions 2, 3 and 4 are uploaded.
	 */
	private int biao = 0;
	// 集合 用来存储上传成功后的图片
	private List<ImageBean> mediaidList = new ArrayList<ImageBean>();
	private ImageBean il;
	/**
	 * Created during field setup on the main thread, so its messages are handled on the UI thread;
	 * what 1 means an upload stage succeeded and what 2 means it failed.
	 */
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// These keys must match the ones uploadFile puts in its bundle: "fileName" holds
				// the object key, "postion" the grid index and "integer" the stage.
				String Name = msg.getData().getString("fileName");
				int postion = msg.getData().getInt("postion");
				int stage=msg.getData().getInt("integer");
				// 得到每条记录的值
				System.out.println("上传成功后的----------------" + postion);
				// Stage 1 means the 100x100 thumbnail has finished uploading. The 468x800
				// full picture is then uploaded, with the thumbnail's object key passed along so
				// it ends up in that upload's x-oss-meta-thumb header.
				if(stage==1){
					// 缩略图上传成功后再上传大图
					String filpic = FileUtils.yaImage(Bimp.tempSelectBitmap.get(postion).getBitmap(),
							"pic", 468, 800,false);
					System.out.println("第一次上传传成功----------------"+path+"路径"+Name);
					uploadFile(filpic,"jpg", 2, postion,Name);
				}else if(stage==2){
					
					// Stage 2 means the full picture is done. Only its object key goes
					// into mediaidList; the thumbnail key travels only as metadata on the full
					// upload.
					il = new ImageBean();
				il.setImage(Name);
				mediaidList.add(il);
					System.out.println("----------------" + postion+"集合大小"+ DataManger.imUrl.size());
					// Removing the path from imUrl marks this picture's upload as finished.
					DataManger.imUrl.remove(Bimp.tempSelectBitmap.get(postion).imagePath);
					Bimp.tempSelectBitmap.get(postion).isSelected = true;
					System.out.println("上传成功后的----------------" + Bimp.tempSelectBitmap.get(postion).isSelected);
					adapter.notifyDataSetChanged();
				}
				break;
			// On failure the picture is replaced in place with an error image; using set rather
			// than remove keeps the positions of other running uploads pointing at their own
			// pictures.
			case 2:
				int postions = msg.getData().getInt("postion");
				DataManger.imUrl.remove(Bimp.tempSelectBitmap.get(postions).imagePath);
				Bitmap bmp = BitmapFactory.decodeResource(
						getResources(),
						R.drawable.img_error);
				ImageItem im=new ImageItem();
				im.setBitmap(bmp);
				Bimp.tempSelectBitmap.set(postions, im);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().iniActivty(this, true);
		// Clears the static picture list so a selection from an earlier visit does not carry over
		// into this screen's upload positions.
		Bimp.tempSelectBitmap.clear();
		Res.init(PublishTopic.this);
		bimap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_addpic_unfocused);
		PublicWay.activityList.add(PublishTopic.this);
		parentView = getLayoutInflater().inflate(R.layout.layout_fabiao_topic, null);
		setContentView(parentView);
		// Must run after setContentView, because it fills the @ViewInject fields that initView,
		// hideGridOnInput and Init then use.
		ViewUtils.inject(this);
		initView();
		hideGridOnInput();
		Init();
		
	}
 /** 
  * 初始化
  */
	public void initView(){
		//设置标题,文本输入框监听事件
		et_title.setOnClickListener(this);
		//设置内容加的监听事件
		et_content.setOnClickListener(this);
		//设置退出按钮
		head_back.setOnClickListener(PublishTopic.this);
		//设置图片添加按钮
		ll_dianji.setOnClickListener(PublishTopic.this);
		//设置发表按钮
		fenxiang.setOnClickListener(PublishTopic.this);
	}
	
/**
 * 输入内容是否了正确
 * @return
 */
	public boolean isTrue() {
		// Trims both fields and stores them in titile and content, which commit reads; for a title
		// of "  " and content "hi", the trimmed title is empty and the title toast shows.
		boolean falg =false;
		titile = et_title.getText().toString().trim();
		content = et_content.getText().toString().trim();
		if (titile.equals("") && !content.equals("")) {
			Toast.makeText(this,
					"标题不能为空", Toast.LENGTH_SHORT).show();
		} else if (content.equals("") && !titile.equals("")) {
			Toast.makeText(this,
					"内容不能为空", Toast.LENGTH_SHORT).show();
		} else if (titile.equals("") && content.equals("")) {
			Toast.makeText(this,
					"内容和标题不能为空", Toast.LENGTH_SHORT).show();
		} else {
		falg =true;
		}
		return falg;
	}
	
/**
 * 发表					
 */
	public void commit() {
		// Calls isTrue again, so the title and text sent are the current ones; mediaidList holds
		// only the full-size keys finished so far, so a picture still uploading is left out of the
		// post.
		if (isTrue()) {
			if (DataManger.momBeanList != null
					&& DataManger.momBeanList.size() > 0) {
				String userId = Shared.getPreferences().getUserID();
				FaBiaoTopicBean faBobj = new FaBiaoTopicBean();
				faBobj.setUserid(userId);
				faBobj.setTitle(titile);
				faBobj.setText(content);
				// The circle id always comes from the first entry of momBeanList.
				faBobj.setCircleid(DataManger.momBeanList.get(0).getCirid());
				faBobj.setPicList(mediaidList);

				RequestParams contents = Constants.getPostParams(Constants.GSON
						.toJson(faBobj));
				netWorkPost(Constants.FABIAOTOPIC, contents, 0);
			} else {
				Toast.makeText(getApplicationContext(),
						"您还没有加入科室不能发表", Toast.LENGTH_SHORT).show();
				// Restores the button that onClick disabled, because no request was sent.
				fenxiang.setEnabled(true);
				fenxiang.setClickable(true);
			}
		}
		
	}

	/**
	 * 发表网络请求
	 * 
	 * @param url
	 * @param params
	 * @param type
	 */
	public void netWorkPost(String url, RequestParams params, final Integer type) {
		// A 2xx response can still be a failure: JsonType.verifJson decides, and only then are the
		// keys cleared, the listener called and the screen closed.
		TwitterRestClient.post(url, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				if (JsonType.verifJson(responseString)) {
					System.out.println("成功发表话题" + responseString);
					mediaidList.clear();
					Toast.makeText(getApplicationContext(), "发表成功", Toast.LENGTH_SHORT).show();
					if (backLisetner != null) {
						backLisetner.backPage();
					}
					PublishTopic.this.finish();
					return;
					
				}else {
					Toast.makeText(getApplicationContext(), "发表失败", Toast.LENGTH_SHORT).show();
					fenxiang.setEnabled(true);
					fenxiang.setClickable(true);
				}
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Toast.makeText(getApplicationContext(), "网络已断开", Toast.LENGTH_SHORT).show();
				fenxiang.setEnabled(true);
				fenxiang.setClickable(true);
			
			}
		});
	}

	public void hideGridOnInput() {
		// 关闭gridview
		et_title.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				// Hides the grid on any focus change of the title, whether focus is gained or
				// lost.
				noScrollgridview.setVisibility(View.GONE);
			}
		});
		// 关闭gridview
		et_content.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				noScrollgridview.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_back:
			mediaidList.clear();
			DataManger.imUrl.clear();
			finish();
			break;
		case R.id.fenxiang:
			// The button is disabled before posting so repeated taps cannot send the topic twice;
			// a missing title or content leaves it usable, and a failed post makes it usable again.
			if (!isTrue()) {
				break;
			}
			fenxiang.setFocusable(false);
			fenxiang.setEnabled(false);
			fenxiang.setClickable(false);
			commit();
			break;
		case R.id.iv_tupiuan_dianji:
			System.out.println("点击事件执行了吗");
			// Flips the grid's visibility on each tap and then hides the keyboard.
			if (dianqi) {
				noScrollgridview.setVisibility(View.VISIBLE);
			} else {
				noScrollgridview.setVisibility(View.GONE);
			}
			dianqi = !dianqi;
			onFocusChange(false);
			break;
		}
		
	}

	public void Init() {
		// Builds the camera/album/cancel popup once; each button and the background dismiss it and
		// clear the slide animation.
		pop = new PopupWindow(this);
		View view = getLayoutInflater().inflate(
				R.layout.item_popupwindows, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		RelativeLayout parent = (RelativeLayout) view
				.findViewById(R.id.parent);
		Button bt1 = (Button) view
				.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) view
				.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) view
				.findViewById(R.id.item_popupwindows_cancel);
		parent.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				photo();
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				Intent intent = new Intent(PublishTopic.this,
						AlbumActivity.class);
				startActivityForResult(intent, 0);
				// Recorded right after the album is launched and before its result comes back, so
				// the count is taken before any new pictures are added.
				biao=Bimp.tempSelectBitmap.size();
				// activity从右边进入的动画
				overridePendingTransition(R.anim.activity_translate_in,
						R.anim.activity_translate_out);
				pop.dismiss();
				ll_popup.clearAnimation();

			}
		});
		bt3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		noScrollgridview = (SmartGridView) findViewById(R.id.noScrollgridview);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new PushPicAdapter(this, mediaidList);
		adapter.setPuPicAdapter(adapter);
		noScrollgridview.setAdapter(adapter);
		noScrollgridview
				.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {
						// A tap one past the last picture opens the picker popup; any other
						// position opens GalleryActivity for that index with "position" set to
						// "1".
						if (position == Bimp.tempSelectBitmap.size()) {
							
							ll_popup.startAnimation(AnimationUtils
									.loadAnimation(PublishTopic.this,
											R.anim.activity_translate_in));
							pop.showAtLocation(parentView, Gravity.BOTTOM,
									0, 0);

						} else {
							Intent intent = new Intent(
									PublishTopic.this,
									GalleryActivity.class);
							intent.putExtra("position", "1");
							intent.putExtra("ID", position);
							startActivity(intent);
						}
					}
				});
	}
	
	@Override
	protected void onRestart() {
		// Refreshes the grid when the user comes back from the album or gallery screens.
		adapter.update();
		super.onRestart();
	}

	public void photo() {
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, final int resultCode,
			Intent data) {
		switch (requestCode) {
		case 0:
			// The uploading message shows only if the album added at least one picture.
			if(biao!=Bimp.tempSelectBitmap.size()){
			SimpleHUD.showLoadingMessage(PublishTopic.this,
					"图片正在上传", false);
			}
			// Each new picture gets its own AsyncTask, with the bitmap captured as a final local
			// and its index passed through execute.
			for (int i = biao; i < Bimp.tempSelectBitmap.size(); i++) {
				final Bitmap bit = Bimp.tempSelectBitmap.get(i).getBitmap();
				DataManger.imUrl.add(Bimp.tempSelectBitmap.get(i).imagePath);
			
				new AsyncTask<Integer, Integer, Bundle>() {
					@Override
					protected Bundle doInBackground(Integer... params) {
						Bundle bundle=new Bundle();
						int pos = params[0];
						// Compression to 100x100 runs off the UI thread. The upload then starts
						// from onPostExecute with stage 1 and no thumb key.
						String filpic = FileUtils.yaImage(
								bit, "pictuer", 100, 100,false);
						bundle.putInt("pos",pos);
						bundle.putString("filpic", filpic);
						return bundle;
					}

					@Override
					protected void onPostExecute(Bundle result) {
						String file = result.getString("filpic");
						Integer pos=result.getInt("pos");
						uploadFile(file, "jpg",1, pos,null);
						

					}

				}.execute(i);
			}
			break;
		case TAKE_PICTURE:
            // Accepts the camera picture only when the list is still below PublicWay.num and the
            // result is RESULT_OK; the small bitmap comes from the "data" extra.
            if (Bimp.tempSelectBitmap.size() < PublicWay.num && resultCode == RESULT_OK) {  
            	SimpleHUD.showLoadingMessage(PublishTopic.this,
    					"图片正在上传", false);
            	
                Bitmap bm = (Bitmap) data.getExtras().get("data");
                ImageItem takePhoto=new ImageItem();
            	takePhoto.setBitmap(bm);
                Bimp.tempSelectBitmap.add(takePhoto); 				
            	// Moves biao to the new size, so a later album result starts after this photo.
            	biao=Bimp.tempSelectBitmap.size();
            	int pos=Bimp.tempSelectBitmap.size()-1;
            	// Unlike the album path, the thumbnail is compressed here on the UI thread.
            	String filpic = FileUtils.yaImage(
						Bimp.tempSelectBitmap.get(pos).getBitmap(), "pictuer", 100, 100,true);
                System.out.println("拍照成功后返回的值时什么"+filpic);
                DataManger.imUrl.add(Bimp.tempSelectBitmap.get(pos).imagePath);
                uploadFile(filpic, "jpg", 1, pos,null);
               
            }
			break;
		}
	}

	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	   // Back behaves like the header back button: it drops the collected keys and pending paths
	   // before closing.
	   if (keyCode == KeyEvent.KEYCODE_BACK){
		   mediaidList.clear();
		   DataManger.imUrl.clear();
		   finish();
		   }
	   // Returns true for the back key, so the default handling does not run as well; other keys
	   // go to the superclass.
	   return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);	
	}

	private void uploadFile(String path,String type,Integer stage, int position, final String key) {

		
		try {
			// A random UUID with the dashes removed, 32 hex characters, serves as both the object
			// key and the filName metadata.
			final String fileName = UUID.randomUUID().toString().replace("-", "");
			OSSFile ossFile = OSSClient.getInstance().getOssService().getOssFile(OSSClient.getInstance().getBucket(), fileName);
			ossFile.addXOSSMetaHeader("x-oss-meta-filName", fileName);
			ossFile.addXOSSMetaHeader("x-oss-meta-filetype", type);
			// Records the file length as the size; File.length gives 0 for a file that does not
			// exist.
			ossFile.addXOSSMetaHeader("x-oss-meta-size", new File(path).length()+"");
			ossFile.addXOSSMetaHeader("x-oss-meta-time", "-1");
			// Only the full-size upload (stage 2) carries the thumbnail's key.
			if(stage==2){
			ossFile.addXOSSMetaHeader("x-oss-meta-thumb", key);
			}
			ossFile.setUploadFilePath(path, type);
			// Asks the SDK to check the MD5 sum of the uploaded data.
			ossFile.enableUploadCheckMd5sum();
			ossFile.uploadInBackground(new SaveCallback() {
				// A new Message and Bundle are made for each upload, so each callback sends its
				// own message.
				Message value = new Message();
				Bundle bundle = new Bundle();
				
				@Override
				public void onProgress(String objectKey, int byteCount, int totalSize) {
					System.out.println(objectKey+"=====" + byteCount + "----onProgress---"
							+ totalSize);
				}

				@Override
				public void onFailure(String objectKey, OSSException ossException) {
					System.out.println(objectKey+"-----ssss-------------"+ossException.getMessage());
					// The failure message carries only the position, so the handler treats a
					// failed thumbnail and a failed full picture the same way.
					bundle.putInt("postion", position);
					value.what = 2;
					value.setData(bundle);
					handler.sendMessage(value);
				}

				@Override
				public void onSuccess(String objectKey) {
					System.out.println("postion的位置是什么啊======" + position);
					System.out.println(fileName + "------------------"
							+ objectKey);
					bundle.putString("fileName", objectKey);
					bundle.putInt("postion", position);
					bundle.putString("path", path);
					bundle.putInt("integer", stage);
					value.what = 1;
					value.setData(bundle);
					handler.sendMessage(value);
				}
			});
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// A picture file that could not be written counts as a failed upload, so the uploading
			// message can close.
			Message value = handler.obtainMessage(2);
			value.getData().putInt("postion", position);
			handler.sendMessage(value);
		}
	
	}

	/**
	 * Waits 100 ms before touching the keyboard; true toggles it and false hides it using
	 * parentView's window token, and this file calls it only with false.
	 */
	private void onFocusChange(boolean hasFocus) {
		(new Handler()).postDelayed(new Runnable() {
			public void run() {
				InputMethodManager imm = (InputMethodManager) getApplicationContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (hasFocus) {
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				} else {
					imm.hideSoftInputFromWindow(parentView.getWindowToken(), 0);
				}
			}
		}, 100);
	}
	
	/**
	 * Static setter; the listener must be set before the post succeeds, or nothing is notified.
	 */
	public static void setOnBackPageListener(BackLisetner bbBackLisetner) {
		backLisetner = bbBackLisetner;
	}
}
