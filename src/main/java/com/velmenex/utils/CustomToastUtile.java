/*
 * Builds and shows a short, centred toast whose view, created in code, is an icon followed by
 * white text on a rounded, translucent dark panel.
 */
package com.velmenex.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 带图标的提示
 */
public class CustomToastUtile {

	public static void customToast(int icon, Context context, String msg) {
		// Padding is 12 dp converted to pixels, for example 36 px at density 3. The same value
		// sets the corner radius and the gap before the text.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(pad, pad, pad, pad);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.parseColor("#CC000000"));
		background.setCornerRadius(pad);
		// View.setBackground requires API level 16 or higher.
		layout.setBackground(background);

		ImageView image = new ImageView(context);
		image.setImageResource(icon);
		layout.addView(image);

		TextView text = new TextView(context);
		text.setText(msg);
		text.setTextColor(Color.WHITE);
		text.setPadding(pad, 0, 0, 0);
		layout.addView(text);

		Toast toast = new Toast(context);
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
}
