package com.velmenex.activity.momtopic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.velmenex.MyApplication;
import com.velmenex.R;
import com.velmenex.photo.activity.AlbumActivity;
import com.velmenex.photo.adapter.AlbumGridViewAdapter;
import com.velmenex.photo.util.Bimp1;
import com.velmenex.photo.util.ImageBucket;
import com.velmenex.photo.util.ImageItem;
import com.velmenex.photo.util.PublicWay;
import com.velmenex.photo.util.Res;

import java.util.ArrayList;

/**
 * 回复话题的相册：图片文件夹列表和所有图片，选中的加到 Bimp1.tempSelectBitmap；
 * 点文件夹打开 ShowAllPhoto1，那里的完成和取消会把两页一起关掉
 */
public class AlbumActivity1 extends Activity {
	private ArrayList<ImageItem> dataList;
	private ArrayList<ImageBucket> buckets = new ArrayList<ImageBucket>();
	private AlbumGridViewAdapter gridImageAdapter;
	private Button okButton;
	/**
	 * 打开相册时已选的张数，取消时退回到这个张数
	 */
	private int biao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().iniActivtyPhoto(this, true);
		setContentView(R.layout.plugin_camera_album1);
		Res.init(this);
		biao = Bimp1.tempSelectBitmap.size();
		dataList = AlbumActivity.loadImages(this, buckets);

		ArrayList<String> folderNames = new ArrayList<String>();
		for (ImageBucket bucket : buckets) {
			folderNames.add(bucket.bucketName + " (" + bucket.count + ")");
		}
		ListView folders = (ListView) findViewById(R.id.album_folders);
		folders.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, folderNames));
		folders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageBucket bucket = buckets.get(position);
				ShowAllPhoto1.dataList = new ArrayList<ImageItem>(bucket.imageList);
				Intent intent = new Intent(AlbumActivity1.this, ShowAllPhoto1.class);
				intent.putExtra("folderName", bucket.bucketName);
				startActivity(intent);
			}
		});

		GridView gridView = (GridView) findViewById(R.id.album_grid);
		gridView.setEmptyView(findViewById(R.id.album_empty));
		gridImageAdapter = new AlbumGridViewAdapter(this, dataList, Bimp1.tempSelectBitmap);
		gridView.setAdapter(gridImageAdapter);
		okButton = (Button) findViewById(R.id.album_ok_button);
		gridImageAdapter.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {
			public void onItemClick(ToggleButton toggleButton, int position,
					boolean isChecked, Button chooseBt) {
				ImageItem item = dataList.get(position);
				if (isChecked && Bimp1.tempSelectBitmap.size() >= PublicWay.num) {
					toggleButton.setChecked(false);
					chooseBt.setVisibility(View.GONE);
					Toast.makeText(AlbumActivity1.this, Res.getString("only_choose_num"),
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (isChecked) {
					chooseBt.setVisibility(View.VISIBLE);
					Bimp1.tempSelectBitmap.add(item);
				} else {
					chooseBt.setVisibility(View.GONE);
					Bimp1.tempSelectBitmap.remove(item);
				}
				showOkText();
			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
		findViewById(R.id.album_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cancel();
			}
		});
		showOkText();
	}

	private void showOkText() {
		okButton.setText("完成" + "(" + Bimp1.tempSelectBitmap.size() + "/"
				+ PublicWay.num + ")");
	}

	/**
	 * 去掉在本页选中的图片后关闭
	 */
	private void cancel() {
		for (int i = Bimp1.tempSelectBitmap.size() - 1; i >= biao; i--) {
			Bimp1.tempSelectBitmap.remove(i);
		}
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	protected void onRestart() {
		// 从文件夹页回来时选中的图片可能变了
		gridImageAdapter.notifyDataSetChanged();
		showOkText();
		super.onRestart();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cancel();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
