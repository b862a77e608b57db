/*
 * Reply-topic album built on AlbumActivity. It registers itself in the photo page list, lets the
 * base class set up the grid with picks() and layoutId(), then lists folders as "name (count)"
 * rows. Picking a folder copies that folder's images into ShowAllPhoto1.dataList and opens
 * ShowAllPhoto1.
 */
package com.velmenex.activity.momtopic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velmenex.MyApplication;
import com.velmenex.R;
import com.velmenex.photo.activity.AlbumActivity;
import com.velmenex.photo.util.Bimp1;
import com.velmenex.photo.util.ImageBucket;
import com.velmenex.photo.util.ImageItem;

import java.util.ArrayList;

/**
 * 回复话题的相册：图片文件夹列表和所有图片，选中的加到 Bimp1.tempSelectBitmap；
 * 点文件夹打开 ShowAllPhoto1，那里的完成和取消会把两页一起关掉
 */
public class AlbumActivity1 extends AlbumActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MyApplication.getInstance().iniActivtyPhoto(this, true);
		// buckets is replaced with an empty list before super.onCreate runs, and folder names are
		// read from it only after super returns.
		buckets = new ArrayList<ImageBucket>();
		super.onCreate(savedInstanceState);

		ArrayList<String> folderNames = new ArrayList<String>();
		for (ImageBucket bucket : buckets) {
			// e.g. a bucket named Camera with count 12 gives "Camera (12)".
			folderNames.add(bucket.bucketName + " (" + bucket.count + ")");
		}
		ListView folders = (ListView) findViewById(R.id.album_folders);
		folders.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, folderNames));
		folders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageBucket bucket = buckets.get(position);
				// A copy, so changes made to dataList on the folder page leave the bucket's own
				// list intact.
				ShowAllPhoto1.dataList = new ArrayList<ImageItem>(bucket.imageList);
				Intent intent = new Intent(AlbumActivity1.this, ShowAllPhoto1.class);
				intent.putExtra("folderName", bucket.bucketName);
				startActivity(intent);
			}
		});
	}

	@Override
	protected ArrayList<ImageItem> picks() {
		return Bimp1.tempSelectBitmap;
	}

	@Override
	protected int layoutId() {
		return R.layout.plugin_camera_album1;
	}

	@Override
	protected void onRestart() {
		// 从文件夹页回来时选中的图片可能变了
		gridImageAdapter.notifyDataSetChanged();
		showOkText();
		super.onRestart();
	}
}
