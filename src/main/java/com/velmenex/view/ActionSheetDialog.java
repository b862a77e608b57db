/*
 * Menu dialog pinned to the bottom of the screen, built fluently: construct it, call builder() to
 * inflate the layout and create the dialog, optionally set the title, cancel behaviour and items,
 * then call show(). Every setter uses fields that builder() fills, so calling one before builder()
 * throws a NullPointerException. Each item numbers itself by position, closes the sheet and
 * reports that number to its own listener, while the cancel row only closes the sheet.
 */
package com.velmenex.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmenex.R;

/**
 * 从底部弹出的选择菜单：标题、若干选项和一个取消行
 */
public class ActionSheetDialog {

	private final Context context;
	private Dialog dialog;
	private TextView txt_title;
	private LinearLayout ll_items;

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		// Inflated without a parent, because setContentView below attaches it to the dialog.
		View view = LayoutInflater.from(context).inflate(R.layout.action_sheet, null);
		txt_title = (TextView) view.findViewById(R.id.txt_sheet_title);
		ll_items = (LinearLayout) view.findViewById(R.id.ll_sheet_items);
		view.findViewById(R.id.txt_sheet_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog = new Dialog(context, R.style.mystyle);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		// Bottom gravity together with full width and wrapped height below makes the sheet sit
		// across the bottom edge at the height its contents need.
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}

	public ActionSheetDialog setTitle(String title) {
		txt_title.setText(title);
		// The title is made visible only here, so a sheet without setTitle keeps the visibility
		// the layout gives it.
		txt_title.setVisibility(View.VISIBLE);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * 选项从 1 开始编号，点击后关闭菜单再回调
	 */
	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
			final OnSheetItemClickListener listener) {
		// The number comes from the child count at the moment of adding, so the first item is 1
		// and the third is 3. This holds only while ll_items contains nothing but items added
		// here.
		final int which = ll_items.getChildCount() + 1;
		TextView item = (TextView) LayoutInflater.from(context).inflate(
				R.layout.action_sheet_item, ll_items, false);
		item.setText(strItem);
		// The enum holds a #RRGGBB string for Color.parseColor; for example, Blue gives #037BFF.
		item.setTextColor(Color.parseColor(color.getName()));
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sheet is closed before the listener runs, so the listener never needs to
				// close it.
				dialog.dismiss();
				listener.onClick(which);
			}
		});
		ll_items.addView(item);
		return this;
	}

	public void show() {
		dialog.show();
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	public enum SheetItemColor {
		Blue("#037BFF");

		private final String name;

		SheetItemColor(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
