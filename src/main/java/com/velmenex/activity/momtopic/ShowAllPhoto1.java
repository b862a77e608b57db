/*
 * Shows the images of one folder in a grid and lets the user tick them into the shared selection
 * list Bimp1.tempSelectBitmap, capped at PublicWay.num. On creation it records the selection's
 * size in biao, so the cancel button, the back button and the back key trim the list back to that
 * size. Meanwhile linshi mirrors the ticks and unticks made on this screen. isShowOkBt recomputes
 * the done button's label and the enabled state of done and preview after each toggle and on
 * restart. A receiver registered in init for "data.broadcast.action" redraws the grid, and
 * onDestroy unregisters it.
 */
package com.velmenex.activity.momtopic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.velmenex.MyApplication;
import com.velmenex.R;
import com.velmenex.photo.adapter.AlbumGridViewAdapter;
import com.velmenex.photo.util.Bimp1;
import com.velmenex.photo.util.ImageItem;
import com.velmenex.photo.util.PublicWay;

import java.util.ArrayList;

public class ShowAllPhoto1 extends Activity {

	/**
	 * Images the grid is built from; onItemClick reads the toggled image from it at the position
	 * the adapter reports.
	 */
	public static ArrayList<ImageItem> dataList = new ArrayList<>();

	private AlbumGridViewAdapter gridImageAdapter;
	private GridView gridView;
	private ProgressBar progressBar;
	/**
	 * Selection size when this screen opened; entries below this index are kept on cancel or back.
	 */
	private Integer biao;
	private Context mContext;
	private Intent intent;
	private Button okButton, preview, cancel, back;
	/**
	 * Images ticked on this screen; created in init and emptied by every exit path.
	 */
	private ArrayList<ImageItem> linshi;
	private TextView headTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().iniActivtyPhoto(this, true);
		// Read before any toggle can happen, so the later trims know where this screen's additions
		// begin.
		biao = Bimp1.tempSelectBitmap.size();
		 
			this.setContentView(R.layout.plugin_camera_show_all_photo);

		 
		PublicWay.activityList.add(this);
		mContext = this;
		back = (Button) findViewById(R.id.showallphoto_back);
		cancel = (Button) findViewById(R.id.showallphoto_cancel);
		preview = (Button) findViewById(R.id.showallphoto_preview);
		okButton = (Button) findViewById(R.id.showallphoto_ok_button);
		headTitle = (TextView) findViewById(R.id.showallphoto_headtitle);
		intent = getIntent();
		String folderName = intent.getStringExtra("folderName");
		// Names longer than eight characters are cut to their first nine plus "...", e.g. a
		// 12-character name becomes 9 characters and the ellipsis.
		if (folderName.length() > 8) {
			folderName = folderName.substring(0, 9) + "...";
		}
		headTitle.setText(folderName);
		cancel.setOnClickListener(new CancelListener());
		back.setOnClickListener(new BackListener(intent));
		preview.setOnClickListener(new PreviewListener());

