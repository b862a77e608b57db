/*
 * Pages through the shared selection full screen, starting at the index in the ID extra, with a
 * title showing current/total. Every redisplay goes through showPage, which installs a fresh
 * adapter so deleted pages disappear, then restores the position and the title. Subclasses can
 * change the source list, whether deletion is allowed, how deletion works and how an image is
 * drawn, via selected(), canDelete(), delete() and showImage().
 */
package com.velmenex.photo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmenex.R;
import com.velmenex.photo.util.Bimp;
import com.velmenex.photo.util.ImageItem;

import java.util.List;

/**
 * 大图浏览选中的图片（extra "ID" 为第几张），可以删除
 */
public class GalleryActivity extends Activity {
	private ViewPager pager;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_gallery);
		title = (TextView) findViewById(R.id.gallery_title);
		pager = (ViewPager) findViewById(R.id.gallery_pager);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showTitle();
			}
		});
		findViewById(R.id.gallery_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		View del = findViewById(R.id.gallery_del);
		if (canDelete()) {
			del.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					int position = pager.getCurrentItem();
					delete(position);
					// Deleting the last remaining image closes the screen, since an empty pager
					// has nothing to show.
					if (count() == 0) {
						finish();
						return;
					}
					// Stays at the same index, clamped to the new end. For example, deleting index
					// 2 of 3 shows index 1, while deleting index 0 of 3 shows the image that moved
					// into index 0.
					showPage(Math.min(position, count() - 1));
				}
			});
		} else {
			del.setVisibility(View.GONE);
		}
		showPage(getIntent().getIntExtra("ID", 0));
	}

	private void showPage(int position) {
		// A new adapter makes every page rebuild from the current list.
		pager.setAdapter(new GalleryAdapter());
		pager.setCurrentItem(position);
		showTitle();
	}

	private void showTitle() {
		// The title is one-based, for example 2/5 for the second of five images.
		title.setText((pager.getCurrentItem() + 1) + "/" + count());
	}

	/**
	 * 浏览的图片
	 */
	protected List<ImageItem> selected() {
		return Bimp.tempSelectBitmap;
	}

	protected int count() {
		return selected().size();
	}

	protected boolean canDelete() {
		return true;
	}

	protected void delete(int position) {
		selected().remove(position);
	}

	protected void showImage(ImageView imageView, int position) {
		// getBitmap decodes from the file on first use, so showing a page can trigger a decode.
		imageView.setImageBitmap(selected().get(position).getBitmap());
	}

	private class GalleryAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return count();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(GalleryActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			showImage(imageView, position);
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
