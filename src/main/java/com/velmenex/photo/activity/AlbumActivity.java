/*
 * Lets the user pick images from the device's media store into a shared selection list. onCreate
 * records in biao how many images were already picked, loads every image with loadImages, and
 * binds a grid whose toggles add or remove items through picks(), refusing more than
 * PublicWay.num. Done keeps the selection and returns RESULT_OK; cancel and the back key trim the
 * list back to biao entries and return RESULT_CANCELED. Subclasses can redirect the list with
 * picks(), the layout with layoutId(), and grouping with a non-null buckets.
 */
package com.velmenex.photo.activity;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.velmenex.R;
import com.velmenex.photo.adapter.AlbumGridViewAdapter;
import com.velmenex.photo.util.Bimp;
import com.velmenex.photo.util.ImageBucket;
import com.velmenex.photo.util.ImageItem;
import com.velmenex.photo.util.PublicWay;
import com.velmenex.photo.util.Res;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发表话题的相册：手机里所有的图片，选中的加到 Bimp.tempSelectBitmap
 */
public class AlbumActivity extends Activity {
	/**
	 * Holds every image found, in the grid's order; adapter positions index into it.
	 */
	private ArrayList<ImageItem> dataList;
	protected AlbumGridViewAdapter gridImageAdapter;
	private Button okButton;
	/**
	 * 不为空时图片同时按文件夹分组
	 */
	protected ArrayList<ImageBucket> buckets;
	/**
	 * 打开相册时已选的张数，取消时退回到这个张数
	 */
	private int biao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// layoutId() is used before any findViewById, so an overriding layout must contain the
		// same view ids.
		setContentView(layoutId());
		// Res must be initialised before the item listener's toast looks up its string by name.
		Res.init(this);
		// biao is taken before any toggle. For example, with 2 images already picked from an
		// earlier visit, cancel keeps exactly those first 2.
		biao = picks().size();
		// Queries the media store on the main thread; if buckets is non-null, it is filled as a
		// side effect.
		dataList = loadImages(this, buckets);

		GridView gridView = (GridView) findViewById(R.id.album_grid);
		gridView.setEmptyView(findViewById(R.id.album_empty));
		// The adapter receives the same list that picks() returns, so each cell's checked state
		// reflects the live selection.
		gridImageAdapter = new AlbumGridViewAdapter(this, dataList, picks());
		gridView.setAdapter(gridImageAdapter);
		okButton = (Button) findViewById(R.id.album_ok_button);
		gridImageAdapter.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {
			public void onItemClick(ToggleButton toggleButton, int position,
					boolean isChecked, Button chooseBt) {
				ImageItem item = dataList.get(position);
				// At the limit a new check is undone. For example, if PublicWay.num is 9 and 9 are
				// picked, a tenth toggle is unchecked again, its tick is hidden, and nothing is
				// added.
				if (isChecked && picks().size() >= PublicWay.num) {
					toggleButton.setChecked(false);
					chooseBt.setVisibility(View.GONE);
					Toast.makeText(AlbumActivity.this, Res.getString("only_choose_num"),
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (isChecked) {
					chooseBt.setVisibility(View.VISIBLE);
					picks().add(item);
				} else {
					chooseBt.setVisibility(View.GONE);
					// remove relies on ImageItem.equals, which matches by file path, so an item
					// picked on an earlier visit is found even though loadImages built a fresh
					// object for it.
					picks().remove(item);
				}
				showOkText();
			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The selection already sits in the shared list, so Done only reports success.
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

	protected void showOkText() {
		okButton.setText("完成" + "(" + picks().size() + "/"
				+ PublicWay.num + ")");
	}

	/**
	 * 去掉在本页选中的图片后关闭
	 */
	private void cancel() {
		// Removes from the tail down to index biao. With biao 2 and 5 picked, indices 4, 3 and 2
		// are removed. If the list is already shorter than biao, nothing is removed.
		for (int i = picks().size() - 1; i >= biao; i--) {
			picks().remove(i);
		}
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * 选中的图片放到哪个列表
	 */
	protected ArrayList<ImageItem> picks() {
		return Bimp.tempSelectBitmap;
	}

	protected int layoutId() {
		return R.layout.plugin_camera_album;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back behaves exactly like cancel and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cancel();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 从媒体库读出所有图片，新的在前；buckets 不为空时同时按文件夹分组
	 */
	public static ArrayList<ImageItem> loadImages(Context context, List<ImageBucket> buckets) {
		ArrayList<ImageItem> list = new ArrayList<ImageItem>();
		// Requests only the file path and folder name columns, ordered by DATE_ADDED.
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
				null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor yields an empty list and leaves buckets untouched.
		if (cursor == null) {
			return list;
		}
		int data = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
		int bucket = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
		while (cursor.moveToNext()) {
			String path = cursor.getString(data);
			// Rows without a path are skipped entirely, so they appear neither in the list nor in
			// any bucket.
			if (path == null) {
				continue;
			}
			ImageItem item = new ImageItem();
			item.setImagePath(path);
			list.add(item);
			if (buckets != null) {
				// getColumnIndex returns -1 when the column is missing, which is treated like a
				// null name. For example, a.jpg under /x/DCIM with no name then falls into bucket
				// DCIM.
				String name = bucket < 0 ? null : cursor.getString(bucket);
				if (name == null) {
					// 没有文件夹名时用图片所在目录的名字
					name = new File(path).getParentFile() == null ? ""
							: new File(path).getParentFile().getName();
				}
				// Buckets are matched by name with a linear scan; if several share a name, the
				// last match wins.
				ImageBucket imageBucket = null;
				for (ImageBucket b : buckets) {
					if (b.bucketName.equals(name)) {
						imageBucket = b;
					}
				}
				if (imageBucket == null) {
					imageBucket = new ImageBucket();
					imageBucket.bucketName = name;
					imageBucket.imageList = new ArrayList<ImageItem>();
					buckets.add(imageBucket);
				}
				imageBucket.imageList.add(item);
				// count is refreshed after each add, so for buckets filled here it equals
				// imageList.size().
				imageBucket.count = imageBucket.imageList.size();
			}
		}
		cursor.close();
		return list;
	}
}