		// init must run before initListener, which attaches to the adapter that init creates;
		// isShowOkBt needs the buttons found above.
		init();
		initListener();
		isShowOkBt();
	}

	private class PreviewListener implements View.OnClickListener {
		public void onClick(View v) {
			// Opens only when something is selected; it reuses the launching intent, so the
			// folderName extra travels along with the position and where extras.
			if (Bimp1.tempSelectBitmap.size() > 0) {
				intent.putExtra("position", "2");
				intent.putExtra("where", 2);
				intent.setClass(ShowAllPhoto1.this, GalleryActivity1.class);
				startActivity(intent);
			}
		}

	}

	private class CancelListener implements View.OnClickListener {
		public void onClick(View v) {
			int size = Bimp1.tempSelectBitmap.size();
			// Removes from the end down to index biao so earlier indices stay valid: with biao 2
			// and five items, indices 4, 3 and 2 go and two remain. If the list is at or below
			// biao, nothing is removed.
			if (biao > 0) {
				for (int i = size - 1; i >= biao; i--) {
					Bimp1.tempSelectBitmap.remove(i);
				}
			} else {
				// biao of 0 means the selection was empty on entry, so everything in it was added
				// here.
				Bimp1.tempSelectBitmap.clear();
			}
			linshi.clear();
			 
			// Unlike the back button, cancel does not call finish.
			MyApplication.getInstance().iniActivtyPhoto(null, false);
		}
	}

	private class BackListener implements View.OnClickListener {
		Intent intent;

		public BackListener(Intent intent) {
			this.intent = intent;
		}

		public void onClick(View v) {
			// Same trim as cancel, after which the screen closes.
			int size = Bimp1.tempSelectBitmap.size();
			if (biao > 0) {
				for (int i = size - 1; i >= biao; i--) {
					Bimp1.tempSelectBitmap.remove(i);
				}
			} else {
				Bimp1.tempSelectBitmap.clear();
			}
			linshi.clear();
			 
			finish();
		}
	}

	private void init() {
		linshi = new ArrayList<ImageItem>();
		IntentFilter filter = new IntentFilter(
				"data.broadcast.action");
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(broadcastReceiver, filter);

		progressBar = (ProgressBar) findViewById(R.id.showallphoto_progressbar);
		progressBar.setVisibility(View.GONE);
		gridView = (GridView) findViewById(R.id.showallphoto_myGrid);
		gridImageAdapter = new AlbumGridViewAdapter(this, dataList,
				Bimp1.tempSelectBitmap);
		gridView.setAdapter(gridImageAdapter);
		okButton = (Button) findViewById(R.id.showallphoto_ok_button);
	}

	private void initListener() {
		gridImageAdapter
				.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {
					public void onItemClick(ToggleButton toggleButton,
							int position, boolean isChecked, Button chooseBt) {
						// Refuses a new tick once the selection holds PublicWay.num items: with a
						// limit of 9 and 9 selected, the toggle is reset and its marker hidden.
						// Unticking still works at the limit.
						if (Bimp1.tempSelectBitmap.size() >= PublicWay.num
								&& isChecked) {
							chooseBt.setVisibility(View.GONE);
							toggleButton.setChecked(false);
							Toast.makeText(ShowAllPhoto1.this,
									"only_choose_num", 200)
									.show();
							return;
						}

						if (isChecked) {
							chooseBt.setVisibility(View.VISIBLE);
							Bimp1.tempSelectBitmap.add(dataList.get(position));
							linshi.add(dataList.get(position));
							okButton.setText("完成" + "("
									+ Bimp1.tempSelectBitmap.size() + "/"
									+ PublicWay.num + ")");
						} else {
							chooseBt.setVisibility(View.GONE);
							// Removal is by object, so the first entry equal to this image is
							// dropped from both lists.
							Bimp1.tempSelectBitmap.remove(dataList
									.get(position));
							linshi.remove(dataList.get(position));
							okButton.setText("完成" + "("
									+ Bimp1.tempSelectBitmap.size() + "/"
									+ PublicWay.num + ")");
						}
						isShowOkBt();
					}
				});

		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Disables itself so repeated taps are ignored; the selection is kept and only
				// linshi is emptied.
				okButton.setClickable(false);
				linshi.clear();
				 
				MyApplication.getInstance().iniActivtyPhoto(null, false);
			}

		});
	}

	/**
	 * Sets the done label to count/limit, e.g. "完成(3/9)". Done and preview are enabled only when
	 * at least one item is selected; otherwise both are greyed with #E1E0DE.
	 */
	public void isShowOkBt() {
		if (Bimp1.tempSelectBitmap.size() > 0) {
			okButton.setText("完成" + "(" + Bimp1.tempSelectBitmap.size() + "/"
					+ PublicWay.num + ")");

			preview.setPressed(true);
			okButton.setPressed(true);
			preview.setClickable(true);
			okButton.setClickable(true);
			okButton.setTextColor(Color.WHITE);
			preview.setTextColor(Color.WHITE);
		} else {
			okButton.setText("完成" + "(" + Bimp1.tempSelectBitmap.size() + "/"
					+ PublicWay.num + ")");
			preview.setPressed(false);
			preview.setClickable(false);
			okButton.setPressed(false);
			okButton.setClickable(false);
			okButton.setTextColor(Color.parseColor("#E1E0DE"));
			preview.setTextColor(Color.parseColor("#E1E0DE"));
		}
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Redraws the grid from dataList and the current selection whenever the broadcast
			// arrives.
			gridImageAdapter.notifyDataSetChanged();
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// Back applies the same trim as the back button; the method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			int size = Bimp1.tempSelectBitmap.size();
			if (biao > 0) {
				for (int i = size - 1; i >= biao; i--) {
					Bimp1.tempSelectBitmap.remove(i);
				}
			} else {
				Bimp1.tempSelectBitmap.clear();
			}
			linshi.clear();
			finish();
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		// Refreshes the label and button states, since the shared static selection may have
		// changed while this screen was hidden.
		isShowOkBt();
		super.onRestart();
	}

}
